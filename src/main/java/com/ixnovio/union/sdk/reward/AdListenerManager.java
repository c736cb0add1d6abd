/*
 * A process-wide singleton that holds the IronSource interstitial and rewarded listeners in two
 * concurrent maps keyed by caller-supplied strings. put replaces any listener stored under the
 * same key, and get returns null when none is stored.
 */
package com.ixnovio.union.sdk.reward;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IronSource listeners, kept per unit id and preload flag so each new load rebinds them.
 */
public class AdListenerManager {
    private static final AdListenerManager INSTANCE = new AdListenerManager();
    /**
     * ConcurrentHashMap rejects null keys and values, so get and put need a non-null key, and put
     * needs a non-null listener.
     */
    public final Map<String, ISInterstitialListener> interstitialListeners = new ConcurrentHashMap<>();
    public final Map<String, ISRewardedListener> rewardedListeners = new ConcurrentHashMap<>();

    public static AdListenerManager getInstance() {
        return INSTANCE;
    }

    public ISInterstitialListener getInterstitial(String key) {
        return interstitialListeners.get(key);
    }

    public void putInterstitial(String key, ISInterstitialListener listener) {
        interstitialListeners.put(key, listener);
    }

    public ISRewardedListener getRewarded(String key) {
        return rewardedListeners.get(key);
    }

    public void putRewarded(String key, ISRewardedListener listener) {
        rewardedListeners.put(key, listener);
    }
}
