/*
 * AdManager is the single entry point that turns an ad slot request into a load for banner, feed,
 * vertical draw-video, splash or reward video ads. For most formats it asks the ADX manager which
 * source to use for the slot, reports that choice, and hands the request to LiquidAdLoader only
 * when the source is "adx". Other sources get an SDK_NOT_SUPPORT error. Banner, feed and
 * draw-video ads have static per-slot queues that the synchronous calls drain and refill in the
 * background. Reward video ads are dispatched to one of several network loaders by source name,
 * and a static per-slot cache of them is filled by waterfall preloading on the main-thread handler
 * and consumed once by loadRewardVideoAd.
 */
package com.ixnovio.union.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixnovio.adx.sdk.AdTool;
import com.ixnovio.adx.sdk.AdxHelper;
import com.ixnovio.adx.sdk.model.AdSetting;
import com.ixnovio.adx.sdk.tracker.ReportHandler;
import com.ixnovio.union.sdk.adloader.AdColonySdk;
import com.ixnovio.union.sdk.adloader.IronSourceLoader;
import com.ixnovio.union.sdk.adloader.LiquidAdLoader;
import com.ixnovio.union.sdk.adloader.MintegralSdk;
import com.ixnovio.union.sdk.adloader.UnityAdsLoader;
import com.ixnovio.union.sdk.adloader.VgAdLoader;
import com.ixnovio.union.sdk.callback.AdLoadCallback;
import com.ixnovio.union.sdk.callback.SourceRewardListener;
import com.ixnovio.union.sdk.callback.WaterfallRewardListener;
import com.ixnovio.union.sdk.report.AdEventReporter;
import com.ixnovio.union.sdk.feed.AdStatsCollector;
import com.ixnovio.union.sdk.util.AdLog;
import com.ixnovio.union.sdk.util.AdSourceType;
import com.ixnovio.union.sdk.util.CpmComparator;
import com.ixnovio.union.sdk.util.PreloadSwitch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager implements UnionAdManager {

    /**
     * Per-slot queues keyed by slot id; entries are removed from the head when served and appended
     * when a refill completes. The lists are plain ArrayLists held inside a concurrent map.
     */
    private static Map<Long, List<UnionFeedAd>> cacheFeedAd = new ConcurrentHashMap<>();
    private static Map<Long, List<UnionBannerAd>> cacheBannerAd = new ConcurrentHashMap<>();
    private static Map<Long, List<UnionDrawVideoAd>> cacheDrawVideoAd = new ConcurrentHashMap<>();
    /**
     * Reward video cache filled only by the preload onLoad callback, pruned by hasRewardBuff,
     * peeked by hasReadyMxCache, and cleared per slot by isWfCanShow after its head ad is served.
     */
    public static Map<Long, List<UnionRewardVideoAd>> cacheRewardVideoAd = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper, so the delayed preload body in preLoadWfVideoAd runs on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The instance lives in the nested Holder class, which Java initialises on its first use here,
     * so the singleton is created on the first get() call.
     */
    public static AdManager get() {
        return Holder.instance;
    }

    /**
     * Does nothing, so the static caches keep their ads for the life of the process.
     */
    @Override
    public void onRelease() {

    }

    /**
     * Only an "adx" source, matched case-insensitively, leads to a load. A null slot reports error
     * -1, and any other source reports SDK_NOT_SUPPORT to both the listener and the event
     * reporter.
     */
    public void fetchBannerAd(UnionAdSlot unionAdSlot, UnionBannerAd.UnionBannerAdListener listener) {
        if (unionAdSlot == null) {
            Log.e("UAD_LOG", "Banner广告请求配置为空 ");
            if (listener != null) {
                listener.onError(-1, "Banner广告请求配置为空");
            }
            return;
        }
        // If the chosen source is null, "adx".equalsIgnoreCase returns false and the
        // unsupported-source branch runs.
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(unionAdSlot.getSlotId());
        Log.d("UAD_LOG", "choose source=" + source);

        AdEventReporter.reportChooseSource(unionAdSlot, source);
        if ("adx".equalsIgnoreCase(source)) {
            // ADX banners are feed ads in the banner template (100).
            LiquidAdLoader.loadFeedAds(unionAdSlot, null, new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }

                @Override
                public void onLoad(List<UnionFeedAd> ads) {
                    // Each loaded feed ad is cast to UnionBannerAd, so the loader must return
                    // objects that implement UnionBannerAd or a ClassCastException is thrown here.
                    List<UnionBannerAd> bannerAds = new ArrayList<>();
                    for (UnionFeedAd ad : ads) {
                        bannerAds.add((UnionBannerAd) ad);
                    }
                    if (listener != null) {
                        listener.onLoad(bannerAds);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onError(UnionAdConstant.AdError.SDK_NOT_SUPPORT, "不支持广告源: " + source);
            }
            AdEventReporter.reportError(unionAdSlot.getSlotId(), source, UnionAdConstant.AdError.SDK_NOT_SUPPORT, "");
            Log.e("UAD_LOG", "不支持广告源: " + source);
        }
    }
    /**
     * 应用层调用banner广告的入口-同步方式
     * @param unionAdSlot banner广告参数
     * @return UnionBannerAd
     */
    @Override
    public UnionBannerAd loadBannerAd(UnionAdSlot unionAdSlot) {
        if (unionAdSlot == null) {
            Log.e("UAD_LOG", "banner广告请求配置为空 ");
            return null;
        }
        // Creates an empty queue on first use so the refill below has a list to append to.
        if (!cacheBannerAd.containsKey(unionAdSlot.getSlotId())) {
            cacheBannerAd.put(unionAdSlot.getSlotId(), new ArrayList<>());
        }
        if (cacheBannerAd.containsKey(unionAdSlot.getSlotId())) {
            final List<UnionBannerAd> ads = cacheBannerAd.get(unionAdSlot.getSlotId());
            UnionBannerAd nextAd = null;
            if (ads != null && ads.size() > 0) {
                nextAd = ads.remove(0);
                Log.d("UAD_LOG", "广告位 " + unionAdSlot.getSlotId() + " 缓存剩余 " + ads.size());
            }
            // Example: a queue of 2 returns one ad and leaves 1, so a fetch starts. A queue of 4
            // returns one and leaves 3, so no fetch starts.
            if (ads.size() < 2) {
                fetchBannerAd(unionAdSlot, new UnionBannerAd.UnionBannerAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e("UAD_LOG", "缓存banner广告失败 " + code + " : " + message);
                    }

                    @Override
                    public void onLoad(List<UnionBannerAd> ad) {
                        // The captured queue object is the one stored in the map, so ads appended
                        // here are what later calls remove.
                        if (ads != null) {
                            ads.addAll(ad);
                            Log.e("UAD_LOG", "缓存banner广告成功 size = " + ads.size());
                        }
                    }
                });
            }
            return nextAd;
        }
        return null;
    }

    /**
     * 竖版小视频广告预加载
     *
     * @param unionAdSlot 小视频广告参数
     * @param listener 广告回调接口
     */
    @Override
    public void loadDrawVideoAd(UnionAdSlot unionAdSlot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        if (unionAdSlot == null) {
            Log.e("UAD_LOG", "视频流广告请求配置为空 ");
            if (listener != null) {
                listener.onError(-1, "视频流广告请求配置为空 ");
            }
            return;
        }
        if (!cacheDrawVideoAd.containsKey(unionAdSlot.getSlotId())) {
            cacheDrawVideoAd.put(unionAdSlot.getSlotId(), new ArrayList<>());
        }
        List<UnionDrawVideoAd> drawVideoAds = new ArrayList<>();
        if (cacheDrawVideoAd.containsKey(unionAdSlot.getSlotId())) {
            final List<UnionDrawVideoAd> ads = cacheDrawVideoAd.get(unionAdSlot.getSlotId());
            // With a null listener, nothing is removed from the queue, though the refill check
            // below still runs.
            if (ads != null && ads.size() > 0 && listener != null) {
                // Takes min(queue size, adCount). Example: 5 cached with adCount 3 gives 3
                // delivered and 2 left, and since 2 < 3 a fetch follows. With 1 cached and adCount
                // 3, only 1 is delivered.
                int num = ads.size() > unionAdSlot.getAdCount() ? unionAdSlot.getAdCount() : ads.size();
                for (int i = 0; i < num; i++) {
                    UnionDrawVideoAd ad = ads.remove(0);
                    drawVideoAds.add(ad);
                }
                listener.onLoad(drawVideoAds);
                Log.d("UAD_LOG", "广告位 " + unionAdSlot.getSlotId() + " 缓存剩余 " + drawVideoAds.size());
            }
            // The fetch starts before the empty-queue error below, so the listener can receive
            // onError and later a load from the fetch.
            if (ads.size() < unionAdSlot.getAdCount()) {
                fetchDrawVideoAd(unionAdSlot, ads, listener);
            }
            // Also reached when adCount is 0: the loop takes nothing, onLoad has already received
            // an empty list, and this error fires as well.
            if (drawVideoAds.size() == 0 && listener != null){
                listener.onError(-1, "当前小视频广告缓存队列为空");
            }
            return;
        }
        if (listener != null) {
            listener.onError(-1, "视频流广告请求配置为空 ");
        }
    }

    /**
     * 视频流广告异步加载
     *
     * @param unionAdSlot 视频流广告入参
     * @param listener 回调接口
     */
    @Override
    public void loadDrawVideoAdAsync(UnionAdSlot unionAdSlot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        // Passes no queue, so results go to the listener rather than into cacheDrawVideoAd.
        fetchDrawVideoAd(unionAdSlot, null, listener);
    }

    /**
     * A liquid-only slot skips source selection and the choose-source report entirely. Otherwise
     * only "adx" loads, with the given list passed through to the loader.
     */
    private void fetchDrawVideoAd(UnionAdSlot unionAdSlot, List<UnionDrawVideoAd> cacheDrawVideos, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        if (unionAdSlot == null) {
            Log.e("UAD_LOG", "视频流广告请求配置为空");
            if (listener != null) {
                listener.onError(-1, "视频流广告请求配置为空");
            }
            return;
        }

        if (unionAdSlot.isUseLiquidOnly()) {
            LiquidAdLoader.loadDrawVideoAds(unionAdSlot, cacheDrawVideos, listener);
            return;
        }
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(unionAdSlot.getSlotId());
        AdEventReporter.reportChooseSource(unionAdSlot, source);
        if ("adx".equalsIgnoreCase(source)) {
            LiquidAdLoader.loadDrawVideoAds(unionAdSlot, cacheDrawVideos, listener);
        } else {
            if (listener != null) {
                listener.onError(UnionAdConstant.AdError.SDK_NOT_SUPPORT, "不支持广告源: " + source);
            }
            AdEventReporter.reportError(unionAdSlot.getSlotId(), source, UnionAdConstant.AdError.SDK_NOT_SUPPORT, "");
            Log.e("UAD_LOG", "不支持广告源: " + source);
        }
    }

    @Override
    public UnionFeedAd loadFeedAd(UnionAdSlot unionAdSlot) {
        if (unionAdSlot == null) {
            Log.e("UAD_LOG", "信息流广告请求配置为空 ");
            return null;
        }
        if (!cacheFeedAd.containsKey(unionAdSlot.getSlotId())) {
            cacheFeedAd.put(unionAdSlot.getSlotId(), new ArrayList<>());
        }
        if (cacheFeedAd.containsKey(unionAdSlot.getSlotId())) {
            final List<UnionFeedAd> ads = cacheFeedAd.get(unionAdSlot.getSlotId());
            UnionFeedAd nextAd = null;
            if (ads != null && ads.size() > 0) {
                nextAd = ads.remove(0);
                Log.d("UAD_LOG", "广告位 " + unionAdSlot.getSlotId() + " 缓存剩余 " + ads.size());
            }
            // Refill threshold of 2 as for banners; an empty queue returns null and still triggers
            // the fetch.
            if (ads.size() < 2) {
                fetchFeedAd(unionAdSlot, ads, null);
            }
            return nextAd;
        }
        return null;
    }

    @Override
    public void loadFeedAdAsync(UnionAdSlot unionAdSlot, UnionFeedAd.UnionFeedAdListener listener) {
        // Passes no queue list, so results go only to the caller's listener.
        fetchFeedAd(unionAdSlot, null, listener);
    }

    /**
     * Both cacheFeedAds and listener may be null depending on the caller. They are forwarded
     * unchanged to LiquidAdLoader.loadFeedAds.
     */
    private void fetchFeedAd(final UnionAdSlot unionAdSlot, final List<UnionFeedAd> cacheFeedAds, UnionFeedAd.UnionFeedAdListener listener) {
        if (unionAdSlot == null) {
            Log.e("UAD_LOG", "信息流广告请求配置为空 ");
            if (listener != null) {
                listener.onError(-1, "信息流广告请求配置为空");
            }
            return;
        }
        
        if (unionAdSlot.isUseLiquidOnly()) {
            LiquidAdLoader.loadFeedAds(unionAdSlot, cacheFeedAds, listener);
            return;
        }
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(unionAdSlot.getSlotId());
        AdEventReporter.reportChooseSource(unionAdSlot, source);
        if ("adx".equalsIgnoreCase(source)) {
            // An ad count of 0 is replaced by the configured fetch count for the slot. This
            // mutates the caller's slot, so later requests reuse the value; liquid-only slots skip
            // this default.
            if (unionAdSlot.getAdCount() == 0) {
                unionAdSlot.setAdCount(AdTool.getAdTool().getAdxManager().getFetchCount(unionAdSlot.getSlotId()));
            }
            LiquidAdLoader.loadFeedAds(unionAdSlot, cacheFeedAds, listener);
        } else {
            if (listener != null) {
                listener.onError(UnionAdConstant.AdError.SDK_NOT_SUPPORT, "不支持广告源: " + source);
            }
            AdEventReporter.reportError(unionAdSlot.getSlotId(), source, UnionAdConstant.AdError.SDK_NOT_SUPPORT, "");
            Log.e("UAD_LOG", "不支持广告源: " + source);
        }
    }

    @Override
    public void loadRewardVideoAd(final UnionAdSlot unionAdSlot, final String rewardName, final UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        if (unionAdSlot == null) {
            Log.e("UAD_LOG", "激励视频广告请求配置为空 ");
            if (listener != null) {
                listener.onError(-1, "激励视频广告请求配置为空");
            }
            return;
        }
        boolean isWaterfallAdx = AdTool.getAdTool().getAdxManager().isWaterfullEnable();
        Log.d("UAD_LOG","isWaterfullEnable 瀑布流开关：" + isWaterfallAdx);
        if (isWaterfallAdx) {
            List<AdSetting.Data.SlotConfig.WaterfallConfig.WfSource> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(unionAdSlot.getSlotId());
            // A list is usable only when it is non-null, non-empty and its first entry has a
            // non-empty unit id; later entries are not inspected.
            boolean isWfReq = wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getUnitId());
            if (isWfReq) {
                // isWf is false here, which is what lets isWfCanShow serve from the cache.
                if (isWfCanShow(unionAdSlot, listener, false)) {
                    Log.e("UAD_LOG", "使用瀑布流缓存加载成功 ");
                    return;
                }
            } else {
                // Cleared only when the slot has no usable waterfall list. If the list is usable
                // but no cached ad could be served, the flag stays true and the live load below is
                // tagged wf_switch "1".
                isWaterfallAdx = false;
            }
        }
        unionAdSlot.setWf_switch(isWaterfallAdx ? "1" : "0");
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(unionAdSlot.getSlotId());
        Log.e("UAD_LOG", "走线上逻辑 是否是瀑布流且无缓存:" + isWaterfallAdx + " source=" + source);
        unionAdSlot.setSource(source);
        // The unit id and wait time are looked up for the source just chosen, so both follow that
        // choice rather than the waterfall list.
        unionAdSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(unionAdSlot.getSlotId(), source));
        unionAdSlot.setWait_time(AdTool.getAdTool().getAdxManager().getUnitWaitTime(unionAdSlot.getSlotId(), source));
        fetchRewardVideoAd(unionAdSlot, listener, new SourceRewardListener(unionAdSlot , source, listener), false, rewardName);
    }

    /**
     * Serves only when the slot has a valid cached ad, a listener exists and isWf is false. It
     * copies the head ad's cache time, waterfall sort and CPM onto the slot, forces the ad count
     * to 1, reports the cache use and then delivers the ad.
     */
    private boolean isWfCanShow(UnionAdSlot unionAdSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, boolean isWf) {
        // hasRewardBuff removes expired entries ahead of the first valid one, so index 0 is that
        // valid ad when this branch runs.
        if (hasRewardBuff(unionAdSlot) && listener != null && !isWf) {
            Log.e("UAD_LOG", "读取瀑布流缓存激励视频内容 cpm = " + cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getCpm()
                    + " cacheTime=" + cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getCacheTime()
                    + " wfSort=" + cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getWfSort()
                    + " dsp=" + cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getAdInfo().dsp
                    + " placementId=" + cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getAdInfo().placementId
                    + " slot_id=" + unionAdSlot.getSlotId());
            unionAdSlot.setCache_time(cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getCacheTime());
            unionAdSlot.setWf_switch("1");
            unionAdSlot.setWf_sort(cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getWfSort());
            unionAdSlot.setCpm(cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getCpm());
            unionAdSlot.setAdCount(1);
            AdEventReporter.reportCacheUsed(cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getAdInfo());
            listener.onLoad(cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0));
            // Drops the slot's whole list, not just the served ad, so any other cached ads for the
            // slot are discarded. The next preload success starts a new list.
            cacheRewardVideoAd.remove(unionAdSlot.getSlotId());
            return true;
        }
        return false;
    }

    /**
     * Dispatches by source name, matched case-insensitively. A blank unit id is filled from config
     * first, the request is reported, and the start time is stamped before any loader runs so
     * loaders can measure elapsed time from it. MintegralSdk is the only network loader called
     * without the AdLoadCallback.
     */
    private void fetchRewardVideoAd(final UnionAdSlot unionAdSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final AdLoadCallback callback , final boolean isWf, final String rewardName) {
        if (unionAdSlot.isUseLiquidOnly()) {
            LiquidAdLoader.loadRewardVideoAd(unionAdSlot, listener);
            return;
        }

        long slotId = unionAdSlot.getSlotId();
        String sourceName = unionAdSlot.getSource();
        Log.d("UAD_LOG", unionAdSlot + " 选择广告源: " + sourceName + "unitId:" + unionAdSlot.getUnitId());
        if (TextUtils.isEmpty(unionAdSlot.getUnitId())) {
            unionAdSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(unionAdSlot.getSlotId(), sourceName));
        }
        AdEventReporter.reportRewardRequest(unionAdSlot, sourceName, rewardName);
        unionAdSlot.setStartFetchTime(System.currentTimeMillis());
        if ("adx".equalsIgnoreCase(sourceName)) {
            LiquidAdLoader.loadRewardVideoAd(unionAdSlot, listener);
        } else if ("vg".equalsIgnoreCase(sourceName)) {
            VgAdLoader.loadVgAd(unionAdSlot, listener, callback, "", rewardName, isWf);
        } else if ("adc".equalsIgnoreCase(sourceName)) {
            AdColonySdk.loadAdColonyAd(unionAdSlot, listener, callback, "", rewardName, isWf);
        }else if ("ut".equalsIgnoreCase(sourceName)) {
            UnityAdsLoader.loadUnityAd(unionAdSlot, listener, callback, "", rewardName, isWf);
        }else if ("is".equalsIgnoreCase(sourceName)) {
            IronSourceLoader.loadIronSourceAd(unionAdSlot, listener, callback, "", rewardName, isWf);
        }else if ("fb".equalsIgnoreCase(sourceName) || "lv".equalsIgnoreCase(sourceName)) {
            // fb 与 lv 广告源不做处理
        } else if ("mx".equalsIgnoreCase(sourceName)) {
            MintegralSdk.loadMintegralAd(unionAdSlot, listener, rewardName, isWf);
        } else {
            // Any other source name, including null, first triggers a config reload through
            // AdxHelper and then reports SDK_NOT_SUPPORT.
            AdxHelper.loadAdConfig(null, false);
            if (listener != null) {
                listener.onError(UnionAdConstant.AdError.SDK_NOT_SUPPORT, "不支持广告源: " + sourceName);
            }
            AdEventReporter.reportError(slotId, sourceName, UnionAdConstant.AdError.SDK_NOT_SUPPORT, sourceName + " " + rewardName);
            Log.e("UAD_LOG", "不支持广告源: " + sourceName);
        }
    }

    /**
     * 瀑布流广告
     * @param unionAdSlot 广告slot配置
     * @param wfList 瀑布流列表
     * @param listener 回调
     */
    public void fetchWfRewardVideoAd(UnionAdSlot unionAdSlot, List<AdSetting.Data.SlotConfig.WaterfallConfig.WfSource> wfList, UnionRewardVideoAd.UnionRewardVideoAdListener listener, boolean isWf) {
        if (unionAdSlot.isUseLiquidOnly()) {
            LiquidAdLoader.loadRewardVideoAd(unionAdSlot, listener);
            return;
        }

        unionAdSlot.setSource(wfList.get(0).getSource());
        unionAdSlot.setWf_switch("1");
        unionAdSlot.setUnitId(wfList.get(0).getUnitId());
        // The CPM arrives as a string, so "1.25" becomes 1.25. A non-numeric or null value throws
        // here, before any request is made.
        unionAdSlot.setCpm(Double.parseDouble(wfList.get(0).getCpm()));
        unionAdSlot.setWf_sort(wfList.get(0).getSort() + "");
        unionAdSlot.setValid_time(wfList.get(0).getValidTime());
        unionAdSlot.setWait_time(wfList.get(0).getWaitTime());
        // 预加载时，若已有可展示的 mx 缓存则不再继续请求
        boolean cacheAvailable = hasReadyMxCache(unionAdSlot);
        Log.d("UAD_LOG", "是否已经存在相同source，且cpm高的广告：" + cacheAvailable);
        // Only preload calls (isWf true) stop here. The slot fields are already set, and the head
        // is left in the list.
        if (cacheAvailable && isWf) {
            return;
        }
        // The caller's list is mutated; preLoadWfVideoAd passes a copy so the configured list
        // keeps its entries.
        wfList.remove(0);
        Log.e("UAD_LOG", "请求瀑布流激励视频 slotId=" + unionAdSlot.getSlotId() + " unitId=" + unionAdSlot.getUnitId());
        fetchRewardVideoAd(unionAdSlot, listener, new WaterfallRewardListener(unionAdSlot, wfList, listener, isWf), isWf, "");
    }

    /**
     * Walks the slot's cache in order and returns true at the first valid ad, reporting and
     * removing each expired ad it passes. The i-- undoes the index shift after removal: for
     * [expired, valid], index 0 is removed, i goes back to -1, the loop increments it to 0, and
     * the valid ad now at 0 returns true. If every entry has expired, the list ends empty but
     * stays in the map.
     */
    private boolean hasRewardBuff(UnionAdSlot unionAdSlot) {
        if (cacheRewardVideoAd.size() > 0 && cacheRewardVideoAd.containsKey(unionAdSlot.getSlotId()) && cacheRewardVideoAd.get(unionAdSlot.getSlotId()) != null && cacheRewardVideoAd.get(unionAdSlot.getSlotId()).size() > 0) {
            for (int i = 0; i < cacheRewardVideoAd.get(unionAdSlot.getSlotId()).size(); i++) {
                if (cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(i).isValid()) {
                    return true;
                } else {
                    ReportHandler.onEvent("ad_cache_timeout", AdEventReporter.buildParams(cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(i).getAdInfo()));
                    cacheRewardVideoAd.get(unionAdSlot.getSlotId()).remove(i--);
                }
            }
        }
        return false;
    }

    /**
     * Checks only the head entry, and only when its source is exactly "mx" (case-sensitive). It
     * then checks whether the interstitial or the reward object is present and ready, depending on
     * the slot's source type.
     */
    private boolean hasReadyMxCache(UnionAdSlot unionAdSlot) {
        if (cacheRewardVideoAd.size() > 0 && cacheRewardVideoAd.containsKey(unionAdSlot.getSlotId()) && cacheRewardVideoAd.get(unionAdSlot.getSlotId()) != null && cacheRewardVideoAd.get(unionAdSlot.getSlotId()).size() > 0) {
            if ("mx".equals(cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getAdInfo().source)) {
                // 类型为 6 时检查插屏广告，否则检查激励广告
                if (UnionAdConstant.VAD_TYPE_Interstitial == AdSourceType.getSourceType(unionAdSlot.getSlotId())) {
                    return cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getMaxInterstitialAd() != null && cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getMaxInterstitialAd().isReady();
                }
                return cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getMaxRewardAd() != null && cacheRewardVideoAd.get(unionAdSlot.getSlotId()).get(0).getMaxRewardAd().isReady();
            }
        }
        return false;
    }

    @Override
    public void loadSplashAd(UnionAdSlot unionAdSlot, UnionSplashAd.UnionSplashAdListener unionSplashAdListener, long timeoutMillis) {
        if (unionAdSlot == null) {
            Log.e("UAD_LOG", "开屏广告请求配置为空");
            if (unionSplashAdListener != null) {
                unionSplashAdListener.onError(-1, "开屏广告请求配置为空");
            }
            return;
        }

        if (unionAdSlot.isUseLiquidOnly()) {
            LiquidAdLoader.loadSplashAd(unionAdSlot, unionSplashAdListener, timeoutMillis);
            return;
        }
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(unionAdSlot.getSlotId());
        AdEventReporter.reportChooseSource(unionAdSlot, source);
        if ("adx".equalsIgnoreCase(source)) {
            AdStatsCollector.reportRequest(0);
            LiquidAdLoader.loadSplashAd(unionAdSlot, unionSplashAdListener, timeoutMillis);
        } else {
            if (unionSplashAdListener != null) {
                unionSplashAdListener.onError(UnionAdConstant.AdError.SDK_NOT_SUPPORT, "不支持广告源: " + source);
            }
            AdEventReporter.reportError(unionAdSlot.getSlotId(), source, UnionAdConstant.AdError.SDK_NOT_SUPPORT, "");
            Log.e("UAD_LOG", "不支持广告源: " + source);
        }
    }

    /**
     * 预缓存瀑布流激励广告
     * @param delay 启动加载时间
     */
    public void preLoadWfVideoAd(long delay, List<Long> slotIdBuff) {
        if (PreloadSwitch.isPreloadDisabled()) {
            return;
        }

        // A negative delay is clamped, so -500 becomes 0 and the work is posted to run as soon as
        // possible.
        if (delay < 0) {
            delay = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The switch is read when the runnable runs, not when it is scheduled, so a change
                // during the delay is honoured.
                boolean isWaterfallAdx = AdTool.getAdTool().getAdxManager().isWaterfullEnable();
                Log.d("UAD_LOG","isWaterfullEnable 瀑布流开关：" + isWaterfallAdx);
                if (!isWaterfallAdx) {
                    return;
                }
                List<Long> sidBuff;
                // A null or empty argument falls back to the configured slot list; a non-empty
                // argument is used as given.
                if (slotIdBuff == null || slotIdBuff.size() == 0) {
                    sidBuff = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
                } else {
                    sidBuff = slotIdBuff;
                }
                boolean preLoadSwitch = sidBuff != null && sidBuff.size() != 0;
                if (!preLoadSwitch) {
                    return;
                }

                Log.d("UAD_LOG", "sidBuff 需要缓存的大小：" + sidBuff.size() + " 缓存slot_id=" + sidBuff.get(0));
                for (int i = 0; i < sidBuff.size(); i++) {
                    // Each slot gets a fresh UnionAdSlot with an ad count of 1 rather than a
                    // caller-supplied slot.
                    final UnionAdSlot adSlot = new UnionAdSlot.Builder()
                            .setSlotId(sidBuff.get(i))
                            .setAdCount(1)
                            .build();
                    List<AdSetting.Data.SlotConfig.WaterfallConfig.WfSource> wfList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
                    // Uses the same usability rule as loadRewardVideoAd: the list must be
                    // non-empty and its first entry must have a unit id. Slots failing it are
                    // skipped.
                    boolean isWfReq = wfList != null && wfList.size() != 0 && !TextUtils.isEmpty(wfList.get(0).getUnitId());
                    Log.d("UAD_LOG", "isWfReq=" + isWfReq);
                    if (!isWfReq) {
                        continue;
                    }
                    // Copies the entries so that the remove(0) in fetchWfRewardVideoAd shortens
                    // only this copy, not the list returned by getWfSoList.
                    List<AdSetting.Data.SlotConfig.WaterfallConfig.WfSource> wfBuff = new ArrayList<>();
                    for (int j = 0; j < wfList.size(); j++) {
                        wfBuff.add(wfList.get(j));
                    }
                    Log.d("UAD_LOG", adSlot.getSlotId() + "--> wfList.size= " + wfList.size());
                    fetchWfRewardVideoAd(adSlot, wfBuff, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            Log.e("UAD_LOG", "缓存激励视频失败 slotId: " + adSlot.getSlotId() + message);
                        }

                        @Override
                        public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
                            try {
                                AdLog.e("UAD_LOG", Thread.currentThread().getName() + " slotId=" + adSlot.getSlotId()
                                        + " 缓存激励视频成功 cpm=" + unionRewardVideoAd.getCpm()
                                        + " dsp=" + unionRewardVideoAd.getAdInfo().dsp
                                        + " placementId=" + unionRewardVideoAd.getAdInfo().placementId);
                                // Each new ad is appended and the list re-sorted with
                                // CpmComparator. This keeps the head entry as the one isWfCanShow
                                // serves and hasReadyMxCache checks.
                                if (cacheRewardVideoAd.containsKey(adSlot.getSlotId())) {
                                    cacheRewardVideoAd.get(adSlot.getSlotId()).add(unionRewardVideoAd);
                                    Collections.sort(cacheRewardVideoAd.get(adSlot.getSlotId()), new CpmComparator());
                                } else {
                                    // The first ad for a slot creates its list; a single entry
                                    // needs no sort.
                                    List<UnionRewardVideoAd> ads = new ArrayList<>();
                                    ads.add(unionRewardVideoAd);
                                    cacheRewardVideoAd.put(adSlot.getSlotId(), ads);
                                }
                                AdLog.d("UAD_LOG", "瀑布流激励视频缓存广告位 " + adSlot.getSlotId() + " 缓存大小 " + cacheRewardVideoAd.get(adSlot.getSlotId()).size());
                            } catch (Exception e) {
                                AdLog.e("UAD_LOG", "激励视频缓存异常: " + e.getMessage());
                            }
                        }
                    }, true);
                }
            }

        }, delay);

    }
    
    /**
     * Holds the singleton; the private constructor only stops Holder itself from being
     * instantiated.
     */
    static class Holder {
        private static AdManager instance = new AdManager();

        private Holder() {}
    }

}
