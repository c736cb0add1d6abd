package org.cocos2dx.javascript.box.utils;

import com.ixnovio.adx.sdk.base.GlobalConfig;

import org.cocos2dx.javascript.BaseApplication;

/** Device facts for the app, read through GlobalConfig with the application context. */
public class DeviceInfo {
    // From the system property app.af.key; no key is written here.
    public static String getAfKey() {
        return System.getProperty("app.af.key", "");
    }

    public static String getVersionName() {
        return GlobalConfig.getVersionName(BaseApplication.getContext());
    }

    public static String getPackageName() {
        return GlobalConfig.getPackageName(BaseApplication.getContext());
    }

    public static String getSystemVersion() {
        return GlobalConfig.getSystemVersion();
    }

    public static String getAndroidId() {
        return GlobalConfig.getAndroidId(BaseApplication.getContext());
    }

    public static String getDeviceId2() {
        return GlobalConfig.getDeviceId(BaseApplication.getContext());
    }

    public static String getOaid() {
        return GlobalConfig.getOaid();
    }

    public static String getImei() {
        return GlobalConfig.getImei(BaseApplication.getContext());
    }
}
