/* Stand-in for the Pangle SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Static Pangle initialisation; the result is posted to the callback on the main looper. */
public final class TTAdSdk {
    private static final String TAG = "Pangle";
    private static final int ERROR_NO_CONTEXT = 1;
    private static final int ERROR_NO_APP_ID = 2;

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        final boolean hasAppId = config.appId != null && !config.appId.isEmpty();
        final boolean hasContext = context != null;
        Log.d(TAG, "init debug=" + config.debug);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!hasContext) {
                    Log.d(TAG, "init failed: null context");
                    callback.fail(ERROR_NO_CONTEXT, "context is null");
                } else if (!hasAppId) {
                    Log.d(TAG, "init failed: empty app id");
                    callback.fail(ERROR_NO_APP_ID, "app id is empty");
                } else {
                    Log.d(TAG, "init success");
                    callback.success();
                }
            }
        });
    }
}
