/* Stand-in for the Unity Ads SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.unity3d.ads;

/** Result of UnityAds.load. */
public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, String message);
}
