/* Stand-in for the Aliyun SLS Android log client (served by no registry): only the members this project calls. Not the vendor's code. */
package com.aliyun.sls.android.sdk;

/** Global switch for the client's own logcat output. */
public class SLSLog {
    private static volatile boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    static boolean isEnabled() {
        return enabled;
    }
}
