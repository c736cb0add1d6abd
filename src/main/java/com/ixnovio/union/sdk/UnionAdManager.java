/*
 * Declares one load entry per ad format. Banner and feed can return the ad directly, while draw
 * video, feed, reward video and splash deliver their results through a listener.
 */
package com.ixnovio.union.sdk;

/**
 * The union SDK's ad calls, one per ad type.
 */
public interface UnionAdManager {
    void onRelease();

    UnionBannerAd loadBannerAd(UnionAdSlot unionAdSlot);

    void loadDrawVideoAd(UnionAdSlot unionAdSlot, UnionDrawVideoAd.UnionDrawVideoAdListener listener);

    void loadDrawVideoAdAsync(UnionAdSlot unionAdSlot, UnionDrawVideoAd.UnionDrawVideoAdListener listener);

    UnionFeedAd loadFeedAd(UnionAdSlot unionAdSlot);

    void loadFeedAdAsync(UnionAdSlot unionAdSlot, UnionFeedAd.UnionFeedAdListener listener);

    void loadRewardVideoAd(UnionAdSlot unionAdSlot, String rewardName, UnionRewardVideoAd.UnionRewardVideoAdListener listener);

    void loadSplashAd(UnionAdSlot unionAdSlot, UnionSplashAd.UnionSplashAdListener listener, long timeoutMillis);
}
