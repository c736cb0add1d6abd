package com.ixnovio.union.sdk.adloader;

import android.util.Log;

import com.ixnovio.union.sdk.UnionAdConstant;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.UnionRewardVideoAd;
import com.ixnovio.union.sdk.callback.AdLoadCallback;
import com.ixnovio.union.sdk.feed.AdInfo;
import com.ixnovio.union.sdk.feed.AdLoadRequest;
import com.ixnovio.union.sdk.report.AdEventReporter;

/**
 * One reward request to an ad network, answered the way IronSourceLoader answers: a fill completes
 * the load callback and reaches the listener; a failure falls back while the callback is open,
 * else reaches the listener; after the slot's wait time a late fill is dropped, except for a
 * preload.
 */
final class NetworkAdLoad {
    final AdLoadRequest ad;
    private final UnionAdSlot adSlot;
    private final String source;
    private final UnionRewardVideoAd.UnionRewardVideoAdListener adListener;
    private final AdLoadCallback loadCallback;
    private final boolean preload;
    private boolean timedOut;

    NetworkAdLoad(UnionAdSlot adSlot, AdLoadRequest ad, UnionRewardVideoAd.UnionRewardVideoAdListener adListener,
                  AdLoadCallback loadCallback, boolean preload) {
        this.ad = ad;
        this.adSlot = adSlot;
        this.source = ad.source();
        this.adListener = adListener;
        this.loadCallback = loadCallback;
        this.preload = preload;
    }

    /**
     * Reports the request and takes the slot's unit and waterfall values onto a new ad.
     */
    static NetworkAdLoad start(UnionAdSlot adSlot, String source, UnionRewardVideoAd.UnionRewardVideoAdListener adListener,
                               AdLoadCallback loadCallback, String bid, String requestId, boolean preload) {
        AdEventReporter.reportRequest(adSlot, source, requestId);
        AdInfo adInfo = new AdInfo(adSlot.getSlotId(), adSlot.getUnitId());
        adInfo.extra = bid;
        adInfo.appId = adSlot.getAppId();
        adInfo.force = adSlot.isForce();
        adInfo.requestId = requestId;
        adInfo.cpm = adSlot.getCpm();
        adInfo.wfSwitch = adSlot.getWf_switch();
        adInfo.wfSort = adSlot.getWf_sort();
        adInfo.validTime = adSlot.getValid_time();
        Log.d("UAD_LOG", adSlot.getSlotId() + " " + source + " load " + adSlot.getUnitId());
        return new NetworkAdLoad(adSlot, new AdLoadRequest(adInfo, source), adListener, loadCallback, preload);
    }

    /**
     * A request without a slot: 60001 to the listener, reported as 60006 while the network is not
     * set up.
     */
    static void failNoSlot(String source, boolean sdkInit, UnionRewardVideoAd.UnionRewardVideoAdListener adListener, String requestId) {
        if (adListener != null) {
            adListener.onError(UnionAdConstant.AdError.UNKNOWN_ERROR, "请求" + source + "激励视频广告错误");
        }
        AdEventReporter.reportLoadFailure(0, source, !sdkInit ? UnionAdConstant.AdError.SDK_NOT_INIT : UnionAdConstant.AdError.UNKNOWN_ERROR, "", requestId);
        Log.e("UAD_LOG", "请求" + source + "激励视频广告错误 60001");
    }

    void armTimeout() {
        if (loadCallback != null) {
            loadCallback.setTimeout(source, new AdLoadCallback.AdTimeoutCallback() {
                @Override
                public void onTimeout() {
                    timedOut = true;
                    AdEventReporter.reportSlotLoadFailure(adSlot, source, UnionAdConstant.AdError.SDK_REQ_ERROR, source + " timeout");
                }
            });
        }
    }

    void onFilled() {
        if (timedOut && !preload) return;
        timedOut = false;
        if (loadCallback != null) loadCallback.onComplete();
        ad.setCreateTime(System.currentTimeMillis());
        AdEventReporter.reportLoadSuccess(ad.getAdInfo());
        if (!preload) AdEventReporter.reportPreload(ad.getAdInfo());
        if (adListener != null) {
            adListener.onLoad(ad);
        }
    }

    void onFailed(int code, String message) {
        Log.i("UAD_LOG", source + " load failed " + code + " " + message + " timedOut=" + timedOut);
        // A failure after a timeout was already handed on by the timeout.
        if (timedOut) {
            timedOut = false;
            return;
        }
        if (loadCallback != null && !loadCallback.isComplete()) {
            AdEventReporter.reportSlotLoadFailure(adSlot, source, code, message);
            loadCallback.fallbackTo(source);
        } else if (adListener != null) {
            adListener.onError(code, message);
        }
        AdEventReporter.reportLoadFailure(adSlot.getSlotId(), source, code, message, "");
    }
}
