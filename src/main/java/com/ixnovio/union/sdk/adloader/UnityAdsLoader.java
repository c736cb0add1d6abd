/*
 * Loads a UnityAds placement for a slot and reports it under source "ut". A null slot or an
 * uninitialized SDK ends the call early, either through fallback or through an error to the
 * listener. Otherwise a NetworkAdLoad is built from the slot, the request, the listener, the
 * callback and the preload flag. UnityAds.load is started, and on fill the load gives its ad a
 * show action that forwards UnityAds show events back to that ad. armTimeout is called once the
 * load is started.
 */
package com.ixnovio.union.sdk.adloader;

import android.app.Activity;
import android.util.Log;

import com.ixnovio.union.sdk.UnionAdConstant;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.UnionRewardVideoAd;
import com.ixnovio.union.sdk.callback.AdLoadCallback;
import com.ixnovio.union.sdk.feed.AdInfo;
import com.ixnovio.union.sdk.feed.AdLoadRequest;
import com.ixnovio.union.sdk.report.AdEventReporter;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.function.Consumer;

/**
 * Loads a UnityAds ad for the slot's placement (its unit id) and reports it under source "ut".
 */
public final class UnityAdsLoader {
    /**
     * bid goes into AdInfo.extra and requestId into AdInfo.requestId, the same fields the
     * IronSource loader fills.
     */
    public static void loadUnityAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener, AdLoadCallback loadCallback, String bid, String requestId, boolean preload) {
        if (adSlot == null) {
            if (adListener != null) {
                adListener.onError(UnionAdConstant.AdError.UNKNOWN_ERROR, "请求UnityAds激励视频广告错误");
            }
            // With no slot, the failure is reported against slot id 0.
            AdEventReporter.reportLoadFailure(adSlot == null ? 0 : adSlot.getSlotId(), "ut", !UnityAds.isInitialized() ? UnionAdConstant.AdError.SDK_NOT_INIT : UnionAdConstant.AdError.UNKNOWN_ERROR, "", requestId);
            Log.e("UAD_LOG", "请求UnityAds激励视频广告错误 60001");
            return;
        }
        AdEventReporter.reportRequest(adSlot, "ut", requestId);
        String unitId = adSlot.getUnitId();
        AdInfo adInfo = new AdInfo(adSlot.getSlotId(), unitId);
        adInfo.extra = bid;
        adInfo.appId = adSlot.getAppId();
        adInfo.source = "ut";
        adInfo.force = adSlot.isForce();
        adInfo.requestId = requestId;
        adInfo.cpm = adSlot.getCpm();
        adInfo.wfSwitch = adSlot.getWf_switch();
        adInfo.wfSort = adSlot.getWf_sort();
        adInfo.validTime = adSlot.getValid_time();

        // With UnityAds not initialized, nothing is loaded. An incomplete load callback falls back
        // to the next source; otherwise the listener gets UNKNOWN_ERROR.
        if (!UnityAds.isInitialized()) {
            if (loadCallback != null && !loadCallback.isComplete()) {
                Log.i("UAD_LOG", " UnityAds 初始化失败;进行补余 ");
                AdEventReporter.reportSlotLoadFailure(adSlot, "ut", UnionAdConstant.AdError.SDK_NOT_INIT, "UnityAds not init");
                loadCallback.fallbackTo("ut");
            } else if (adListener != null)
                adListener.onError(UnionAdConstant.AdError.UNKNOWN_ERROR, "请求UnityAds激励视频广告错误");
            return;
        }

        // Listener key: unit id plus preload flag
        String unitId_adType;
        // Example: unit "abc" gives "abc_1" for a preload. Here the key is used only in the log
        // line.
        if (!preload) {
            unitId_adType = unitId + "_0";
        } else {
            unitId_adType = unitId + "_1";
        }
        Log.d("UAD_LOG", unitId_adType + "  UnityAds load");
        // The load is declared final so the load and show listeners below can reach it.
        final NetworkAdLoad load = new NetworkAdLoad(adSlot, new AdLoadRequest(adInfo, "ut"), adListener, loadCallback, preload);
        UnityAds.load(unitId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(final String placementId) {
                // Nothing is shown at fill time: UnityAds.show runs only when the stored action is
                // later called with an Activity, using the placement id that filled.
                load.ad.setShowAction(new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
                            @Override
                            public void onUnityAdsShowStart(String id) {
                                load.ad.onShown();
                            }

                            @Override
                            public void onUnityAdsShowClick(String id) {
                                load.ad.onClicked();
                            }

                            @Override
                            public void onUnityAdsShowComplete(String id, boolean completed) {
                                // The completed flag from UnityAds is passed to the ad's close
                                // handler.
                                load.ad.onClosed(completed);
                            }

                            @Override
                            public void onUnityAdsShowFailure(String id, String message) {
                                load.ad.onShowFailed(message);
                            }
                        });
                    }
                });
                // The show action is set before the load is reported as filled.
                load.onFilled();
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, String message) {
                load.onFailed(UnionAdConstant.AdError.SDK_REQ_ERROR, message);
            }
        });
        // The timeout is armed only after the load call has been issued.
        load.armTimeout();
    }
}
