package com.ixnovio.union.sdk.feed;

import android.content.Context;
import android.view.View;

import com.ixnovio.adx.sdk.AdTool;
import com.ixnovio.adx.sdk.LiquidFeedAd;
import com.ixnovio.union.sdk.UnionBannerAd;
import com.ixnovio.union.sdk.UnionFeedAd;

/**
 * An ADX feed ad; banners are feed ads in the banner template.
 */
public class FeedAdEntry implements UnionFeedAd, UnionBannerAd {
    private final LiquidFeedAd ad;
    private final AdInfo adInfo;

    public FeedAdEntry(LiquidFeedAd ad, AdInfo adInfo) {
        this.ad = ad;
        this.adInfo = adInfo;
        adInfo.source = "adx";
    }

    /**
     * The ad's view; null before the SDK has a context.
     */
    @Override
    public View getView() {
        Context context = AdTool.getAdTool().getContext();
        return context == null ? null : ad.getView(context);
    }

    @Override
    public String toString() {
        return ad + " slot_id=" + adInfo.slotId;
    }
}
