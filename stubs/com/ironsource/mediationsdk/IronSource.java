/* Stand-in for the IronSource SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

/** Demand-only IronSource: static state, one current listener per ad kind. */
public final class IronSource {
    /** Real SDKs answer a load after a network round trip; tests rely on it to exercise timeouts. */
    private static final long LOAD_MILLIS = 300;

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static final String TAG = "IronSource";
    private static final int ERROR_LOAD = 1;
    private static final int ERROR_SHOW = 2;

    private static boolean sInitialised;
    private static ISDemandOnlyInterstitialListener sInterstitialListener;
    private static ISDemandOnlyRewardedVideoListener sRewardedListener;
    private static final Set<String> sReadyInterstitials = new HashSet<>();
    private static final Set<String> sReadyRewarded = new HashSet<>();

    private IronSource() {
    }

    /**
     * Any non-empty app key marks this stub initialised at once, and the activity and ad units are
     * ignored; IronSource initialises only the listed ad units, in the background.
     */
    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (appKey != null && !appKey.isEmpty()) {
            sInitialised = true;
        }
        Log.d(TAG, "initISDemandOnly initialised=" + sInitialised);
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        sRewardedListener = listener;
    }

    // ---- interstitial ----

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        // No network call is made: every load here fills after a fixed 300 ms once initialised
        // with a non-empty id, whereas IronSource fill depends on its ad server.
        final String why = loadFailure(instanceId);
        Log.d(TAG, "loadISDemandOnlyInterstitial " + instanceId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener listener = sInterstitialListener;
                if (why == null) {
                    sReadyInterstitials.add(instanceId);
                    Log.d(TAG, "interstitial ready " + instanceId);
                    if (listener != null) listener.onInterstitialAdReady(instanceId);
                } else {
                    Log.d(TAG, "interstitial load failed " + instanceId + ": " + why);
                    if (listener != null) {
                        listener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(ERROR_LOAD, why));
                    }
                }
            }
        }, LOAD_MILLIS);
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return sReadyInterstitials.contains(instanceId);
    }

    /**
     * Nothing is displayed: a loaded ad reports opened and then closed at once, unlike IronSource,
     * which shows a full-screen ad and reports closed when the user dismisses it.
     */
    public static void showISDemandOnlyInterstitial(final String instanceId) {
        final boolean ready = sReadyInterstitials.remove(instanceId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener listener = sInterstitialListener;
                if (ready) {
                    Log.d(TAG, "interstitial opened " + instanceId);
                    if (listener != null) listener.onInterstitialAdOpened(instanceId);
                    Log.d(TAG, "interstitial closed " + instanceId);
                    if (listener != null) listener.onInterstitialAdClosed(instanceId);
                } else {
                    Log.d(TAG, "interstitial show failed " + instanceId + ": not ready");
                    if (listener != null) {
                        listener.onInterstitialAdShowFailed(instanceId,
                                new IronSourceError(ERROR_SHOW, "interstitial not ready: " + instanceId));
                    }
                }
            }
        });
    }

    // ---- rewarded video ----

    public static void loadISDemandOnlyRewardedVideo(final String instanceId) {
        final String why = loadFailure(instanceId);
        Log.d(TAG, "loadISDemandOnlyRewardedVideo " + instanceId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener listener = sRewardedListener;
                if (why == null) {
                    sReadyRewarded.add(instanceId);
                    Log.d(TAG, "rewarded video loaded " + instanceId);
                    if (listener != null) listener.onRewardedVideoAdLoadSuccess(instanceId);
                } else {
                    Log.d(TAG, "rewarded video load failed " + instanceId + ": " + why);
                    if (listener != null) {
                        listener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(ERROR_LOAD, why));
                    }
                }
            }
        }, LOAD_MILLIS);
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return sReadyRewarded.contains(instanceId);
    }

    /**
     * No video plays here either: opened, rewarded and closed fire together, whereas IronSource
     * rewards only after the user watches the video.
     */
    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        final boolean ready = sReadyRewarded.remove(instanceId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener listener = sRewardedListener;
                if (ready) {
                    Log.d(TAG, "rewarded video opened " + instanceId);
                    if (listener != null) listener.onRewardedVideoAdOpened(instanceId);
                    Log.d(TAG, "rewarded video rewarded " + instanceId);
                    if (listener != null) listener.onRewardedVideoAdRewarded(instanceId);
                    Log.d(TAG, "rewarded video closed " + instanceId);
                    if (listener != null) listener.onRewardedVideoAdClosed(instanceId);
                } else {
                    Log.d(TAG, "rewarded video show failed " + instanceId + ": not ready");
                    if (listener != null) {
                        listener.onRewardedVideoAdShowFailed(instanceId,
                                new IronSourceError(ERROR_SHOW, "rewarded video not ready: " + instanceId));
                    }
                }
            }
        });
    }

    /** Why a load would fail right now, or null when it fills. */
    private static String loadFailure(String instanceId) {
        if (!sInitialised) return "IronSource not initialised";
        if (instanceId == null || instanceId.isEmpty()) return "empty instance id";
        return null;
    }
}
