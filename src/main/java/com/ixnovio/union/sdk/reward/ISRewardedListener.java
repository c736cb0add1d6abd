package com.ixnovio.union.sdk.reward;

import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ixnovio.union.sdk.UnionRewardVideoAd;
import com.ixnovio.union.sdk.callback.AdLoadCallback;

/**
 * An IronSource listener bound to the current request: its ad, listener and load callback.
 */
public interface ISRewardedListener extends ISDemandOnlyRewardedVideoListener {
    void setLoadCallback(AdLoadCallback loadCallback);

    void setAd(UnionRewardVideoAd ad);

    void setAdListener(UnionRewardVideoAd.UnionRewardVideoAdListener adListener);

    /**
     * The load timed out: a late answer is dropped.
     */
    void markTimedOut();

    AdLoadCallback getLoadCallback();
}
