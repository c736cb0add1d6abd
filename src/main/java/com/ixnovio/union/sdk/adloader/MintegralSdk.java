/*
 * Loads source "mx" through a NetworkAdLoad. init sets the SDK up once, and loadMintegralAd builds
 * an interstitial or a rewarded ad for the slot's unit id against the front activity, shares one
 * listener between both kinds, and stores a show action before loading. With no load callback
 * there is no wait-time timeout, so a fill always reaches the listener.
 */
package com.ixnovio.union.sdk.adloader;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.ixnovio.union.sdk.AdManager;
import com.ixnovio.union.sdk.UnionActivityUtils;
import com.ixnovio.union.sdk.UnionAdConstant;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.UnionRewardVideoAd;
import com.ixnovio.union.sdk.util.AdSourceType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Source "mx": AppLovin MAX ads, an interstitial for slot type 6, else a rewarded ad. It has no
 * load callback, so a failure goes to the listener.
 */
public final class MintegralSdk {
    public static boolean sInit;

    /**
     * Sets MAX up once for a non-empty SDK key.
     */
    public static void init(Activity activity, String sdkKey, boolean debugMode) {
        // An empty key or a repeated call returns here, so a later call with a different key is
        // ignored.
        if (TextUtils.isEmpty(sdkKey) || sInit) {
            return;
        }
        AppLovinSdk.initializeSdk(activity, sdkKey);
        // Set right after initializeSdk returns, without waiting for any completion signal;
        // failNoSlot uses this flag to choose the reported error code.
        sInit = true;
        Log.d("UAD_LOG", "MAX初始化成功 debug=" + debugMode);
    }

    public static void loadMintegralAd(final UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener,
                                       String requestId, boolean preload) {
        if (adSlot == null) {
            NetworkAdLoad.failNoSlot("mx", sInit, adListener, requestId);
            return;
        }
        final NetworkAdLoad load = NetworkAdLoad.start(adSlot, "mx", adListener, null, "", requestId, preload);
        // A slot whose type, derived from its id by AdSourceType, equals the interstitial constant
        // gets an interstitial; every other slot gets a rewarded ad.
        final boolean interstitial = UnionAdConstant.VAD_TYPE_Interstitial == AdSourceType.getSourceType(adSlot.getSlotId());
        MaxRewardedAdListener maxListener = new MaxRewardedAdListener() {
            // Set in onUserRewarded and read at hide, so a rewarded ad closed before the reward
            // reports no reward, while an interstitial always reports one.
            private boolean rewarded;

            @Override
            public void onAdLoaded(String adUnitId) {
                load.onFilled();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, String message) {
                load.onFailed(UnionAdConstant.AdError.SDK_REQ_ERROR, message);
            }

            @Override
            public void onAdDisplayed(String adUnitId) {
                load.ad.onShown();
            }

            @Override
            public void onAdClicked(String adUnitId) {
                load.ad.onClicked();
            }

            @Override
            public void onUserRewarded(String adUnitId) {
                rewarded = true;
            }

            @Override
            public void onAdHidden(String adUnitId) {
                load.ad.onClosed(interstitial || rewarded);
                // A close queues this slot for a fresh waterfall preload.
                List<Long> list = new ArrayList<>();
                list.add(adSlot.getSlotId());
                AdManager.get().preLoadWfVideoAd(0, list);
            }
        };
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (interstitial) {
            final MaxInterstitialAd maxAd = new MaxInterstitialAd(adSlot.getUnitId(), activity);
            maxAd.setListener(maxListener);
            load.ad.setMaxInterstitialAd(maxAd);
            // The show action ignores the activity it receives and calls showAd on the ad built
            // here.
            load.ad.setShowAction(new Consumer<Activity>() {
                @Override
                public void accept(Activity a) {
                    maxAd.showAd();
                }
            });
            // Loading starts only after the listener and show action are in place, so even an
            // immediate result reaches onFilled with an ad that can be shown.
            maxAd.loadAd();
        } else {
            final MaxRewardedAd maxAd = MaxRewardedAd.getInstance(adSlot.getUnitId(), activity);
            maxAd.setListener(maxListener);
            load.ad.setMaxRewardAd(maxAd);
            load.ad.setShowAction(new Consumer<Activity>() {
                @Override
                public void accept(Activity a) {
                    maxAd.showAd();
                }
            });
            maxAd.loadAd();
        }
    }
}
