/* Stand-in for the Unity Ads SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/** Static Unity Ads entry point: initialise, load a placement, show it once. */
public final class UnityAds {
    /** Real SDKs answer a load after a network round trip; tests rely on it to exercise timeouts. */
    private static final long LOAD_MILLIS = 300;

    private static final String TAG = "UnityAds";

    private static boolean sInitialised;
    private static final Set<String> sReady = new HashSet<>();

    private UnityAds() {
    }

    /**
     * This stub ignores the context and marks itself initialised at once for any non-empty game
     * id; Unity Ads initialises asynchronously over the network.
     */
    public static void initialize(Context context, String gameId, boolean testMode) {
        if (gameId != null && !gameId.isEmpty()) {
            sInitialised = true;
        }
        Log.d(TAG, "initialize testMode=" + testMode + " initialised=" + sInitialised);
    }

    public static boolean isInitialized() {
        return sInitialised;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        final String why;
        if (!sInitialised) {
            why = "UnityAds not initialised";
        } else if (placementId == null || placementId.isEmpty()) {
            why = "empty placement id";
        } else {
            why = null;
        }
        Log.d(TAG, "load " + placementId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (why == null) {
                    sReady.add(placementId);
                    Log.d(TAG, "loaded " + placementId);
                    listener.onUnityAdsAdLoaded(placementId);
                } else {
                    Log.d(TAG, "load failed " + placementId + ": " + why);
                    listener.onUnityAdsFailedToLoad(placementId, why);
                }
            }
        }, LOAD_MILLIS);
    }

    /**
     * The activity is ignored and nothing plays: start and a completed finish fire at once,
     * whereas Unity Ads shows the ad in that activity.
     */
    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        final boolean ready = sReady.remove(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    Log.d(TAG, "show start " + placementId);
                    listener.onUnityAdsShowStart(placementId);
                    Log.d(TAG, "show complete " + placementId);
                    listener.onUnityAdsShowComplete(placementId, true);
                } else {
                    Log.d(TAG, "show failed " + placementId + ": not loaded");
                    listener.onUnityAdsShowFailure(placementId, "placement not loaded: " + placementId);
                }
            }
        });
    }
}
