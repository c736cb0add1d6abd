/* Stand-in for the IronSource SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/** Demand-only interstitial events; show order is opened, then closed. */
public interface ISDemandOnlyInterstitialListener {
    void onInterstitialAdReady(String instanceId);

    void onInterstitialAdLoadFailed(String instanceId, IronSourceError error);

    void onInterstitialAdOpened(String instanceId);

    void onInterstitialAdClosed(String instanceId);

    void onInterstitialAdShowFailed(String instanceId, IronSourceError error);

    void onInterstitialAdClicked(String instanceId);
}
