/*
 * Contract for a loaded rewarded video ad from any source network. UnionRewardVideoAdListener
 * delivers the ad or an error code and message. The caller sets an interaction listener, checks
 * isValid and shows the ad in an Activity, then receives show, click, close, completion, error,
 * skip and reward callbacks. The ad also exposes its source, AppLovin MAX ad objects, AdInfo, id,
 * getWfSort, cpm and cache time.
 */
package com.ixnovio.union.sdk;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.ixnovio.union.sdk.feed.AdInfo;

public interface UnionRewardVideoAd {

    interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);
        void onError(int code, String msg);
    }

    interface UnionRewardAdInteractionListener { //与TTRewardVideoAd的Callback对应
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
        void onSkippedVideo();
    }

    void showRewardVideoAd(Activity activity);

    void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener);

    UnionRewardAdInteractionListener getAdInteractionListener();

    boolean isValid();

    String source();

    MaxInterstitialAd getMaxInterstitialAd();
    MaxRewardedAd getMaxRewardAd();

    AdInfo getAdInfo();

    String getCacheTime();

    void setCreateTime(long createTime);

    String getId();

    String getWfSort();

    double getCpm();
}
