/* Stand-in for the AdColony SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Static AdColony entry point: configure once, then request interstitials per zone. */
public final class AdColony {
    /** Real SDKs answer a load after a network round trip; tests rely on it to exercise timeouts. */
    private static final long LOAD_MILLIS = 300;

    static final String TAG = "AdColony";

    private static boolean sConfigured;
    private static final Set<String> sZones = new HashSet<>();

    private AdColony() {
    }

    /** Configured when appId is non-empty; the zones are remembered. Returns whether configured. */
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (appId != null && !appId.isEmpty()) {
            sConfigured = true;
            if (zoneIds != null) sZones.addAll(Arrays.asList(zoneIds));
        }
        Log.d(TAG, "configure zones=" + sZones + " configured=" + sConfigured);
        return sConfigured;
    }

    /** Always sends the request (returns true); the answer comes to the listener after LOAD_MILLIS. */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        final boolean fills = sConfigured && zoneId != null && !zoneId.isEmpty();
        Log.d(TAG, "requestInterstitial " + zoneId + " configuredZone=" + sZones.contains(zoneId));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    Log.d(TAG, "request filled " + zoneId);
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    Log.d(TAG, "request not filled " + zoneId + ": "
                            + (sConfigured ? "empty zone id" : "AdColony not configured"));
                    listener.onRequestNotFilled(zoneId);
                }
            }
        }, LOAD_MILLIS);
        return true;
    }
}
