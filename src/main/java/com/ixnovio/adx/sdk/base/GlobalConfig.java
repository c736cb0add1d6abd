/*
 * Gathers device and app values as strings for reporting, each wrapped so that any exception or
 * null becomes "". Most getters read through the caller's Context, while getTotalRam uses the
 * context held by AdTool. getMacAddress and getWifiMacAddr share one wlan0 helper, and getDeviceId
 * and getImei share one IMEI helper, so each pair returns equal values. Location fields are plain
 * static strings.
 */
package com.ixnovio.adx.sdk.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixnovio.adx.sdk.AdTool;

import java.net.NetworkInterface;

/**
 * Device and app facts for reporting. Every getter returns "" when the value is unavailable or
 * not permitted.
 */
public class GlobalConfig {
    // No location provider is used, so these stay empty.
    public static String lat = "";
    public static String lon = "";
    public static String geoAccuracy = "";
    public static String geoTime = "";

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null in the package info, and null becomes "" here.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The context argument is unused; the result equals getWifiMacAddr.
     */
    public static String getMacAddress(Context context) {
        return wlanMac();
    }

    public static String getWifiMacAddr() {
        return wlanMac();
    }

    // Hardware address of "wlan0" as aa:bb:cc:dd:ee:ff, or "" if there is none.
    private static String wlanMac() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            // getByName returns null when the device has no interface named wlan0.
            if (ni == null) {
                return "";
            }
            // A null or empty hardware address also yields "".
            byte[] mac = ni.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // Masking with 0xff makes a negative byte print as two hex digits: -1 gives "ff",
                // not "ffffffff".
                sb.append(String.format("%02x", mac[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        return orEmpty(Build.MODEL);
    }

    public static String getPhoneBrand() {
        return orEmpty(Build.BRAND);
    }

    public static String getPhoneManufacturer() {
        return orEmpty(Build.MANUFACTURER);
    }

    public static String getSystemVersion() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public static String getCpuInfo() {
        return orEmpty(Build.HARDWARE);
    }

    public static String getCpuCoreNum() {
        // Always a number, the processor count seen by the runtime, e.g. "8".
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    // Total RAM in bytes, read through the AdTool context.
    public static String getTotalRam() {
        try {
            Context context = AdTool.getAdTool().getContext();
            // Before AdTool.initialize has stored a context, this returns "".
            if (context == null) {
                return "";
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return String.valueOf(info.totalMem);
        } catch (Exception e) {
            return "";
        }
    }

    // Total bytes of the storage holding the app's files dir.
    public static String getTotalCapacity(Context context) {
        try {
            // StatFs reports on the whole filesystem that contains the files dir, not only on the
            // app's files.
            StatFs fs = new StatFs(context.getFilesDir().getPath());
            return String.valueOf(fs.getTotalBytes());
        } catch (Exception e) {
            return "";
        }
    }

    // Available bytes of the storage holding the app's files dir.
    public static String getRemainCapacity(Context context) {
        try {
            StatFs fs = new StatFs(context.getFilesDir().getPath());
            return String.valueOf(fs.getAvailableBytes());
        } catch (Exception e) {
            return "";
        }
    }

    // "widthxheight@density", e.g. "1080x1920@2.0".
    public static String getDisplayMetrics(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels + "x" + dm.heightPixels + "@" + dm.density;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return orEmpty(tm.getNetworkOperatorName());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            // Settings.Secure.getString can return null, which becomes "".
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return imei(context);
    }

    public static String getImei(Context context) {
        return imei(context);
    }

    // TelephonyManager.getImei(); "" when not permitted (SecurityException) or unavailable.
    private static String imei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException from a missing permission is caught below, giving "".
            return orEmpty(tm.getImei());
        } catch (Exception e) {
            return "";
        }
    }

    // No OAID provider is part of this project, so the OAID is always "".
    public static String getOaid() {
        return "";
    }

    /**
     * Maps null to "" and leaves every other string as it is.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
