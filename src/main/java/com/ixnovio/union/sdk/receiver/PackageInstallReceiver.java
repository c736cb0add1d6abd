/*
 * Receives package-added broadcasts and sends an ad-installed event carrying the package name.
 * Other actions, and intents without data, are ignored.
 */
package com.ixnovio.union.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnovio.adx.sdk.tracker.ReportConstants;
import com.ixnovio.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each package installed on the device, such as an advertised app.
 */
public class PackageInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The data URI has the form "package:<name>", so its scheme-specific part is the bare
        // package name.
        params.put(ReportConstants.DOWNLOAD_PKG_NAME, intent.getData().getSchemeSpecificPart());
        ReportHandler.onEvent(ReportConstants.AD_INSTALLED, params);
    }
}
