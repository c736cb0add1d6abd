package com.ixnovio.adx.sdk.tracker.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Names the type of the active network. */
public class NetworkTypeUtil {
    // "wifi", "mobile", "ethernet" or "none" (no active network, unknown type, or no access).
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return "none";
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "mobile";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ethernet";
                default:
                    return "none";
            }
        } catch (Exception e) {
            return "none";
        }
    }
}
