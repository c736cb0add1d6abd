/* Stand-in for the AppLovin MAX SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** One rewarded ad per unit id; plays like the interstitial and rewards the user before it hides. */
public class MaxRewardedAd extends MaxInterstitialAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, null);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            sInstances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        super.setListener(listener);
    }

    @Override
    void rewardUser() {
        if (listener != null) ((MaxRewardedAdListener) listener).onUserRewarded(adUnitId);
    }
}
