package com.ixnovio.union.sdk.adloader;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Init callback for TTAdSdk. Only a successful init changes PangleInitializer.sInit.
 */
public final class PangleInitializer$1 implements TTAdSdk.InitCallback {
    @Override
    public final void fail(int i, String s) {
        // A failure only logs, so sInit keeps its previous value.
        Log.d("UAD_LOG", "Pangle初始化失败：code=" + i + "msg=" + s);
    }

    @Override
    public final void success() {
        PangleInitializer.sInit = true;
        Log.d("UAD_LOG", "Pangle初始化成功 sInit=" + PangleInitializer.sInit);
    }
}
