/* Stand-in for the AppLovin MAX SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

/** An interstitial for one unit id; load, then show once. MaxRewardedAd adds the reward. */
public class MaxInterstitialAd {
    private static final String TAG = "AppLovin";

    final String adUnitId;
    MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String why;
        if (!AppLovinSdk.isInitialized()) {
            why = "AppLovin SDK not initialised";
        } else if (adUnitId == null || adUnitId.isEmpty()) {
            why = "empty ad unit id";
        } else {
            why = null;
        }
        Log.d(TAG, getClass().getSimpleName() + " loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (why == null) {
                    ready = true;
                    Log.d(TAG, "loaded " + adUnitId);
                    if (listener != null) listener.onAdLoaded(adUnitId);
                } else {
                    Log.d(TAG, "load failed " + adUnitId + ": " + why);
                    if (listener != null) listener.onAdLoadFailed(adUnitId, why);
                }
            }
        }, AppLovinSdk.LOAD_MILLIS);
    }

    public boolean isReady() {
        return ready;
    }

    /** This stand-in's MaxAdListener has no show-failure callback, so showing an ad that is not ready only logs. */
    public void showAd() {
        if (!ready) {
            Log.d(TAG, "showAd " + adUnitId + ": not ready");
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "displayed " + adUnitId);
                if (listener != null) listener.onAdDisplayed(adUnitId);
                rewardUser();
                Log.d(TAG, "hidden " + adUnitId);
                if (listener != null) listener.onAdHidden(adUnitId);
            }
        });
    }

    /** An interstitial earns no reward. */
    void rewardUser() {
    }
}
