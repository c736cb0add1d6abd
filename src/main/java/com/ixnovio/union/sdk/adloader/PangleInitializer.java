package com.ixnovio.union.sdk.adloader;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the Pangle init state for the loaders in this package, and is the init callback for
 * TTAdSdk. Only a successful init changes sInit.
 */
public final class PangleInitializer implements TTAdSdk.InitCallback {
    /**
     * Starts false. In this code only success() sets it, and nothing resets it.
     */
    public static boolean sInit;

    @Override
    public final void fail(int code, String message) {
        // A failure only logs, so sInit keeps its previous value.
        Log.d("UAD_LOG", "Pangle初始化失败：code=" + code + "msg=" + message);
    }

    @Override
    public final void success() {
        PangleInitializer.sInit = true;
        Log.d("UAD_LOG", "Pangle初始化成功 sInit=" + PangleInitializer.sInit);
    }
}
