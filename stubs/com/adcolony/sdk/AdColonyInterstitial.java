/* Stand-in for the AdColony SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** A filled interstitial; it plays once, to the listener it was requested with. */
public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /** Posts onOpened then onClosed; false if this ad was already shown. */
    public boolean show() {
        if (shown) {
            Log.d(AdColony.TAG, "show " + zoneId + ": already shown");
            return false;
        }
        shown = true;
        final AdColonyInterstitial ad = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(AdColony.TAG, "opened " + zoneId);
                listener.onOpened(ad);
                Log.d(AdColony.TAG, "closed " + zoneId);
                listener.onClosed(ad);
            }
        });
        return true;
    }
}
