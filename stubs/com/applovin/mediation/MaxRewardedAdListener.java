/* Stand-in for the AppLovin MAX SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.applovin.mediation;

/** Rewarded events; a shown ad gives displayed, rewarded, then hidden. */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(String adUnitId);
}
