/*
 * Wraps one loaded reward video ad and turns its source's callbacks into report events and calls
 * on the app's interaction listener. An ADX ad is shown through LiquidRewardVideoAd with an inline
 * listener. Other sources either set a show action or fall back to IronSource's demand-only show
 * by unit id. Network adapters call onShown, onClicked, onClosed and onShowFailed, which report
 * through AdEventReporter. createTime drives validity and cache time, and showTime drives the play
 * duration reported on close.
 */
package com.ixnovio.union.sdk.feed;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.ironsource.mediationsdk.IronSource;
import com.ixnovio.adx.sdk.LiquidRewardVideoAd;
import com.ixnovio.union.sdk.UnionAdConstant;
import com.ixnovio.union.sdk.UnionRewardVideoAd;
import com.ixnovio.union.sdk.report.AdEventReporter;
import com.ixnovio.union.sdk.util.AdSourceType;

import java.util.UUID;
import java.util.function.Consumer;

/**
 * A reward video ad of one source: an ADX ad, or an ad that a network loaded and shows itself.
 */
public class AdLoadRequest implements UnionRewardVideoAd {
    /**
     * A random UUID per instance, returned unchanged by getId.
     */
    private final String id = UUID.randomUUID().toString();
    private final AdInfo adInfo;
    private final String source;
    private LiquidRewardVideoAd liquidAd;
    private Consumer<Activity> showAction;
    private MaxRewardedAd maxRewardAd;
    private MaxInterstitialAd maxInterstitialAd;
    private UnionRewardAdInteractionListener listener;
    /**
     * Stays 0 unless the ADX constructor or setCreateTime sets it; while it is 0, isValid is false
     * and getCacheTime gives "0".
     */
    private long createTime;
    /**
     * Set by onShown, and used on close as the start of the reported play duration.
     */
    private long showTime;

    public AdLoadRequest(LiquidRewardVideoAd liquidAd, AdInfo adInfo) {
        // Delegating sets adInfo's source and dsp to "adx". Only this constructor stamps
        // createTime, so a network ad is invalid until setCreateTime is called.
        this(adInfo, "adx");
        this.liquidAd = liquidAd;
        this.createTime = System.currentTimeMillis();
    }

    public AdLoadRequest(AdInfo adInfo, String source) {
        this.adInfo = adInfo;
        this.source = source;
        // adInfo is shared with the reports, so every report built from it carries this source as
        // both source and dsp.
        adInfo.source = source;
        adInfo.dsp = source;
    }

    /**
     * Shows the ad through its source; IronSource ads are shown by unit id, the interstitial for
     * slot type 6.
     */
    @Override
    public void showRewardVideoAd(Activity activity) {
        // Tried in order: an ADX ad, then a show action set by a network, then IronSource by unit
        // id.
        if (liquidAd != null) {
            liquidAd.showRewardVideoAd(activity, new LiquidRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    // Routed through onShown so that ADX shows also record showTime and cacheTime
                    // before the show report.
                    onShown();
                }

                @Override
                public void onVideoComplete() {
                    AdEventReporter.reportPlayFinish(adInfo);
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    AdEventReporter.reportPlayComplete(adInfo);
                    if (listener != null) {
                        listener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                    }
                }

                @Override
                public void onAdClose() {
                    AdEventReporter.reportClose(adInfo);
                    // Measured from showTime: shown at 5000 and closed at 35000 reports 30000 ms.
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - showTime);
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            });
        } else if (showAction != null) {
            showAction.accept(activity);
        } else if (UnionAdConstant.VAD_TYPE_Interstitial == AdSourceType.getSourceType(adInfo.slotId)) {
            // The slot type is the thousands digit of the slot id, so slot 1706100 gives 6 and is
            // shown as a demand-only interstitial.
            IronSource.showISDemandOnlyInterstitial(adInfo.unitId);
        } else {
            IronSource.showISDemandOnlyRewardedVideo(adInfo.unitId);
        }
    }

    /**
     * How a network shows this ad once loaded.
     */
    public void setShowAction(Consumer<Activity> showAction) {
        this.showAction = showAction;
    }

    /**
     * The network began to show the ad.
     */
    public void onShown() {
        showTime = System.currentTimeMillis();
        // Set before reportShow so that the show event includes how long the ad was held.
        adInfo.cacheTime = getCacheTime();
        AdEventReporter.reportShow(adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void onClicked() {
        AdEventReporter.reportClick(adInfo);
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    /**
     * The network closed the ad, with the reward earned or not.
     */
    public void onClosed(boolean rewarded) {
        // The network reports only a close with a flag, so the listener gets the same sequence an
        // ADX ad produces: a reward check with amount 0 and name "0", then completion, then close.
        if (listener != null) {
            listener.onRewardVerify(rewarded, 0, "0");
            listener.onVideoComplete();
            listener.onAdClose();
        }
        // The reports come after the listener calls and follow the ADX order: finish, reward,
        // close, duration.
        AdEventReporter.reportPlayFinish(adInfo);
        AdEventReporter.reportPlayComplete(adInfo);
        AdEventReporter.reportClose(adInfo);
        AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - showTime);
    }

    public void onShowFailed(String message) {
        if (listener != null) {
            listener.onVideoError();
        }
        // Reported as an AD_ERROR with the SDK video error code and an empty request id.
        AdEventReporter.reportLoadFailure(adInfo.slotId, source, UnionAdConstant.AdError.SDK_VIDEO_ERROR, message, "");
    }

    @Override
    public void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public UnionRewardAdInteractionListener getAdInteractionListener() {
        return listener;
    }

    /**
     * Loaded, and not longer ago than its valid time.
     */
    @Override
    public boolean isValid() {
        // Example: validTime 30000 and loaded 10000 ms ago gives true; loaded 40000 ms ago gives
        // false. With validTime 0, only the same millisecond counts.
        return createTime > 0 && System.currentTimeMillis() - createTime <= adInfo.validTime;
    }

    @Override
    public String source() {
        return source;
    }

    public void setMaxRewardAd(MaxRewardedAd maxRewardAd) {
        this.maxRewardAd = maxRewardAd;
    }

    public void setMaxInterstitialAd(MaxInterstitialAd maxInterstitialAd) {
        this.maxInterstitialAd = maxInterstitialAd;
    }

    @Override
    public MaxInterstitialAd getMaxInterstitialAd() {
        return maxInterstitialAd;
    }

    @Override
    public MaxRewardedAd getMaxRewardAd() {
        return maxRewardAd;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * How long (ms) the ad has been loaded.
     */
    @Override
    public String getCacheTime() {
        // Example: createTime 1000 and now 4500 gives "3500".
        return String.valueOf(createTime > 0 ? System.currentTimeMillis() - createTime : 0);
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getWfSort() {
        return adInfo.wfSort;
    }

    @Override
    public double getCpm() {
        return adInfo.cpm;
    }
}
