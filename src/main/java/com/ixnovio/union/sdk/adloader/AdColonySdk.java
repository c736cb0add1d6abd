/*
 * Requests an AdColony interstitial for the slot's unit id through a NetworkAdLoad, which reports
 * the request and handles fill, failure and the wait-time timeout. A fill attaches a show action
 * and then completes the load, while open and close events are forwarded to the ad.
 */
package com.ixnovio.union.sdk.adloader;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.ixnovio.union.sdk.UnionAdConstant;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.UnionRewardVideoAd;
import com.ixnovio.union.sdk.callback.AdLoadCallback;

import java.util.function.Consumer;

/**
 * Loads AdColony interstitials for the slot's zone (its unit id); a close earns the reward.
 */
public final class AdColonySdk {
    public static boolean sInit;
    public static String sAppId;

    public static void loadAdColonyAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener,
                                      AdLoadCallback loadCallback, String bid, String requestId, boolean preload) {
        // Without a slot nothing is requested: the listener gets 60001 and the failure is reported
        // with slot 0.
        if (adSlot == null) {
            NetworkAdLoad.failNoSlot("adc", sInit, adListener, requestId);
            return;
        }
        final NetworkAdLoad load = NetworkAdLoad.start(adSlot, "adc", adListener, loadCallback, bid, requestId, preload);
        AdColony.requestInterstitial(adSlot.getUnitId(), new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(final AdColonyInterstitial interstitial) {
                // The show action is set before onFilled because onFilled hands the ad to the
                // listener, which may show it at once.
                load.ad.setShowAction(new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        interstitial.show();
                    }
                });
                load.onFilled();
            }

            @Override
            public void onRequestNotFilled(String zoneId) {
                load.onFailed(UnionAdConstant.AdError.NO_FILL, "AdColony no fill " + zoneId);
            }

            @Override
            public void onOpened(AdColonyInterstitial interstitial) {
                load.ad.onShown();
            }

            @Override
            public void onClosed(AdColonyInterstitial interstitial) {
                load.ad.onClosed(true);
            }
        });
        // Armed after the request so that a fill arriving at once, which already completed the
        // callback, makes setTimeout return; a fill after the wait time is dropped unless this is
        // a preload.
        load.armTimeout();
    }
}
