package com.ixnovio.adx.sdk;

import java.util.List;

/**
 * A vertical video ad of the ADX.
 */
public class LiquidDrawVideoAd extends LiquidAd {
    public interface DrawVideoAdListener extends Listener<List<LiquidDrawVideoAd>> {
    }
}
