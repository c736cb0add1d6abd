/*
 * Loads an IronSource demand-only ad for a slot and reports each step under source "is". The
 * slot's source type decides whether an interstitial or a rewarded video is loaded. Slot fields go
 * into an AdInfo wrapped in an AdLoadRequest, which is bound to a listener kept in
 * AdListenerManager under the unit id plus "_0" or "_1". That listener is registered with the SDK
 * before the load starts, so the SDK's callbacks reach the current request. Load results go to the
 * load callback and the ad listener, and show events go to the ad's interaction listener; on close
 * both are unbound and the slot is preloaded again. The static lastShowTime is shared by every
 * listener created here to time playback.
 */
package com.ixnovio.union.sdk.adloader;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ixnovio.adx.sdk.AdTool;
import com.ixnovio.union.sdk.AdManager;
import com.ixnovio.union.sdk.UnionAdConstant;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.UnionRewardVideoAd;
import com.ixnovio.union.sdk.callback.AdLoadCallback;
import com.ixnovio.union.sdk.util.AdSourceType;
import com.ixnovio.union.sdk.feed.AdInfo;
import com.ixnovio.union.sdk.feed.AdLoadRequest;
import com.ixnovio.union.sdk.report.AdEventReporter;
import com.ixnovio.union.sdk.reward.AdListenerManager;
import com.ixnovio.union.sdk.reward.ISInterstitialListener;
import com.ixnovio.union.sdk.reward.ISRewardedListener;

import java.util.ArrayList;
import java.util.List;

public final class IronSourceLoader {
    /**
     * Set when any interstitial or rewarded ad created here opens, and subtracted on close to get
     * the play duration; one value is shared by all units.
     */
    static long lastShowTime = 0;
    /**
     * Not assigned in this file; it is read only to choose SDK_NOT_INIT over UNKNOWN_ERROR in the
     * null-slot failure report.
     */
    public static boolean sInit;

    /**
     * Starts one load for adSlot, with bid stored as AdInfo.extra and token as requestId. The
     * preload flag selects the listener key, lets a late fill through after a timeout, overrides
     * cpm, sort and price from the waterfall entry on fill, and suppresses reportPreload. A slot
     * type that is neither interstitial nor reward gets a request report and nothing else.
     */
    public static void loadIronSourceAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, AdLoadCallback adLoadCallback, String bid, String token, boolean preload) {
        // With no slot there is nothing to load: the listener, if any, gets UNKNOWN_ERROR, and the
        // failure is reported against slot id 0.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(UnionAdConstant.AdError.UNKNOWN_ERROR, "请求IronSource激励视频广告错误");
            }
            AdEventReporter.reportLoadFailure(adSlot == null ? 0 : adSlot.getSlotId(), "is", !sInit ? UnionAdConstant.AdError.SDK_NOT_INIT : UnionAdConstant.AdError.UNKNOWN_ERROR, "", token);
            Log.e("UAD_LOG", "请求IronSource激励视频广告错误 60001");
            return;
        }

        final String unitId = adSlot.getUnitId();
        AdInfo adInfo = new AdInfo(adSlot.getSlotId(), unitId);
        adInfo.extra = bid;
        adInfo.appId = adSlot.getAppId();
        adInfo.source = "is";
        adInfo.force = adSlot.isForce();
        adInfo.requestId = token;
        adInfo.cpm = adSlot.getCpm();
        adInfo.wfSwitch = adSlot.getWf_switch();
        adInfo.wfSort = adSlot.getWf_sort();
        adInfo.validTime = adSlot.getValid_time();

        AdEventReporter.reportRequest(adSlot, "is", token);

        // The source type comes from the slot id, not from the unit id, and it picks the branch
        // below.
        final int slotType = AdSourceType.getSourceType(adSlot.getSlotId());
        AdLoadRequest ad = new AdLoadRequest(adInfo, "is");
        Log.d("UAD_LOG", adSlot.getSlotId() + " " + slotType + "  IronSource load " + unitId);
        // 加载对应类型的广告
        if (UnionAdConstant.VAD_TYPE_Interstitial == slotType) {
            // When the SDK already holds a ready interstitial for this unit, no listener is bound
            // and no load is started; the else branch reports success at once.
            if (!IronSource.isISDemandOnlyInterstitialReady(unitId)) {
                // Listener key: unit id plus preload flag
                final String unitId_adType;
                // Example: unit "abc" gives "abc_0" for a direct load and "abc_1" for a preload,
                // so both can be pending for one unit with separate listeners.
                if (!preload) {
                    unitId_adType = unitId + "_0";
                } else {
                    unitId_adType = unitId + "_1";
                }
                // A reused listener keeps the preload flag it already had; its ad, listener and
                // callback are swapped, and the new callback clears its timedOut state. It is
                // registered with the SDK again so it is the listener in place when this load starts.
                if (AdListenerManager.getInstance().interstitialListeners.containsKey(unitId_adType)) {
                    Log.e("UAD_LOG", "已经存在IS监听 unitid=" + unitId_adType);
                    AdListenerManager.getInstance().getInterstitial(unitId_adType).setAdListener(listener);
                    AdListenerManager.getInstance().getInterstitial(unitId_adType).setLoadCallback(adLoadCallback);
                    AdListenerManager.getInstance().getInterstitial(unitId_adType).setAd(ad);
                    IronSource.setISDemandOnlyInterstitialListener(AdListenerManager.getInstance().interstitialListeners.get(unitId_adType));
                } else {
                    Log.e("UAD_LOG", "新增IS监听 unitid=" + unitId_adType);
                    // The listener keeps the state of the request it is bound to. Because adSlot
                    // and preload are captured when it is created, a reused listener still reports
                    // slot failures against the slot of the request that created it.
                    ISInterstitialListener interstitialListener = new ISInterstitialListener() {
                        private UnionRewardVideoAd ad;
                        private UnionRewardVideoAd.UnionRewardVideoAdListener adListener;
                        // Set by markTimedOut from the timeout callback. Cleared by
                        // setLoadCallback, by an accepted ready event, or by the next load
                        // failure, which it swallows.
                        public boolean timedOut;
                        private AdLoadCallback loadCallback;

                        @Override
                        public void onInterstitialAdReady(String s) {
                            // A direct load that already timed out drops a late fill. A preload
                            // still takes it, so the ad can be cached.
                            if (timedOut && !preload) return;
                            // An ad without AdInfo makes this listener ignore the event; every
                            // callback below starts with the same guard.
                            if (ad.getAdInfo() == null) return;
                            // On a preload, the waterfall entry for the filled unit overrides the
                            // price fields. Example: getCpm() "150" and getSort() 3 give cpm 150
                            // and wfSort "3". A cpm that is not an integer string makes parseInt
                            // throw.
                            if (preload && AdTool.getAdTool().getAdxManager().getWfSoByUnitId(s) != null) {
                                ad.getAdInfo().cpm = Integer.parseInt(AdTool.getAdTool().getAdxManager().getWfSoByUnitId(s).getCpm());
                                ad.getAdInfo().wfSort = AdTool.getAdTool().getAdxManager().getWfSoByUnitId(s).getSort() + "";
                                ad.getAdInfo().wfPrice = AdTool.getAdTool().getAdxManager().getWfSoByUnitId(s).getPrice();
                            }
                            Log.i("UAD_LOG", "slot_id=" + ad.getAdInfo().slotId + " unitId=" + s + " is onInterstitialAdReady__ ");
                            timedOut = false;
                            // The load callback is signalled before the success reports; the
                            // failure path checks isComplete to choose between fallback and
                            // adListener.onError.
                            if (loadCallback != null) loadCallback.onComplete();
                            // The SDK's unit id overwrites both id fields, and the fill time is
                            // stamped on the ad.
                            ad.getAdInfo().unitId = s;
                            ad.getAdInfo().adUnitId = s;
                            ad.setCreateTime(System.currentTimeMillis());
                            AdEventReporter.reportLoadSuccess(ad.getAdInfo());
                            if (!preload) AdEventReporter.reportPreload(ad.getAdInfo());
                            if (adListener != null) {
                                adListener.onLoad(ad);
                            }
                            Log.i("UAD_LOG", "is onInterstitialAdReady___ " + s + " ");
                        }

                        @Override
                        public void onInterstitialAdLoadFailed(String unitId, IronSourceError ironSourceError) {
                            Log.i("UAD_LOG", "is onInterstitialAdLoadFailed___ " + unitId + " " + ironSourceError + timedOut);
                            if (ad.getAdInfo() == null) return;
                            // A failure arriving after the timeout has already been reported by
                            // the timeout callback, so it is dropped once and the flag is reset
                            // for the next load.
                            if (timedOut) {
                                timedOut = false;
                                return;
                            }
                            // While the load callback is not complete, the failure is reported for
                            // the slot and the request moves on through fallbackTo; otherwise the
                            // bound listener gets the error. The per-slot load failure below is
                            // reported in both cases.
                            if (loadCallback != null && !loadCallback.isComplete()) {
                                AdEventReporter.reportSlotLoadFailure(adSlot, "is", UnionAdConstant.AdError.SDK_REQ_ERROR, ironSourceError.getErrorMessage());
                                loadCallback.fallbackTo("is");
                            } else if (adListener != null) {
                                adListener.onError(UnionAdConstant.AdError.SDK_REQ_ERROR, ironSourceError == null ? "onInterstitialAdLoadFailed" : ironSourceError.getErrorMessage());
                            }
                            AdEventReporter.reportLoadFailure(ad.getAdInfo().slotId, "is", UnionAdConstant.AdError.SDK_REQ_ERROR, ironSourceError.getErrorMessage(), "");
                        }

                        @Override
                        public void onInterstitialAdOpened(String s) {
                            if (ad.getAdInfo() == null) return;
                            // Recorded for the duration report on close; the ad's cache time is
                            // copied into AdInfo before the show is reported.
                            lastShowTime = System.currentTimeMillis();
                            ad.getAdInfo().cacheTime = ad.getCacheTime();
                            AdEventReporter.reportShow(ad.getAdInfo());
                            if (ad.getAdInteractionListener() != null) {
                                ad.getAdInteractionListener().onAdShow();
                            }
                            Log.i("UAD_LOG", "is onInterstitialAdOpened___ " + s + " ");
                        }

                        @Override
                        public void onInterstitialAdClosed(String s) {
                            if (ad.getAdInfo() == null) return;
                            // Unbinding the callback and listener means later load events for this
                            // key reach no request until a new load binds them again; the ad stays
                            // bound so it can still be reported on.
                            loadCallback = null;
                            adListener = null;
                            Log.i("UAD_LOG", "is onInterstitialAdClosed___ " + s + " ");
                            // An interstitial carries no reward event, so close verifies the
                            // reward as true with amount 0 and name "0", then reports video
                            // complete and close.
                            if (ad.getAdInteractionListener() != null) {
                                ad.getAdInteractionListener().onRewardVerify(true, 0, "0");
                                ad.getAdInteractionListener().onVideoComplete();
                                ad.getAdInteractionListener().onAdClose();
                            }
                            AdEventReporter.reportPlayFinish(ad.getAdInfo());
                            AdEventReporter.reportPlayComplete(ad.getAdInfo());
                            AdEventReporter.reportClose(ad.getAdInfo());
                            // Example: an open at 1000 ms and a close at 31000 ms report 30000 ms.
                            AdEventReporter.reportPlayDuration(ad.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                            // A one-element list with this slot id asks AdManager to preload the
                            // slot again after each close.
                            List<Long> list = new ArrayList<>();
                            list.add(ad.getAdInfo().slotId);
                            AdManager.get().preLoadWfVideoAd(0, list);
                        }

                        @Override
                        public void onInterstitialAdShowFailed(String s, IronSourceError ironSourceError) {
                            Log.i("UAD_LOG", "is onInterstitialAdShowFailed___ " + s + " ");
                            if (ad.getAdInfo() == null) return;
                            if (ad.getAdInteractionListener() != null) {
                                ad.getAdInteractionListener().onVideoError();
                            }
                            // A show failure is reported through the load-failure report with
                            // SDK_REQ_ERROR and the SDK's message.
                            AdEventReporter.reportLoadFailure(ad.getAdInfo().slotId, "is", UnionAdConstant.AdError.SDK_REQ_ERROR, ironSourceError.getErrorMessage(), "");
                        }

                        @Override
                        public void onInterstitialAdClicked(String s) {
                            if (ad.getAdInfo() == null) return;
                            if (ad.getAdInteractionListener() != null) {
                                ad.getAdInteractionListener().onAdVideoBarClick();
                            }
                            AdEventReporter.reportClick(ad.getAdInfo());
                        }

                        // Binding a new callback clears timedOut, so a timeout from the previous
                        // request cannot suppress this one.
                        @Override
                        public void setLoadCallback(AdLoadCallback loadCallback) {
                            this.loadCallback = loadCallback;
                            this.timedOut = false;
                        }

                        @Override
                        public void setAd(UnionRewardVideoAd ad) {
                            this.ad = ad;
                        }

                        @Override
                        public void setAdListener(UnionRewardVideoAd.UnionRewardVideoAdListener adListener) {
                            this.adListener = adListener;
                        }

                        @Override
                        public void markTimedOut() {
                            this.timedOut = true;
                        }

                        @Override
                        public AdLoadCallback getLoadCallback() {
                            return loadCallback;
                        }
                    };
                    // A new listener is bound to this request, stored under its key and registered
                    // with the SDK before the load starts, the same order the reuse branch
                    // follows.
                    interstitialListener.setLoadCallback(adLoadCallback);
                    interstitialListener.setAdListener(listener);
                    interstitialListener.setAd(ad);
                    AdListenerManager.getInstance().putInterstitial(unitId_adType, interstitialListener);
                    IronSource.setISDemandOnlyInterstitialListener(interstitialListener);
                }
                Log.d("UAD_LOG", unitId + "  IronSource loadISDemandOnlyInterstitial! ");
                // The timeout is armed only after the load call, on the load callback now bound to
                // the listener under this key.
                IronSource.loadISDemandOnlyInterstitial(unitId);

                // On timeout, mark the listener so a late load result is ignored
                AdListenerManager.getInstance().getInterstitial(unitId_adType).getLoadCallback().setTimeout("is", new AdLoadCallback.AdTimeoutCallback() {
                    @Override
                    public void onTimeout() {
                        // The listener is fetched again by key when the timeout fires, and marked
                        // only if one is still stored.
                        if (AdListenerManager.getInstance().getInterstitial(unitId_adType) != null)
                            AdListenerManager.getInstance().getInterstitial(unitId_adType).markTimedOut();
                        // The timeout only marks the listener and reports the slot failure with
                        // the message "IronSource timeout".
                        AdEventReporter.reportSlotLoadFailure(adSlot, "is", UnionAdConstant.AdError.SDK_REQ_ERROR, "IronSource timeout");
                    }
                });
            } else {
                // The ready ad is handed over only when a listener was passed. The load callback
                // is not signalled and no timeout is armed on this path.
                Log.e("UAD_LOG", unitId + "  IronSource I already! ");
                if (listener != null) {
                    adInfo.unitId = unitId;
                    AdEventReporter.reportLoadSuccess(adInfo);
                    if (!preload) AdEventReporter.reportPreload(adInfo);
                    listener.onLoad(ad);
                }
            }
        } else if (UnionAdConstant.VAD_TYPE_REWARD == slotType) {
            // Keys use the same scheme as interstitials, but they live in the separate
            // rewardedListeners map, so an interstitial and a rewarded load for one unit don't
            // share a listener.
            String unitId_adType;
            if (!preload) {
                unitId_adType = unitId + "_0";
            } else {
                unitId_adType = unitId + "_1";
            }
            // When a rewarded video is already available, the listener under the key is bound to
            // this request all the same, so the answer to the load below reaches it.
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(unitId)) {
                Log.e("UAD_LOG", unitId + "  IronSource R already! ");
            }
            // A reused rewarded listener is rebound in the order callback, listener, ad, and is
            // registered with the SDK again before the load.
            if (AdListenerManager.getInstance().rewardedListeners.containsKey(unitId_adType)) {
                AdListenerManager.getInstance().getRewarded(unitId_adType).setLoadCallback(adLoadCallback);
                AdListenerManager.getInstance().getRewarded(unitId_adType).setAdListener(listener);
                AdListenerManager.getInstance().getRewarded(unitId_adType).setAd(ad);
                IronSource.setISDemandOnlyRewardedVideoListener(AdListenerManager.getInstance().rewardedListeners.get(unitId_adType));
            } else {
                // Like the interstitial listener, but it also tracks whether the current show
                // earned a reward.
                ISRewardedListener rewardedListener = new ISRewardedListener() {
                    private UnionRewardVideoAd ad;
                    private UnionRewardVideoAd.UnionRewardVideoAdListener adListener;
                    public boolean timedOut;
                    private AdLoadCallback loadCallback;
                    // Reset on open, set by onRewardedVideoAdRewarded, and read on close.
                    private boolean rewarded = false;

                    @Override
                    public void onRewardedVideoAdLoadSuccess(String s) {
                        if (ad.getAdInfo() == null) return;
                        Log.i("UAD_LOG", "slot_id=" + ad.getAdInfo().slotId + " unitId=" + s + " is onRewardedVideoAdLoadSuccess___ ");
                        // As with interstitials, a direct load that already timed out drops a late
                        // fill, while a preload keeps it.
                        if (timedOut && !preload) return;
                        timedOut = false;
                        if (loadCallback != null) loadCallback.onComplete();
                        if (ad.getAdInfo() == null) return;
                        if (preload && AdTool.getAdTool().getAdxManager().getWfSoByUnitId(s) != null) {
                            ad.getAdInfo().cpm = Integer.parseInt(AdTool.getAdTool().getAdxManager().getWfSoByUnitId(s).getCpm());
                            ad.getAdInfo().wfSort = AdTool.getAdTool().getAdxManager().getWfSoByUnitId(s).getSort() + "";
                            ad.getAdInfo().wfPrice = AdTool.getAdTool().getAdxManager().getWfSoByUnitId(s).getPrice();
                        }
                        // When no ad listener is bound, a fill still signals the load callback but
                        // updates no AdInfo and reports nothing.
                        if (adListener != null) {
                            ad.getAdInfo().unitId = s;
                            ad.getAdInfo().adUnitId = s;
                            ad.setCreateTime(System.currentTimeMillis());
                            AdEventReporter.reportLoadSuccess(ad.getAdInfo());
                            if (!preload) AdEventReporter.reportPreload(ad.getAdInfo());
                            adListener.onLoad(ad);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdOpened(String s) {
                        Log.i("UAD_LOG", "is onRewardedVideoAdOpened__ " + s + " ");
                        // Each show earns its own reward.
                        rewarded = false;
                        if (ad.getAdInfo() == null) return;
                        // The open time is recorded for the duration reported on close.
                        lastShowTime = System.currentTimeMillis();
                        if (ad.getAdInteractionListener() != null) {
                            ad.getAdInteractionListener().onAdShow();
                        }
                        ad.getAdInfo().cacheTime = ad.getCacheTime();
                        AdEventReporter.reportShow(ad.getAdInfo());
                    }

                    @Override
                    public void onRewardedVideoAdClosed(String s) {
                        Log.i("UAD_LOG", "is onRewardedVideoAdClosed__ " + s + " ");
                        if (ad.getAdInfo() == null) return;
                        // The callback and listener are unbound as in the interstitial close; the
                        // ad stays for the close reports.
                        loadCallback = null;
                        adListener = null;
                        if (ad.getAdInteractionListener() != null) {
                            // The reward flag is the one set by onRewardedVideoAdRewarded on
                            // this listener since this show opened.
                            ad.getAdInteractionListener().onRewardVerify(rewarded, 0, "0");
                            ad.getAdInteractionListener().onVideoComplete();
                            ad.getAdInteractionListener().onAdClose();
                        }
                        AdEventReporter.reportPlayFinish(ad.getAdInfo());
                        AdEventReporter.reportPlayComplete(ad.getAdInfo());
                        AdEventReporter.reportClose(ad.getAdInfo());
                        // Duration is the time since the most recent open of any ad created here.
                        AdEventReporter.reportPlayDuration(ad.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                        List<Long> list = new ArrayList<>();
                        list.add(ad.getAdInfo().slotId);
                        // The slot is preloaded again after each close, as for interstitials.
                        AdManager.get().preLoadWfVideoAd(0, list);
                    }

                    @Override
                    public void onRewardedVideoAdLoadFailed(String s, IronSourceError ironSourceError) {
                        Log.i("UAD_LOG", "is onRewardedVideoAdLoadFailed___ " + s + " " + ironSourceError);
                        if (ad.getAdInfo() == null) return;
                        // A failure after the timeout is dropped once and resets the flag, because
                        // the timeout callback has already reported the slot failure.
                        if (timedOut) {
                            timedOut = false;
                            return;
                        }
                        // An incomplete load callback moves the request on through fallbackTo;
                        // otherwise the bound listener gets the error.
                        if (loadCallback != null && !loadCallback.isComplete()) {
                            AdEventReporter.reportSlotLoadFailure(adSlot, "is", UnionAdConstant.AdError.SDK_REQ_ERROR, ironSourceError.getErrorMessage());
                            loadCallback.fallbackTo("is");
                        } else if (adListener != null) {
                            adListener.onError(UnionAdConstant.AdError.SDK_REQ_ERROR, ironSourceError == null ? "onInterstitialAdLoadFailed" : ironSourceError.getErrorMessage());
                        }
                        AdEventReporter.reportLoadFailure(ad.getAdInfo().slotId, "is", UnionAdConstant.AdError.SDK_REQ_ERROR, ironSourceError.getErrorMessage(), "");
                    }

                    @Override
                    public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
                        if (ad.getAdInfo() == null) return;
                        if (ad.getAdInteractionListener() != null) {
                            ad.getAdInteractionListener().onVideoError();
                        }
                        // A show failure is reported through the load-failure report, as for
                        // interstitials.
                        AdEventReporter.reportLoadFailure(ad.getAdInfo().slotId, "is", UnionAdConstant.AdError.SDK_REQ_ERROR, ironSourceError.getErrorMessage(), "");
                    }

                    @Override
                    public void onRewardedVideoAdClicked(String s) {
                        if (ad.getAdInfo() == null) return;
                        if (ad.getAdInteractionListener() != null) {
                            ad.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdEventReporter.reportClick(ad.getAdInfo());
                    }

                    @Override
                    public void onRewardedVideoAdRewarded(String s) {
                        // The reward callback only records the reward; it is delivered to the
                        // interaction listener on close.
                        rewarded = true;
                    }

                    @Override
                    public void setLoadCallback(AdLoadCallback loadCallback) {
                        // A new binding clears any timeout left by the previous request.
                        this.loadCallback = loadCallback;
                        this.timedOut = false;
                    }

                    @Override
                    public void setAd(UnionRewardVideoAd ad) {
                        this.ad = ad;
                    }

                    @Override
                    public void setAdListener(UnionRewardVideoAd.UnionRewardVideoAdListener adListener) {
                        this.adListener = adListener;
                    }

                    @Override
                    public void markTimedOut() {
                        this.timedOut = true;
                    }

                    @Override
                    public AdLoadCallback getLoadCallback() {
                        return loadCallback;
                    }
                };
                // The new listener is bound, stored under its key and registered with the SDK
                // before the load starts.
                rewardedListener.setLoadCallback(adLoadCallback);
                rewardedListener.setAd(ad);
                rewardedListener.setAdListener(listener);
                AdListenerManager.getInstance().putRewarded(unitId_adType, rewardedListener);
                IronSource.setISDemandOnlyRewardedVideoListener(rewardedListener);
            }
            Log.d("UAD_LOG", unitId + "  IronSource loadISDemandOnlyRewardedVideo! ");

            // The load runs whether or not a rewarded video is already available for the unit.
            IronSource.loadISDemandOnlyRewardedVideo(unitId);

            // On timeout, mark the listener so a late load result is ignored
            AdListenerManager.getInstance().getRewarded(unitId_adType).getLoadCallback().setTimeout("is", new AdLoadCallback.AdTimeoutCallback() {
                @Override
                public void onTimeout() {
                    // The listener is fetched by key when the timeout fires and is marked only if
                    // one is still stored.
                    if (AdListenerManager.getInstance().getRewarded(unitId_adType) != null)
                        AdListenerManager.getInstance().getRewarded(unitId_adType).markTimedOut();
                    AdEventReporter.reportSlotLoadFailure(adSlot, "is", UnionAdConstant.AdError.SDK_REQ_ERROR, "IronSource timeout");
                }
            });
        }
    }
}
