/*
 * Converts a UnionAdSlot into a LiquidAdSlot and requests feed, reward video, draw video or splash
 * ads through AdTool's ADX manager. Each returned ad is wrapped in the union SDK's entry types for
 * the caller. The static adLoadCallback is shared by the feed, reward and draw paths: when it is
 * non-null, errors, empty results and payload-bearing ads go to it instead of the listener. The
 * splash path never consults it. Each SDK listener checks for a failure, an empty response and a
 * non-empty payload (and, for reward video, a backup list) before it builds AdInfo and delivers
 * the ad.
 */
package com.ixnovio.union.sdk.adloader;

import android.text.TextUtils;
import android.util.Log;

import com.ixnovio.adx.sdk.AdTool;
import com.ixnovio.adx.sdk.LiquidAdSlot;
import com.ixnovio.adx.sdk.LiquidDrawVideoAd;
import com.ixnovio.adx.sdk.LiquidFeedAd;
import com.ixnovio.adx.sdk.LiquidRewardVideoAd;
import com.ixnovio.adx.sdk.LiquidSplashAd;
import com.ixnovio.adx.sdk.tracker.ReportHandler;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.UnionDrawVideoAd;
import com.ixnovio.union.sdk.UnionFeedAd;
import com.ixnovio.union.sdk.UnionRewardVideoAd;
import com.ixnovio.union.sdk.UnionSplashAd;
import com.ixnovio.union.sdk.callback.AdLoadCallback;
import com.ixnovio.union.sdk.feed.AdInfo;
import com.ixnovio.union.sdk.feed.AdLoadRequest;
import com.ixnovio.union.sdk.feed.AdStatsCollector;
import com.ixnovio.union.sdk.feed.DrawVideoAdEntry;
import com.ixnovio.union.sdk.feed.FeedAdEntry;
import com.ixnovio.union.sdk.report.AdEventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载Liquid的信息流、激励视频、视频流和开屏广告
 */
public final class LiquidAdLoader {
    // 设置后由它接收占位符和备用列表，代替广告监听
    private static AdLoadCallback adLoadCallback;

    /**
     * Issues one loadFeedAd request per unit of getAdCount(). With adCount = 3 the listener can
     * receive up to three separate onLoad or onError calls, one per batch. An adCount of 0 or less
     * sends no request and produces no callback. Loaded ads go to adListener when it is non-null,
     * and are appended to feedAdList only when there is no listener.
     */
    public static void loadFeedAds(final UnionAdSlot unionAdSlot, final List<UnionFeedAd> feedAdList,
                                   final UnionFeedAd.UnionFeedAdListener adListener) {
        // A null slot ends the call before any request and reports code -1 to the listener if
        // there is one.
        if (null == unionAdSlot) {
            if (null != adListener) {
                adListener.onError(-1, "请求Liquid信息流广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid信息流广告 unionAdSlot = null");
            return;
        }

        Log.d("UAD_LOG", "请求Liquid信息流广告 adCount = " + unionAdSlot.getAdCount());

        // Built once and reused by every request in the loop below. The feed slot carries no
        // orientation or express size; the size is copied into each AdInfo later instead.
        final LiquidAdSlot liquidAdSlot =
                new LiquidAdSlot.Builder().setSlotId(unionAdSlot.getSlotId()).setAppInfo(unionAdSlot.getAppInfo())
                        .setWebInfo(unionAdSlot.getWebInfo()).setPlugin(unionAdSlot.isPlugin()).build();

        for (int index = 0; index < unionAdSlot.getAdCount(); index++) {
            AdTool.getAdTool().getAdxManager().loadFeedAd(liquidAdSlot, new LiquidFeedAd.FeedAdListener() {
                @Override
                public void onError(final int code, final String message) {
                    // When the shared callback is set, the error code and message are not
                    // forwarded: the callback receives the fixed pair "__sdk__gg"/"adx" instead,
                    // and the listener is skipped.
                    if (null != adLoadCallback) {
                        adLoadCallback.onPayload("__sdk__gg", "adx");
                    } else if (null != adListener) {
                        adListener.onError(code, message);
                    }
                    Log.e("UAD_LOG", "请求Liquid广告失败 " + code + " : " + message);
                }

                @Override
                public void onLoad(List<LiquidFeedAd> feedAds) {
                    // A null or empty batch is handled like an error, but the listener path
                    // reports code -1 instead of an SDK code.
                    if (null == feedAds || feedAds.size() == 0) {
                        if (null != adLoadCallback) {
                            adLoadCallback.onPayload("__sdk__gg", "adx");
                        } else if (null != adListener) {
                            adListener.onError(-1, "请求Liquid信息流广告无返回数据");
                        }
                        Log.e("UAD_LOG", "请求Liquid信息流广告无返回数据");
                        return;
                    }

                    // Collects this batch only. Each request in the outer loop has its own list,
                    // so results from separate requests are never merged into one onLoad call.
                    List<UnionFeedAd> retFeedAds = new ArrayList<>();
                    LiquidFeedAd ad;
                    for (int i = 0; i < feedAds.size(); i++) {
                        ad = feedAds.get(i);
                        // Null entries are skipped. If every entry is null, the listener still
                        // gets onLoad with an empty list.
                        if (null == ad) {
                            continue;
                        }
                        String payload = ad.getPayload();
                        // A non-empty payload ends the whole batch. For ads [A, B, C] where B
                        // carries a payload, C is never examined. A stays in retFeedAds but onLoad
                        // is not called. On the no-listener path, A remains in feedAdList.
                        if (!TextUtils.isEmpty(payload)) {
                            if (null != adLoadCallback) {
                                adLoadCallback.onPayload(payload, ad.getExtraInfo());
                            } else if (null != adListener) {
                                adListener.onError(-1, "请求Liquid信息流广告返回占位符");
                            }
                            Log.d("UAD_LOG", "请求Liquid信息流广告返回占位符");
                            return;
                        }

                        // Size and template come from the caller's slot, not from the returned ad,
                        // so every entry of the batch shares them. The second AdInfo argument is
                        // an empty string on every path in this class.
                        AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                        adInfo.expressWidth = unionAdSlot.getExpressViewWidth();
                        adInfo.expressHeight = unionAdSlot.getExpressViewHeight();
                        adInfo.template = unionAdSlot.getTemplate();
                        FeedAdEntry feedAd = new FeedAdEntry(feedAds.get(i), adInfo);
                        if (adListener != null) {
                            retFeedAds.add(feedAd);
                        } else if (null != feedAdList) {
                            feedAdList.add(feedAd);
                        }
                        Log.d("UAD_LOG", "请求Liquid信息流广告成功 " + feedAd.toString());
                    }
                    // Reached only when no entry in the batch had a payload.
                    if (adListener != null) {
                        adListener.onLoad(retFeedAds);
                    }
                }
            });
        }
    }

    /**
     * Sends a single request regardless of getAdCount(), which is only logged, and adds the slot
     * orientation to the LiquidAdSlot. The response is sorted in order of precedence: backup list
     * first, then empty payload as success, then payload.
     */
    public static void loadRewardVideoAd(final UnionAdSlot unionAdSlot,
                                          final UnionRewardVideoAd.UnionRewardVideoAdListener adListener) {
        if (null == unionAdSlot) {
            if (null != adListener) {
                adListener.onError(-1, "请求Liquid激励视频广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid激励视频广告 unionAdSlot = null");
            return;
        }
        Log.d("UAD_LOG", "请求Liquid激励视频广告 adCount = " + unionAdSlot.getAdCount());

        final LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder().setSlotId(unionAdSlot.getSlotId())
                .setOrientation(unionAdSlot.getOrientation()).setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo()).setPlugin(unionAdSlot.isPlugin()).build();

        AdTool.getAdTool().getAdxManager().loadRewardVideoAd(liquidAdSlot, new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(final int code, final String message) {
                if (null != adLoadCallback) {
                    adLoadCallback.onPayload("__sdk__gg", "adx");
                } else if (null != adListener) {
                    adListener.onError(code, message);
                }
                Log.e("UAD_LOG", "请求Liquid激励视频广告失败 " + code + " : " + message);
            }

            @Override
            public void onLoad(LiquidRewardVideoAd rewardVideoAd) {
                if (null == rewardVideoAd) {
                    if (null != adLoadCallback) {
                        adLoadCallback.onPayload("__sdk__gg", "adx");
                    } else if (null != adListener) {
                        adListener.onError(-1, "请求Liquid激励视频广告无返回数据");
                    }
                    Log.e("UAD_LOG", "请求Liquid激励视频广告无返回数据");
                    return;
                }

                List<String> adx_backup_list = rewardVideoAd.getAdxBackupList();
                String payload = rewardVideoAd.getPayload();
                Log.d("UAD_LOG", "choose payload=" + (null == adx_backup_list ? 0 : adx_backup_list.size()));
                // The backup list outranks the payload: a non-empty list returns here whether or
                // not a payload is also present. The list is handed to the shared callback only
                // when that callback exists and isComplete() is false. A completed or absent
                // callback leads to an error on the listener instead.
                if (null != adx_backup_list && adx_backup_list.size() != 0) {
                    if (null != adLoadCallback && !adLoadCallback.isComplete()) {
                        AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                        adInfo.expressWidth = unionAdSlot.getExpressViewWidth();
                        adInfo.expressHeight = unionAdSlot.getExpressViewHeight();
                        // The request wraps the loaded ad together with an AdInfo that carries
                        // express size but no template, so loadBackup gets the same shape of
                        // object the success path would deliver.
                        AdLoadRequest request = new AdLoadRequest(rewardVideoAd, adInfo);
                        adLoadCallback.loadBackup(adx_backup_list, request);
                        adLoadCallback.setExtraInfo(rewardVideoAd.getExtraInfo());
                    } else {
                        if (null != adListener) {
                            adListener.onError(-1, "请求Liquid激励视频广告返回占位符");
                        }
                    }
                    Log.d("UAD_LOG", "请求Liquid激励视频广告返回占位符");
                    return;
                }
                // An empty payload with no backup list is the only success case. This method has
                // no list parameter, so the request is delivered only through adListener, and is
                // dropped if the listener is null.
                if (TextUtils.isEmpty(payload)) {
                    AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                    adInfo.expressWidth = unionAdSlot.getExpressViewWidth();
                    adInfo.expressHeight = unionAdSlot.getExpressViewHeight();
                    AdLoadRequest request = new AdLoadRequest(rewardVideoAd, adInfo);
                    if (adListener != null) {
                        adListener.onLoad(request);
                    }
                    Log.d("UAD_LOG", "请求Liquid激励视频广告成功 " + request.toString());
                } else {
                    // A payload goes to the shared callback together with the ad's extra info.
                    // Without a callback, the listener sees code -1.
                    if (null != adLoadCallback) {
                        adLoadCallback.onPayload(payload, rewardVideoAd.getExtraInfo());
                    } else if (adListener != null) {
                        adListener.onError(-1, "请求Liquid激励视频广告返回占位符");
                    }
                    Log.d("UAD_LOG", "请求Liquid激励视频广告返回占位符");
                }
            }
        });
    }

    /**
     * Follows the same pattern as loadFeedAds. It sends one loadDrawVideoAd request per
     * getAdCount(). Results go to adListener when present and otherwise into unionDrawVideoAdList.
     * The shared callback takes errors, empty batches and payloads. Unlike the feed path, AdInfo
     * gets no template here.
     */
    public static void loadDrawVideoAds(final UnionAdSlot unionAdSlot, final List<UnionDrawVideoAd> unionDrawVideoAdList,
                                        final UnionDrawVideoAd.UnionDrawVideoAdListener adListener) {
        if (null == unionAdSlot) {
            if (null != adListener) {
                adListener.onError(-1, "请求Liquid视频流广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid视频流广告 unionAdSlot = null");
            return;
        }
        Log.d("UAD_LOG", "请求Liquid视频流广告 adCount = " + unionAdSlot.getAdCount());

        final LiquidAdSlot liquidAdSlot =
                new LiquidAdSlot.Builder().setSlotId(unionAdSlot.getSlotId()).setAppInfo(unionAdSlot.getAppInfo())
                        .setWebInfo(unionAdSlot.getWebInfo()).setPlugin(unionAdSlot.isPlugin()).build();

        for (int index = 0; index < unionAdSlot.getAdCount(); index++) {
            AdTool.getAdTool().getAdxManager().loadDrawVideoAd(liquidAdSlot, new LiquidDrawVideoAd.DrawVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (null != adLoadCallback) {
                        adLoadCallback.onPayload("__sdk__gg", "adx");
                    } else if (null != adListener) {
                        adListener.onError(code, message);
                    }
                    Log.e("UAD_LOG", "请求Liquid视频流广告失败 " + code + " : " + message);
                }

                @Override
                public void onLoad(List<LiquidDrawVideoAd> drawVideoAdList) {
                    if (null == drawVideoAdList || drawVideoAdList.size() == 0) {
                        if (null != adLoadCallback) {
                            adLoadCallback.onPayload("__sdk__gg", "adx");
                        } else if (null != adListener) {
                            adListener.onError(-1, "请求Liquid视频流广告无返回数据");
                        }
                        Log.e("UAD_LOG", "请求Liquid视频流广告无返回数据");
                        return;
                    }

                    List<UnionDrawVideoAd> retVideoAdList = new ArrayList<>();
                    LiquidDrawVideoAd ad;
                    for (int i = 0; i < drawVideoAdList.size(); i++) {
                        ad = drawVideoAdList.get(i);
                        // Null entries are skipped without ending the batch. A batch made only of
                        // nulls yields onLoad with an empty list.
                        if (null == ad) {
                            continue;
                        }
                        String payload = ad.getPayload();
                        // Ads without a payload are wrapped. The first ad with a payload ends the
                        // batch as in the feed path, so entries already in retVideoAdList are not
                        // delivered through onLoad, while entries already added to
                        // unionDrawVideoAdList stay there.
                        if (TextUtils.isEmpty(payload)) {
                            AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                            adInfo.expressWidth = unionAdSlot.getExpressViewWidth();
                            adInfo.expressHeight = unionAdSlot.getExpressViewHeight();
                            DrawVideoAdEntry drawVideoAdEntry = new DrawVideoAdEntry(drawVideoAdList.get(i), adInfo);
                            if (adListener != null) {
                                retVideoAdList.add(drawVideoAdEntry);
                            } else if (null != unionDrawVideoAdList) {
                                unionDrawVideoAdList.add(drawVideoAdEntry);
                            }
                            Log.d("UAD_LOG", "请求Liquid视频流流广告成功 " + drawVideoAdEntry.toString());
                        } else {
                            if (null != adLoadCallback) {
                                adLoadCallback.onPayload(payload, ad.getExtraInfo());
                            } else if (null != adListener) {
                                adListener.onError(-1, "请求Liquid视频流广告返回占位符");
                            }
                            Log.d("UAD_LOG", "请求Liquid视频流广告返回占位符");
                            return;
                        }
                    }
                    if (adListener != null) {
                        adListener.onLoad(retVideoAdList);
                    }
                }
            });
        }
    }

    /**
     * Ignores adCount and the shared callback. The timeout is passed to the ADX manager along with
     * the request and is only echoed in the timeout log here. Every listener notification is gated
     * by a return value from AdStatsCollector.status.
     */
    public static void loadSplashAd(final UnionAdSlot unionAdSlot,
                                     final UnionSplashAd.UnionSplashAdListener unionSplashAdListener,
                                     final long timeout) {
        if (null == unionAdSlot) {
            if (null != unionSplashAdListener) {
                unionSplashAdListener.onError(-1, "请求Liquid开屏广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid开屏广告 unionAdSlot = null");
            return;
        }

        final LiquidAdSlot liquidAdSlot =
                new LiquidAdSlot.Builder().setSlotId(unionAdSlot.getSlotId()).setAppInfo(unionAdSlot.getAppInfo())
                        .setWebInfo(unionAdSlot.getWebInfo()).setPlugin(unionAdSlot.isPlugin()).build();

        AdTool.getAdTool().getAdxManager().loadSplashAd(liquidAdSlot, new LiquidSplashAd.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (null != unionSplashAdListener) {
                    // status(-1) is called only when a listener exists. The listener hears about
                    // the failure only when it returns -1; any other value suppresses onError,
                    // though the failure is still logged.
                    int status = AdStatsCollector.status(-1);
                    if (status == -1) {
                        unionSplashAdListener.onError(-1, "请求Liquid开屏广告失败 " + code + " : " + message);
                    }
                }
                Log.e("UAD_LOG", "请求Liquid开屏广告失败 " + code + " : " + message);
            }

            @Override
            public void onTimeout() {
                if (null != unionSplashAdListener) {
                    // Same gate as onError: onTimeout fires only when status(-1) returns -1.
                    int status = AdStatsCollector.status(-1);
                    if (status == -1) {
                        unionSplashAdListener.onTimeout();
                    }
                }
                Log.e("UAD_LOG", "请求Liquid开屏广告超时 timeout = " + timeout);
            }

            @Override
            public void onLoad(LiquidSplashAd splashAd) {
                if (null == splashAd) {
                    if (null != unionSplashAdListener) {
                        // A null ad goes through the same status(-1) gate as the error and timeout
                        // paths before the listener sees code -1.
                        int status = AdStatsCollector.status(-1);
                        if (status == -1) {
                            unionSplashAdListener.onError(-1, "请求Liquid开屏广告无返回数据");
                        }
                    }
                    Log.e("UAD_LOG", "请求Liquid开屏广告无返回数据");
                } else {
                    AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                    // The wrapper is created before the status check, so it exists even when the
                    // ad is then dropped.
                    AdStatsCollector adStats = new AdStatsCollector(splashAd, adInfo);

                    // When status(1) returns 1, the ad is discarded. An "ad_drop" event built from
                    // adInfo is sent through ReportHandler, and the listener is not called. Any
                    // other result delivers the wrapper through onLoad.
                    int status = AdStatsCollector.status(1);
                    if (status == 1) {
                        ReportHandler.onEvent("ad_drop", AdEventReporter.buildParams(adInfo));
                        Log.d("UAD_LOG", "请求Liquid开屏广告丢弃 ");
                    } else {
                        if (null != unionSplashAdListener) {
                            unionSplashAdListener.onLoad(adStats);
                        }
                        Log.d("UAD_LOG", "请求Liquid开屏广告成功 " + adStats.toString());
                    }
                }
            }
        }, timeout);
    }
}
