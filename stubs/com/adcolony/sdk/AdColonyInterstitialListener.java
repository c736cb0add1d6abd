/* Stand-in for the AdColony SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.adcolony.sdk;

/** Events of one interstitial request; only onRequestFilled must be implemented. */
public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(String zoneId) {
    }

    public void onOpened(AdColonyInterstitial ad) {
    }

    public void onClosed(AdColonyInterstitial ad) {
    }
}
