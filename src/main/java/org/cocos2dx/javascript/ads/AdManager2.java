/*
 * Wraps the union ad SDK behind one shared instance that serves feed, banner, rewarded-video and
 * splash ads. initSdk picks slot ids into static fields and initialises AdUnionTool. Feed and
 * banner requests try a synchronous load first, then fall back to an asynchronous fetch. Every ad
 * obtained is kept in the feedAds and bannerAds lists, and the first cached ad with a view is what
 * the method returns at once. loadFeedAd2 and showBannerAd must run before the matching load
 * method, because they build the feedSlot and bannerSlot that the synchronous path reads. Results
 * reach callers through the nested callback interfaces, and most listener events are also sent to
 * ReportUtils.
 */
package org.cocos2dx.javascript.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovio.adx.sdk.AdTool;
import com.ixnovio.adx.sdk.UnionCustomController;
import com.ixnovio.union.sdk.AdUnionTool;
import com.ixnovio.union.sdk.KeyBehaviorReport;
import com.ixnovio.union.sdk.UnionActivityUtils;
import com.ixnovio.union.sdk.UnionAdConstant;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.UnionBannerAd;
import com.ixnovio.union.sdk.UnionFeedAd;
import com.ixnovio.union.sdk.UnionRewardVideoAd;
import com.ixnovio.union.sdk.UnionSplashAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.BaseApplication;
import org.cocos2dx.javascript.JavaScriptHelper;
import org.cocos2dx.javascript.box.utils.AppConfig;
import org.cocos2dx.javascript.box.utils.DeviceInfo;
import org.cocos2dx.javascript.box.utils.LogUtil;
import org.cocos2dx.javascript.box.utils.ScreenUtil;
import org.cocos2dx.javascript.report.ReportUtils;

public class AdManager2 {
    /**
     * Slot ids are static, so every instance and the static splash loader share them; initSdk may
     * overwrite these defaults.
     */
    public static int bannerSlotId = 1048100;
    public static int rewardSlotId = 1042100;
    public static int feedSlotId = 1044000;
    public static int splashSlotId = 1043100;
    public static int forcedRewardSlotId = 1046100;

    /**
     * Written by showRewardAd and read later inside its listeners, so the slot_id they report is
     * whichever value the most recent call set.
     */
    public int currentSlotId;

    public void setIntervalMillis(long intervalMillis) {
    }

    public void setTimeoutMillis(long timeoutMillis) {
    }

    //图文广告缓存
    private List<UnionFeedAd> feedAds = new ArrayList<>();
    //Banner广告缓存
    private List<UnionBannerAd> bannerAds = new ArrayList<>();

    /**
     * Built by loadFeedAd2 and read by both showNativeAd overloads for their synchronous attempt.
     */
    private UnionAdSlot feedSlot;//图文广告类型
    /**
     * Built by showBannerAd and read by loadBannerAd2 for its synchronous attempt.
     */
    private UnionAdSlot bannerSlot;//横幅类型
    /**
     * Holds the latest feed ad from either load path; returned as the last fallback when the cache
     * has no ad with a view.
     */
    private UnionFeedAd feedAd;      //图文广告
    private UnionBannerAd bannerAd;   //banner
    /**
     * Rebuilt on every showNativeAd call with the same settings as feedSlot, for the asynchronous
     * fallback only.
     */
    private UnionAdSlot asyncFeedSlot;

    /**
     * Banner size worked out in showBannerAd; both values stay zero until it runs, which is what
     * loadFeedAd2 logs before then.
     */
    private int selfTotalHeight;
    private int selfTotalWidth;
    private static AdManager2 instance;
    /**
     * Lazily creates the one shared instance that holds the caches and slots, so all callers see
     * the same feedAds and bannerAds.
     */
    public static AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    //按包名选择广告位
    public void initSdk() {
        // Clearing the caches keeps ads gathered before a re-initialisation from being handed out
        // again.
        feedAds.clear();
        bannerAds.clear();
        // Every test compares the same fixed string, so only the fifth branch matches it, setting
        // rewardSlotId to 1702100, feedSlotId to 1704000, bannerSlotId to 1708100 and so on; the
        // earlier branches are never taken.
        if (TextUtils.equals("com.bylbaycjd.luckyfarm", "com.bylbhjynl.bctyxxl")||
                TextUtils.equals("com.bylbaycjd.luckyfarm", "com.lucky.jelly")) {
            rewardSlotId = 1582100;
            rewardSecondarySlotId = 1582102;
            feedSlotId = 1584000;
            bannerSlotId = 1588100;
            splashSlotId = 1583100;
            forcedRewardSlotId = 1586100;
        } else if (TextUtils.equals("com.bylbaycjd.luckyfarm", "com.bylbwkxy.fruit")||
                TextUtils.equals("com.bylbaycjd.luckyfarm", "com.bylbfly.crazyfruit")) {
            rewardSlotId = 1712100;
            rewardSecondarySlotId = 1712102;
            feedSlotId = 1714000;
            bannerSlotId = 1718100;
            splashSlotId = 1713100;
            forcedRewardSlotId = 1716100;
        } else if (TextUtils.equals("com.bylbaycjd.luckyfarm", "com.hkyljz.fruitwincash")||
                TextUtils.equals("com.bylbaycjd.luckyfarm", "com.aycbypd.ballswinner")) {
            rewardSlotId = 1722100;
            rewardSecondarySlotId = 1722102;
            feedSlotId = 1724000;
            bannerSlotId = 1728100;
            splashSlotId = 1723100;
            forcedRewardSlotId = 1726100;
        }else if (TextUtils.equals("com.bylbaycjd.luckyfarm", "com.xgyljz.hwhcm")||
                TextUtils.equals("com.bylbaycjd.luckyfarm", "com.kthgm.kithou")) {
            rewardSlotId = 1692100;
            rewardSecondarySlotId = 1692102;
            feedSlotId = 1694000;
            bannerSlotId = 1698100;
            splashSlotId = 1693100;
            forcedRewardSlotId = 1696100;
        }else if (TextUtils.equals("com.bylbaycjd.luckyfarm", "com.bcsztyhy.luckyfarm")||
                TextUtils.equals("com.bylbaycjd.luckyfarm", "com.bylbaycjd.luckyfarm")) {
            rewardSlotId = 1702100;
            rewardSecondarySlotId = 1702102;
            feedSlotId = 1704000;
            bannerSlotId = 1708100;
            splashSlotId = 1703100;
            forcedRewardSlotId = 1706100;
        }

        // Initialises the SDK with the app key from AppConfig, a second key from DeviceInfo, and a
        // controller that supplies a device id on demand.
        AdUnionTool.initialize(new AdUnionTool.Builder()
                .setDebug(false)
                .setContext(BaseApplication.getContext())
                .setAppKey("mx", AppConfig.getInstance().getAppKey())
                .setAppKey("af", DeviceInfo.getAfKey())
                .setChannel("google")
                .setUnionCustomController(new UnionCustomController() {
                    @Override
                    public String getDevAppsflyId() {
                        // Read from JavaScriptHelper each time the SDK calls this method, so an id
                        // set after initialisation is still picked up.
                        return JavaScriptHelper.getAppsFlyerId();
                    }
                })
                .build());
    }


    //加载图文广告FeedAd
    public void loadFeedAd2() {
        // Does nothing until AppActivity reports ad setup is done; feedSlot then keeps its
        // previous value.
        if (AppActivity.isAdInit == false){
            return;
        }
        LogUtil.d("AdDebug", "mSelfTotalWidth " + selfTotalWidth + " mSelfTotalHeight " + selfTotalHeight);
        // Asks for a single large-image template ad, passing 300 and 0 as the expected view size.
        feedSlot = new UnionAdSlot.Builder()
                .setSlotId(getFeedSlotId()) //图文广告id
                .setAdCount(1)
                .setExpressViewSize(300, 0) //期望模板广告view的size
                .setTemplate(UnionAdConstant.TEMPLATE_LARGE_IMAGE) //模板ID
                .build();
        //showNativeAd 图文广告支持同步获取广告的情况
        getInstance().showNativeAd(300,0,null);
    }

    //加载图文广告
    public UnionFeedAd showNativeAd(int w, int h, FeedAdCallback callback) {
        // Returns an ad at once where it can: a synchronous hit, else the oldest cached ad with a
        // view, else feedAd. An asynchronous result reaches the caller only through the callback.
        LogUtil.d("AdLiquid", "showNativeAd");
        //图文广告支持同步获取广告的情况
        feedAd = AdUnionTool.getAdTool().getAdManager().loadFeedAd(feedSlot);
        if (feedAd!=null) {
            Log.e("AdLiquid","图文广告预加载成功：");
            feedAds.add(feedAd);
            if (callback!=null){
                callback.onFeedLoad(feedAd);
            }
            return feedAd;
        }
        // Fallback path: the asynchronous request runs while the method goes on to answer from the
        // cache.
        asyncFeedSlot=new UnionAdSlot.Builder()
                .setSlotId(getFeedSlotId())
                .setAdCount(1)
                .setExpressViewSize(300,0) //期望模板广告view的size
                .setTemplate(UnionAdConstant.TEMPLATE_LARGE_IMAGE)
                .build();
        AdUnionTool.getAdTool().getAdManager().loadFeedAdAsync(asyncFeedSlot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (callback!=null){
                    callback.onFeedError();
                }
            }

            @Override
            public void onLoad(List<UnionFeedAd> list) {
                // A null or empty list triggers no callback, so the caller then gets neither
                // onFeedLoad nor onFeedError.
                if (list!=null && list.size()>0){
                    Log.e("AdLiquid","图文广告异步加载成功：list.size() " + list.size());
                    // Only an ad with a view is cached and stored; if it has none, the callback
                    // still fires with the previous feedAd, which may be null.
                    if (list.get(0).getView() != null) {
                        feedAds.add(list.get(0));
                        feedAd=list.get(0);
                    }
                    if (callback!=null){
                        callback.onFeedLoad(feedAd);
                    }
                }

            }
        });
        // Scans in insertion order, so the oldest cached ad with a view wins; only initSdk clears
        // the list, so repeated calls can return the same ad.
        if (feedAds.size()>0){
            for (int i = 0; i < feedAds.size(); i++) {
                Log.e("AdLiquid","图文广告异步加载成功：cacheAdFeed.get(i).getView() " + feedAds.get(i).getView());
                if (feedAds.get(i).getView() != null) {
                    return  feedAds.get(i);
                }
            }
        }
        return feedAd;

    }
    /**
     * Same flow as the three-argument overload, for callers that pass no size.
     */
    public UnionFeedAd showNativeAd(FeedAdCallback callback) {
        LogUtil.d("AdLiquid", "showNativeAd");
        //图文广告支持同步获取广告的情况
        feedAd = AdUnionTool.getAdTool().getAdManager().loadFeedAd(feedSlot);
        if (feedAd!=null) {
            Log.e("AdLiquid","图文广告预加载成功：");
            feedAds.add(feedAd);
            if (callback!=null){
                callback.onFeedLoad(feedAd);
            }
            return feedAd;
        }
        asyncFeedSlot=new UnionAdSlot.Builder()
                .setSlotId(getFeedSlotId())
                .setAdCount(1)
                .setExpressViewSize(300,0) //期望模板广告view的size
                .setTemplate(UnionAdConstant.TEMPLATE_LARGE_IMAGE)
                .build();
        AdUnionTool.getAdTool().getAdManager().loadFeedAdAsync(asyncFeedSlot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (callback!=null){
                    callback.onFeedError();
                }
            }

            @Override
            public void onLoad(List<UnionFeedAd> list) {
                if (list!=null && list.size()>0){
                    Log.e("AdLiquid","图文广告异步加载成功：list.size() " + list.size());
                    if (list.get(0).getView() != null) {
                        feedAds.add(list.get(0));
                        feedAd=list.get(0);
                    }
                    if (callback!=null){
                        callback.onFeedLoad(feedAd);
                    }
                }

            }
        });
        if (feedAds.size()>0){
            for (int i = 0; i < feedAds.size(); i++) {
                Log.e("AdLiquid","图文广告异步加载成功：cacheAdFeed.get(i).getView() " + feedAds.get(i).getView());
                if (feedAds.get(i).getView() != null) {
                    return  feedAds.get(i);
                }
            }
        }
        return feedAd;

    }

    /**
     * Reward slot id that initSdk sets per package. showRewardAd assigns it when isSkip is true,
     * but the forced slot id then replaces it.
     */
    public static int rewardSecondarySlotId = 1042102;


    //加载激励广告
    public void showRewardAd(RewardAdCallback callback, String str, boolean isSkip) {
        // A one-element array lets the listener record the verify result. It starts false and is
        // read at onAdClose, so a close without an earlier onRewardVerify(true) reports no reward.
        boolean[] isRewardSuccess = {false};
        currentSlotId = rewardSlotId;
        // Reported on every call, before the slot is chosen or any load starts.
        ReportUtils.reportEvent("b_show_reward_ad", null);
        if (isSkip) {
            currentSlotId = rewardSecondarySlotId;
        }else {
            currentSlotId = rewardSlotId;
        }
        // Net effect: isSkip false uses rewardSlotId, and isSkip true ends on forcedRewardSlotId
        // and also marks the slot as forced.
        if (isSkip) {
            currentSlotId = forcedRewardSlotId;
        }
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(currentSlotId)
                .setIsForce(isSkip)
                .build();
        // Load and display are chained: on a successful load the interaction listener is attached
        // and the video is shown straight away.
        AdUnionTool.getAdTool().getAdManager().loadRewardVideoAd(adSlot, "", new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("AdLiquid","错误吗：" + code + " | " + msg);
                // The error is always reported; the second event and the caller's onError follow
                // only when a callback was given.
                HashMap rewardError = new HashMap();
                rewardError.put("msg", msg);
                rewardError.put("code", "" + code);
                ReportUtils.reportEvent("b_reward_ad_error", rewardError);
                if (callback!=null){
                    HashMap<String, String> ad_status = new HashMap<>();
                    ad_status.put("ad_status",  "onError");
                    ad_status.put("ad_status_error_code",  msg);
                    ReportUtils.reportEvent("b_look_video_onaderror", ad_status);
                    callback.onError(str);
                }
                Log.e("AdLiquid","onVideoError ==onError ");
            }

            @Override
            public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
                HashMap source = new HashMap();
                // A null ad is still reported as a load, with source no_ad, before the else branch
                // below turns it into an error.
                if (unionRewardVideoAd!=null){
                    source.put("source",  unionRewardVideoAd.source());
                }else{
                    source.put("source",  "no_ad");
                }
                source.put("slot_id",  "" + currentSlotId);
                ReportUtils.reportEvent("b_look_video_onload", source);
                if (unionRewardVideoAd!=null) {
                    Log.i("AdLiquid", "激励视频广告请求成功");
                    if (callback!=null){
                        // The caller gets onLoad before the interaction listener is set and before
                        // the video is shown.
                        callback.onLoad(unionRewardVideoAd);
                    }
                    unionRewardVideoAd.setUnionRewardAdInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            // Each show and close goes to KeyBehaviorReport and then to
                            // ReportUtils twice: once unconditionally and once under a second
                            // event name when a callback exists.
                            KeyBehaviorReport.report();
                            HashMap scence_ad_click1 = new HashMap();
                            scence_ad_click1.put("scence_ad_click",  "app");
                            scence_ad_click1.put("source",  unionRewardVideoAd.source());
                            scence_ad_click1.put("slot_id",  "" + currentSlotId);
                            ReportUtils.reportEvent("b_look_video_onadshow1", scence_ad_click1);
                            if (callback != null) {
                                HashMap scence_ad_click = new HashMap();
                                scence_ad_click.put("scence_ad_click",  "app");
                                scence_ad_click.put("source",  unionRewardVideoAd.source());
                                scence_ad_click.put("slot_id",  "" + currentSlotId);
                                ReportUtils.reportEvent("b_look_video_onadshow", scence_ad_click);
                                callback.onRewardShow(str);
                            }
                            Log.e("AdLiquid", "onAdShow == ");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                            KeyBehaviorReport.report();
                            HashMap scence_ad_click1 = new HashMap();
                            scence_ad_click1.put("ad_status",  "onAdClose");
                            scence_ad_click1.put("source",  unionRewardVideoAd.source());
                            scence_ad_click1.put("slot_id",  "" + currentSlotId);
                            ReportUtils.reportEvent("b_look_video_onadclose1", scence_ad_click1);
                            if (callback != null) {
                                HashMap scence_ad_click = new HashMap();
                                scence_ad_click.put("ad_status",  "onAdClose");
                                scence_ad_click.put("source",  unionRewardVideoAd.source());
                                scence_ad_click.put("slot_id",  "" + currentSlotId);
                                ReportUtils.reportEvent("b_look_video_onadclose", scence_ad_click);
                                // Passes the flag onRewardVerify last wrote, or false if it never
                                // fired.
                                callback.onRewardClose(str, isRewardSuccess[0]);
                            }
                            Log.e("AdLiquid", "onClose == ");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            Log.e("AdLiquid", "onRewardVerify == ");
                            // Overwritten on each verify call, so the last result wins.
                            isRewardSuccess[0] = rewardVerify;
                        }

                        @Override
                        public void onVideoComplete() {
                            if (callback != null) {
                                callback.onRewardComplete(str);
                            }
                            Log.e("AdLiquid", "onComplete == ");
                        }

                        @Override
                        public void onVideoError() {
                            HashMap scence_ad_click1 = new HashMap();
                            scence_ad_click1.put("ad_status", "onVideoError");
                            scence_ad_click1.put("source", unionRewardVideoAd.source());
                            scence_ad_click1.put("slot_id", "" + currentSlotId);
                            ReportUtils.reportEvent("b_look_video_onadvideoerror1", scence_ad_click1);
                            if (callback != null) {
                                HashMap scence_ad_click = new HashMap();
                                scence_ad_click.put("ad_status", "onVideoError");
                                scence_ad_click.put("source", unionRewardVideoAd.source());
                                scence_ad_click.put("slot_id", "" + currentSlotId);
                                ReportUtils.reportEvent("b_look_video_onadvideoerror", scence_ad_click);
                                // A playback failure reaches the caller through the same onError
                                // used for load failures, carrying the caller's str.
                                callback.onError(str);
                            }
                            Log.e("AdLiquid", "onVideoError == ");
                            System.out.println("AdLiquid onVideoError ");
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    // Shown on whichever activity UnionActivityUtils reports as current when the
                    // load completes.
                    unionRewardVideoAd.showRewardVideoAd(UnionActivityUtils.getInstance().getCurrentActivity());
                }else{
                    // A null ad counts as a failure: the caller gets onError and a noAd status is
                    // reported.
                    if (callback!=null){
                        HashMap<String, String> ad_status = new HashMap<>();
                        ad_status.put("ad_status",  "noAd");
                        ReportUtils.reportEvent("b_look_video_onaderror", ad_status);
                        callback.onError(str);
                    }
                    Log.e("AdLiquid","onVideoError else ==onError ");
                }
            }
        });
    }

    public void showBannerAd(Context activity) {
        // Skips everything until ad setup is done, leaving bannerSlot and the sizes unchanged.
        if (AppActivity.isAdInit == false){
            return;
        }
        // For a 1080-pixel-wide screen, selfTotalWidth is 1040 and selfTotalHeight becomes
        // 1040*25/33 = 787 by integer division; 787 is the first size value that both the slot and
        // loadBannerAd2 receive.
        selfTotalWidth=ScreenUtil.getScreenSize(activity)[0]-40;
        selfTotalHeight=ScreenUtil.getScreenSize(activity)[1];
        selfTotalHeight=selfTotalWidth*25/33;
        bannerSlot = new UnionAdSlot.Builder()
                .setSlotId(getBannerSlotId()) //banner id
                .setAdCount(1)
                .setExpressViewSize(selfTotalHeight, 0) //期望模板广告view的size
                .setTemplate(UnionAdConstant.TEMPLATE_LARGE_IMAGE) //模板ID
                .build();
        // Called with no callback only to fill bannerAds ahead of time.
        getInstance().loadBannerAd2(selfTotalHeight,0,null);
    }

    //加载Banner广告
    public UnionBannerAd loadBannerAd2(int w, int h, BannerAdCallback callback) {
        //Banner广告支持同步获取广告的情况：
        bannerAd = AdUnionTool.getAdTool().getAdManager().loadBannerAd(bannerSlot);
        // A synchronous hit is cached, passed to the callback and returned without any fetch.
        if (bannerAd!=null){
            Log.e("AdLiquid","banner广告预加载成功：");
            bannerAds.add(bannerAd);
            if (callback!=null){
                callback.onBannerLoad(bannerAd);
            }
            return bannerAd;
        }
        // The fallback slot uses the caller's w, whereas bannerSlot was sized by showBannerAd.
        UnionAdSlot fetchSlot = new UnionAdSlot.Builder()
                .setSlotId(getBannerSlotId())
                .setAdCount(1)
                .setExpressViewSize(w, 0)
                .setTemplate(UnionAdConstant.TEMPLATE_LARGE_IMAGE)
                .build();
        AdUnionTool.getAdTool().getAdManager().fetchBannerAd(fetchSlot, new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("AdLiquid", "BannerView：i " + code + " s " + msg);
                if (callback!=null){
                    callback.onBannerError();
                }
            }

            @Override
            public void onLoad(List<UnionBannerAd> list) {
                // Logs a size of 0 when the list is null instead of dereferencing it.
                Log.e("AdLiquid", "BannerView：onLoad list " + list + " list.size()  " + (list == null ? 0 : list.size()));
                if (list != null && list.size() > 0) {
                    if (list.get(0).getView() != null) {
                        bannerAds.add(list.get(0));
                        bannerAd=list.get(0);
                    }
                }
                // Unlike the feed listener, this calls onBannerLoad even for a null or empty list,
                // passing the current bannerAd, which may be null.
                if (callback!=null){
                    callback.onBannerLoad(bannerAd);
                }
            }
        });
        // Oldest cached banner with a view wins; otherwise the method returns bannerAd as set by
        // the synchronous attempt.
        if (bannerAds!=null&&bannerAds.size()>0){
            for (int i = 0; i < bannerAds.size(); i++) {
                Log.e("AdLiquid", "BannerView异步加载成功：cacheAdFeed.get(i).getView() " + bannerAds.get(i).getView());
                if (bannerAds.get(i).getView() != null) {
                    return bannerAds.get(i);
                }
            }
        }
        return bannerAd;

    }
    /**
     * Every method gets back the str passed to showRewardAd unchanged, so the caller can match
     * events to its request.
     */
    public interface RewardAdCallback {
        void onError(String str);

        void onLoad(UnionRewardVideoAd unionRewardVideoAd);

        void onRewardShow(String str);

        /**
         * isRewardSuccess is the last onRewardVerify result, or false if none arrived before the
         * close.
         */
        void onRewardClose(String str, boolean isRewardSuccess);

        void onRewardComplete(String str);
    }

    public static int getBannerSlotId() {
        return bannerSlotId;
    }
    public static int getForcedRewardSlotId() {
        return forcedRewardSlotId;
    }

    /**
     * Returns the value just stored; because the field is static, later banner slots for all
     * callers use it.
     */
    public static int setBannerSlotId(int bannerSlotId) {
        AdManager2.bannerSlotId = bannerSlotId;
        return AdManager2.bannerSlotId;
    }
    public static int getSplashSlotId() {
        return splashSlotId;
    }
    public static int getFeedSlotId() {
        return feedSlotId;
    }
    /**
     * onFeedLoad may receive a null ad when an asynchronous load produced no ad with a view and no
     * earlier ad exists.
     */
    public interface FeedAdCallback {
    void  onFeedLoad(UnionFeedAd unionFeedAd);
    void  onFeedError();
    }
    /**
     * onBannerLoad is also called after an empty asynchronous result, possibly with null.
     */
    public interface BannerAdCallback {
        void  onBannerError();
        void onBannerLoad(UnionBannerAd unionBannerAd);
    }
    /**
     * onAdTimeout covers both a request timeout and a loaded ad that failed to render.
     */
    public interface SplashAdCallback {
         void onAdShow();
         void onAdSkip();
         void onAdTimeOver();
         void onAdLoadFail();
         void onAdTimeout();

    }

    /**
     * Static: it uses only the slot id and container passed in and reads no instance state, so it
     * can run before getInstance is called.
     */
    public static void loadSplashAd3(int adSlotId, ViewGroup container, SplashAdCallback callback) {
        LogUtil.d("AdLiquid", "loadSplashAd 加载开屏广告");
        System.out.println("AdLiquid loadSplashAd 加载开屏广告");
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(adSlotId) //开屏广告
                .build();
        // The timeout is looked up for getSplashSlotId() rather than for adSlotId, so a different
        // adSlotId still gets the splash slot's timeout.
        long  timeoutMillis = AdTool.getAdTool().getAdxManager().getSlotTimeout(getSplashSlotId());
        // The looked-up timeout is passed as the last argument and bounds the request; running
        // past it triggers onTimeout below.
        AdUnionTool.getAdTool().getAdManager().loadSplashAd(adSlot, new UnionSplashAd.UnionSplashAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtil.d("AdLiquid", code + ":" + msg);
                System.out.println("AdLiquid loadSplashAd " + code + ":" + msg);
                if (callback != null) {
                    callback.onAdLoadFail();
                }
            }

            @Override
            public void onLoad(UnionSplashAd unionSplashAd) {
                // The interaction listener is attached before render, so show, skip and countdown
                // events from rendering are not missed.
                unionSplashAd.setInteractionListener(new UnionSplashAd.InteractionListener() {
                    @Override
                    public void onAdClick(View view) {
                        LogUtil.d("AdLiquid", "开屏广告点击");
                        System.out.println("AdLiquid 开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view) {
                        LogUtil.d("AdLiquid", "开屏广告展示");
                        System.out.println("AdLiquid loadSplashAd 开屏广告展示");
                        if (callback != null) {
                            callback.onAdShow();
                        }
                        System.out.println("AdLiquid 开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtil.d("AdLiquid", "开屏广告跳过");
                        if (callback != null) {
                            callback.onAdSkip();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtil.d("AdLiquid", "开屏广告倒计时结束");
                        if (callback != null) {
                            callback.onAdTimeOver();
                        }
                    }
                });
                // A failed render reaches the caller as onAdTimeout, the same outcome as a request
                // timeout.
                boolean render = unionSplashAd.render(container);
                if (!render) {
                    if (callback != null) {
                        callback.onAdTimeout();
                    }
                }
            }

            @Override
            public void onTimeout() {
                // The request ran past timeoutMillis; the caller sees onAdTimeout.
                LogUtil.d("AdLiquid", "splash ad request timeout");
                if (callback != null) {
                    callback.onAdTimeout();
                }
            }
        }, timeoutMillis);
    }
}
