/* Stand-in for the Vungle SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.vungle.warren;

/** Events of Vungle.playAd; a played ad gives start, rewarded, then end. */
public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdClick(String placementId);

    void onAdRewarded(String placementId);

    void onAdEnd(String placementId);

    void onError(String placementId, String message);
}
