/* Stand-in for the Vungle SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.vungle.warren;

/** Result of Vungle.loadAd. */
public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, String message);
}
