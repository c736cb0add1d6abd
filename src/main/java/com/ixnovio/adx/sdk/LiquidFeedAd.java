package com.ixnovio.adx.sdk;

import java.util.List;

/**
 * A feed (image and text) ad of the ADX; banners use it too.
 */
public class LiquidFeedAd extends LiquidAd {
    public interface FeedAdListener extends Listener<List<LiquidFeedAd>> {
    }
}
