/*
 * Sets Vungle up once and loads rewarded ads through a NetworkAdLoad. After a successful load it
 * attaches a show action, which plays the placement with a fresh play callback that forwards
 * start, click, end and play errors to the ad, and then it completes the load. Load errors go to
 * onFailed, and armTimeout bounds the load by the slot's wait time when a load callback is given.
 */
package com.ixnovio.union.sdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixnovio.union.sdk.UnionAdConstant;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.UnionRewardVideoAd;
import com.ixnovio.union.sdk.callback.AdLoadCallback;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import java.util.function.Consumer;

/**
 * Loads Vungle rewarded ads for the slot's placement (its unit id).
 */
public final class VgAdLoader {
    public static boolean sInit;

    /**
     * Sets Vungle up once for a non-empty app id; sInit is set when it succeeded.
     */
    public static void init(Context context, String appId) {
        // sInit turns true only in onSuccess, so a call made while Vungle is still starting, or
        // after it failed, starts another init.
        if (TextUtils.isEmpty(appId) || sInit) {
            return;
        }
        Vungle.init(appId, context, new InitCallback() {
            @Override
            public void onSuccess() {
                sInit = true;
                Log.d("UAD_LOG", "Vungle初始化成功");
            }

            @Override
            public void onError(String message) {
                Log.d("UAD_LOG", "Vungle初始化失败：" + message);
            }
        });
    }

    public static void loadVgAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener,
                                AdLoadCallback loadCallback, String bid, String requestId, boolean preload) {
        if (adSlot == null) {
            NetworkAdLoad.failNoSlot("vg", sInit, adListener, requestId);
            return;
        }
        final NetworkAdLoad load = NetworkAdLoad.start(adSlot, "vg", adListener, loadCallback, bid, requestId, preload);
        Vungle.loadAd(adSlot.getUnitId(), new LoadAdCallback() {
            @Override
            public void onAdLoad(final String placementId) {
                // The placement id delivered by the load callback, not the slot's unit id, is the
                // one that gets played.
                load.ad.setShowAction(new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        Vungle.playAd(placementId, new PlayAdCallback() {
                            // Each show creates a new play callback, so the reward flag starts
                            // false on every showing, and onAdEnd reports true only if
                            // onAdRewarded came first.
                            private boolean rewarded;

                            @Override
                            public void onAdStart(String id) {
                                load.ad.onShown();
                            }

                            @Override
                            public void onAdClick(String id) {
                                load.ad.onClicked();
                            }

                            @Override
                            public void onAdRewarded(String id) {
                                rewarded = true;
                            }

                            @Override
                            public void onAdEnd(String id) {
                                load.ad.onClosed(rewarded);
                            }

                            @Override
                            public void onError(String id, String message) {
                                // A play error reaches the ad as a show failure rather than the
                                // load flow, because onFilled has already completed the load.
                                load.ad.onShowFailed(message);
                            }
                        });
                    }
                });
                load.onFilled();
            }

            @Override
            public void onError(String placementId, String message) {
                load.onFailed(UnionAdConstant.AdError.SDK_REQ_ERROR, message);
            }
        });
        // Armed after loadAd; if the load has already completed, setTimeout does nothing.
        load.armTimeout();
    }
}
