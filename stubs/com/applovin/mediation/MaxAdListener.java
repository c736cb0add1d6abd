/* Stand-in for the AppLovin MAX SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.applovin.mediation;

/** Events of a MAX ad; a shown ad gives displayed, then hidden. */
public interface MaxAdListener {
    void onAdLoaded(String adUnitId);

    void onAdLoadFailed(String adUnitId, String message);

    void onAdDisplayed(String adUnitId);

    void onAdHidden(String adUnitId);

    void onAdClicked(String adUnitId);
}
