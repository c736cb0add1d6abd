/* Stand-in for the Unity Ads SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.unity3d.ads;

/** Events of UnityAds.show; a played ad gives start, then complete. */
public interface IUnityAdsShowListener {
    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowClick(String placementId);

    void onUnityAdsShowComplete(String placementId, boolean completed);

    void onUnityAdsShowFailure(String placementId, String message);
}
