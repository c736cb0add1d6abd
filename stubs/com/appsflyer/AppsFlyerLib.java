/* Stand-in for the AppsFlyer SDK (attribution service that no registry serves): only the members
 * this project calls. Not the vendor's code. */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/** Singleton: init with a dev key, start, then log events; also hands out a per-install id. */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final String PREFS = "appsflyer-data";
    private static final String KEY_UID = "AF_UID";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private boolean started;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** Stores the dev key; the listener is not used (no conversion data is delivered). */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        if (devKey == null || devKey.isEmpty()) {
            throw new IllegalArgumentException("AppsFlyer dev key is empty");
        }
        this.devKey = devKey;
        Log.d(TAG, "init");
        return this;
    }

    public void start(Context context) {
        if (devKey == null) {
            Log.w(TAG, "start ignored: init was not called");
            return;
        }
        started = true;
        Log.d(TAG, "start");
    }

    /** Id made once per install, "<epoch millis>-<random positive long>", kept in SharedPreferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (!started) {
            Log.w(TAG, "SDK not started, event dropped: " + eventName);
            return;
        }
        Log.d(TAG, "logEvent " + eventName);
    }
}
