/* Stand-in for the IronSource SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/** Demand-only rewarded video events; show order is opened, rewarded, then closed. */
public interface ISDemandOnlyRewardedVideoListener {
    void onRewardedVideoAdLoadSuccess(String instanceId);

    void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error);

    void onRewardedVideoAdOpened(String instanceId);

    void onRewardedVideoAdClosed(String instanceId);

    void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error);

    void onRewardedVideoAdClicked(String instanceId);

    void onRewardedVideoAdRewarded(String instanceId);
}
