package com.ixnovio.union.sdk.util;

import android.util.Log;

/**
 * The SDK's log: debug lines only in debug mode, errors always.
 */
public class AdLog {
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
