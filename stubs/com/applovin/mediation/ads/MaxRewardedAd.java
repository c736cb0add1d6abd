/* Stand-in for the AppLovin MAX SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/** One rewarded ad per unit id; load, then show once. */
public class MaxRewardedAd {
    private static final String TAG = "AppLovin";

    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            sInstances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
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
        Log.d(TAG, "rewarded loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (why == null) {
                    ready = true;
                    Log.d(TAG, "rewarded loaded " + adUnitId);
                    if (listener != null) listener.onAdLoaded(adUnitId);
                } else {
                    Log.d(TAG, "rewarded load failed " + adUnitId + ": " + why);
                    if (listener != null) listener.onAdLoadFailed(adUnitId, why);
                }
            }
        }, AppLovinSdk.LOAD_MILLIS);
    }

    public boolean isReady() {
        return ready;
    }

    /** MaxAdListener has no show-failure callback, so showing an ad that is not ready only logs. */
    public void showAd() {
        if (!ready) {
            Log.d(TAG, "rewarded showAd " + adUnitId + ": not ready");
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "rewarded displayed " + adUnitId);
                if (listener != null) listener.onAdDisplayed(adUnitId);
                Log.d(TAG, "rewarded user rewarded " + adUnitId);
                if (listener != null) listener.onUserRewarded(adUnitId);
                Log.d(TAG, "rewarded hidden " + adUnitId);
                if (listener != null) listener.onAdHidden(adUnitId);
            }
        });
    }
}
