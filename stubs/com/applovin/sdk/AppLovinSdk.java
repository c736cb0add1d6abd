/* Stand-in for the AppLovin MAX SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** Static AppLovin initialisation; MAX ads load only once it is initialised. */
public final class AppLovinSdk {
    /** Real SDKs answer a load after a network round trip; tests rely on it to exercise timeouts. */
    public static final long LOAD_MILLIS = 300;

    private static final String TAG = "AppLovin";

    private static boolean sInitialised;

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context, String sdkKey) {
        if (sdkKey != null && !sdkKey.isEmpty()) {
            sInitialised = true;
        }
        Log.d(TAG, "initializeSdk initialised=" + sInitialised);
    }

    public static boolean isInitialized() {
        return sInitialised;
    }
}
