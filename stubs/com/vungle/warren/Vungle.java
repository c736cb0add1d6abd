/* Stand-in for the Vungle SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/** Static Vungle entry point: init, load a placement, play it once. */
public final class Vungle {
    /** Real SDKs answer a load after a network round trip; tests rely on it to exercise timeouts. */
    private static final long LOAD_MILLIS = 300;

    private static final String TAG = "Vungle";

    private static boolean sInitialised;
    private static final Set<String> sReady = new HashSet<>();

    private Vungle() {
    }

    /**
     * Any non-empty app id sets the initialised flag before the callback is even posted, and the
     * context is ignored; Vungle initialises asynchronously over the network.
     */
    public static void init(String appId, Context context, final InitCallback callback) {
        final boolean ok = appId != null && !appId.isEmpty();
        if (ok) {
            sInitialised = true;
        }
        Log.d(TAG, "init initialised=" + sInitialised);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError("app id is empty");
                }
            }
        });
    }

    public static boolean isInitialized() {
        return sInitialised;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final String why;
        if (!sInitialised) {
            why = "Vungle not initialised";
        } else if (placementId == null || placementId.isEmpty()) {
            why = "empty placement id";
        } else {
            why = null;
        }
        Log.d(TAG, "loadAd " + placementId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (why == null) {
                    sReady.add(placementId);
                    Log.d(TAG, "loaded " + placementId);
                    callback.onAdLoad(placementId);
                } else {
                    Log.d(TAG, "load failed " + placementId + ": " + why);
                    callback.onError(placementId, why);
                }
            }
        }, LOAD_MILLIS);
    }

    /**
     * No ad plays: start, rewarded and end fire together, whereas Vungle plays the ad and reports
     * end when the user closes it.
     */
    public static void playAd(final String placementId, final PlayAdCallback callback) {
        final boolean ready = sReady.remove(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    Log.d(TAG, "ad start " + placementId);
                    callback.onAdStart(placementId);
                    Log.d(TAG, "ad rewarded " + placementId);
                    callback.onAdRewarded(placementId);
                    Log.d(TAG, "ad end " + placementId);
                    callback.onAdEnd(placementId);
                } else {
                    Log.d(TAG, "play failed " + placementId + ": not loaded");
                    callback.onError(placementId, "placement not loaded: " + placementId);
                }
            }
        });
    }
}
