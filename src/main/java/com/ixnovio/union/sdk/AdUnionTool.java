/*
 * Starts the aggregated ad SDK for a host app and gives back its context, debug flag and
 * per-network app keys. initialize creates or reuses one shared instance and runs init. init
 * registers activity callbacks and a package install receiver, and sets up AppsFlyer, Chartboost,
 * Vungle, the reward listener and Pangle from the key map. It then hands the rest of the config to
 * AdTool, whose config-loaded callback starts a waterfall video preload through AdManager. Unity,
 * IronSource, AdColony and Mintegral are set up later, each time an activity is created, from
 * whatever mConfig holds at that moment. Config objects can only be made through Builder.
 */
package com.ixnovio.union.sdk;

import static com.ixnovio.union.sdk.UnionAdConstant.ADC;
import static com.ixnovio.union.sdk.UnionAdConstant.CBT;
import static com.ixnovio.union.sdk.UnionAdConstant.IS;
import static com.ixnovio.union.sdk.UnionAdConstant.MX;
import static com.ixnovio.union.sdk.UnionAdConstant.PGL;
import static com.ixnovio.union.sdk.UnionAdConstant.UAD_LOG;
import static com.ixnovio.union.sdk.UnionAdConstant.UT;
import static com.ixnovio.union.sdk.UnionAdConstant.VG;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ironsource.mediationsdk.IronSource;
import com.ixnovio.adx.sdk.AdTool;
import com.ixnovio.adx.sdk.AdxHelper;
import com.ixnovio.adx.sdk.ReportEngine;
import com.ixnovio.adx.sdk.UnionCustomController;
import com.ixnovio.adx.sdk.base.AdConstant;
import com.ixnovio.union.sdk.receiver.PackageInstallReceiver;
import com.ixnovio.union.sdk.util.AdLog;
import com.ixnovio.union.sdk.adloader.AdColonySdk;
import com.ixnovio.union.sdk.adloader.ChartboostSdk;
import com.ixnovio.union.sdk.adloader.IronSourceLoader;
import com.ixnovio.union.sdk.adloader.MintegralSdk;
import com.ixnovio.union.sdk.adloader.PangleInitializer;
import com.ixnovio.union.sdk.callback.SourceRewardListener;
import com.ixnovio.union.sdk.adloader.VgAdLoader;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.List;

/**
 * 工具类，用于对接方初始化 保存上下文
 */
public class AdUnionTool {
    /**
     * Replaced on every init call, even when the config or its context is null, so getContext and
     * isDebug follow the latest initialize, not the last successful one.
     */
    private Config mConfig;
    /**
     * Created lazily under the class lock by initialize and never reset in this class.
     */
    private static AdUnionTool mAdTool;
    private PackageInstallReceiver mInstallReceiver;
    /**
     * The application whose activity callbacks are registered, so a later init with it does not
     * add them again.
     */
    private Application mLifecycleApplication;
    /**
     * Starts empty and is replaced only when a config carries a non-null key map. A later init
     * without keys therefore keeps the earlier keys here, while the activity callbacks read
     * mConfig.appKeys and find none.
     */
    private HashMap<String, String> mAppKeys=new HashMap<>();

    public static AdUnionTool getAdTool() {
        if (mAdTool == null) {
            // The fallback config has no context, so init stops at its null check. Example:
            // calling getAdTool before any initialize stores channel "base" with debug off, and
            // getContext then returns null.
            initialize(new Builder().setDebug(false).setChannel("base").build());
        }
        return mAdTool;
    }

    public static String getSdkVersionCode() {
        return AdConstant.VERSION_CODE;
    }

    public static String getSdkVersionName() {
        return "2.0.7";
    }

    /**
     * Activity callbacks are registered before any network starts, so activities created afterward
     * can start the activity-bound networks. AdTool.initialize runs last, and its success callback
     * is what starts the first preload.
     */
    private void init(Config mConfig) {
        this.mConfig = mConfig;
        // mConfig is already assigned above, so a failed init still replaces the previous config.
        if (mConfig == null || mConfig.context == null) {
            Log.e(UAD_LOG, "初始化聚合广告SDK失败");
            return;
        }
        registerActivityLifeCycle(mConfig.context,mConfig.isDebug);
        AdLog.setDebug(mConfig.isDebug);
        initReceiver(mConfig.context);
        // Without keys, none of AppsFlyer, Chartboost, Vungle, the reward listener or Pangle is
        // touched, but AdTool below still initializes.
        if (mConfig.appKeys!=null){
            mAppKeys=mConfig.appKeys;
            KeyBehaviorReport.initSdk(mConfig.context,mAppKeys.get(UnionAdConstant.AF),mConfig.isDebug);
            String chartboostKey = mAppKeys.get(CBT);
            // ChartboostSdk.sInit keeps repeat init calls from redoing this block; here the key is
            // only split and logged before the flag is set.
            if (!TextUtils.isEmpty(chartboostKey) && !ChartboostSdk.sInit) {
                try {
                    // 格式: appId&appSignature
                    String[] parts = chartboostKey.split("&");
                    Log.d(UAD_LOG, "Charabost appid= " + parts[0]);
                    // A key without '&', such as "abc", splits into one element. parts[1] then
                    // throws, the catch logs it and sInit stays false, so a later init tries
                    // again.
                    Log.d(UAD_LOG, "Charabost appSignature " + (TextUtils.isEmpty(parts[1]) ? "empty" : "set"));
                    ChartboostSdk.sInit = true;
                    Log.d(UAD_LOG, "Charabost初始化成功 sInit=" + ChartboostSdk.sInit);
                } catch (Exception e) {
                    Log.d(UAD_LOG, "Charabost初始化失败：" + e.getMessage());
                }
            }
            // Vungle and the reward listener are called on every init that has keys, with no flag
            // check here; a missing VG key reaches VgAdLoader.init as null.
            VgAdLoader.init(mConfig.context,mAppKeys.get(VG));
            SourceRewardListener.init(mConfig.context,mConfig.isDebug);
            String pangleAppId = mAppKeys.get(PGL);
            // The flag is read here but not written in this file. Only a non-empty pangle key
            // together with a false flag leads to TTAdSdk.init.
            if (!TextUtils.isEmpty(pangleAppId) && !PangleInitializer.sInit) {
                try {
                    Log.d(UAD_LOG, "Pangle appid= " + pangleAppId);
                    TTAdSdk.init(mConfig.context,
                            new TTAdConfig.Builder().appId(pangleAppId).supportMultiProcess(false).coppa(0).debug(mConfig.isDebug).build(),
                            new PangleInitializer());
                } catch (Exception e) {
                    Log.d(UAD_LOG, "Pangle初始化失败：" + e.getMessage());
                }
            }
        }
        Log.d(UAD_LOG, "初始化聚合广告SDK成功 debugMode = " + mConfig.isDebug);
        // AdTool receives the channel, context, report engine, custom controller and multi-process
        // flag. The preload with 5000L and null runs only from onSuccess, that is, after AdTool's
        // ad config has loaded.
        AdTool.initialize(new AdTool.Builder().setDebug(mConfig.isDebug).setChannel(mConfig.channel)
                .setContext(mConfig.context)
                .setReportEngine(mConfig.reportEngine)
                .setUnionCustomController(mConfig.unionCustomController)
                .supportMultiProcess(mConfig.multiProcess).build(), new AdxHelper.ConfigBack() {
            @Override
            public void onSuccess() {
                Log.d(UAD_LOG, "adConfig加载成功 开始缓存");
                AdUnionTool.this.getAdManager().preLoadWfVideoAd(5000L, null);
            }
        });
    }

    /**
     * Registers at most one receiver per tool instance, for package added and removed broadcasts
     * on the package data scheme. It stays bound to the first context that reaches this point.
     */
    private void initReceiver(Context context){
        if(context == null){
            Log.e(UAD_LOG, "注册安装广播失败");
            return ;
        }

        if(mInstallReceiver == null){
            Log.d(UAD_LOG, "注册安装广播");
            mInstallReceiver = new PackageInstallReceiver();
            IntentFilter installReceiverFilter = new IntentFilter();
            installReceiverFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            installReceiverFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            installReceiverFilter.addDataScheme("package");
            context.registerReceiver(mInstallReceiver,installReceiverFilter);
        }
    }

    /**
     * The double check creates only one instance even when threads race, but init runs outside the
     * lock on every call. A second initialize therefore replaces mConfig and may replace mAppKeys,
     * while the receiver and callbacks already registered stay as they are.
     */
    public static void initialize(Config mConfig) {
        if (mAdTool == null) {
            synchronized (AdUnionTool.class) {
                if (mAdTool == null) {
                    mAdTool = new AdUnionTool();
                }
            }
        }
        mAdTool.init(mConfig);
    }

    /**
     * A non-Application context gets no callbacks, so Unity, IronSource, AdColony and Mintegral
     * are never set up. The callbacks are registered once per application.
     */
    private void registerActivityLifeCycle(Context context,boolean debugMode) {
        // Comparing with mLifecycleApplication makes a repeat init with the same Application skip
        // registration. The first registration keeps the debugMode value it captured.
        if (context instanceof Application && context != mLifecycleApplication) {
            mLifecycleApplication = (Application) context;
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // The network setup below runs on every activity creation and relies on each
                    // network's own flag to avoid repeating.
                    UnionActivityUtils.getInstance().setCurrentActivity(activity);
                    // mConfig is read when the callback fires, so keys from the latest init apply
                    // to activities created after it.
                    if (mConfig.appKeys!=null){
                        String unityGameId = mConfig.appKeys.get(UT);
                        // The isInitialized check keeps repeated activities from initializing
                        // Unity again.
                        if (!TextUtils.isEmpty(unityGameId) && !UnityAds.isInitialized()) {
                            try {
                                Log.d(UAD_LOG, "UnityAds initialize " + unityGameId);
                                UnityAds.initialize(activity, unityGameId, debugMode);
                                Log.d(UAD_LOG, "UnityAds开始初始化,大概需要2-3s");
                            } catch (Exception e) {
                                Log.d(UAD_LOG, "UnityAds初始化失败：" + e.getMessage());
                            }
                        }
                        String ironSourceKey = mConfig.appKeys.get(IS);
                        // IronSource starts in demand-only mode for rewarded video and
                        // interstitial. The flag is set only after the call returns, so a thrown
                        // exception leaves it false and the next created activity retries.
                        if (!TextUtils.isEmpty(ironSourceKey) && !IronSourceLoader.sInit) {
                            try {
                                Log.d(UAD_LOG, "IronSource initialize " + ironSourceKey);
                                IronSource.initISDemandOnly(activity, ironSourceKey,
                                        new IronSource.AD_UNIT[]{IronSource.AD_UNIT.REWARDED_VIDEO,
                                                IronSource.AD_UNIT.INTERSTITIAL});
                                IronSourceLoader.sInit = true;
                                Log.d(UAD_LOG, "IronSource初始化成功");
                            } catch (Exception e) {
                                Log.d(UAD_LOG, "IronSource初始化失败：" + e.getMessage());
                            }
                        }
                        String adColonyKey = mConfig.appKeys.get(ADC);
                        if (!TextUtils.isEmpty(adColonyKey) && !AdColonySdk.sInit) {
                            try {
                                AdColonyAppOptions options = new AdColonyAppOptions().setKeepScreenOn(true);
                                // 格式: appId&zoneId
                                String[] parts = adColonyKey.split("&");
                                Log.d(UAD_LOG, "AdColony appid= " + parts[0]);
                                // sAppId is written before parts[1] is read. A key like "app1"
                                // with no zone stores "app1", then throws on parts[1], leaving
                                // sInit false so the next activity retries.
                                AdColonySdk.sAppId = parts[0];
                                String zoneId = parts[1];
                                Log.d(UAD_LOG, "AdColony initialize " + adColonyKey);
                                AdColony.configure(activity, options, AdColonySdk.sAppId, zoneId);
                                AdColonySdk.sInit = true;
                                Log.d(UAD_LOG, "AdColony初始化成功 sInit=" + AdColonySdk.sInit);
                            } catch (Exception e) {
                                Log.d(UAD_LOG, "AdColony初始化失败：" + e.getMessage());
                            }
                        }
                        // Mintegral is called on every activity creation with no guard in this
                        // callback, and gets a null key if MX is absent.
                        MintegralSdk.init(activity,mConfig.appKeys.get(MX),debugMode);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resuming also updates the current activity, so it tracks the most recently
                    // created or resumed one.
                    UnionActivityUtils.getInstance().setCurrentActivity(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    public AdManager getAdManager() {
        return AdManager.get();
    }

    /**
     * A missing key gives an empty string. A key present with a null value, which setAppKey
     * allows, returns null.
     */
    public String getAppId(String channelKey){
        if (mAppKeys!=null&&mAppKeys.containsKey(channelKey)){
            return mAppKeys.get(channelKey);
        }
        return "";
    }

    public Context getContext() {
        if (mConfig != null && mConfig.context != null) {
            return mConfig.context;
        }
        return null;
    }

    public boolean isDebug() {
        // False before any init and after an init with a null config.
        return mConfig != null && mConfig.isDebug;
    }

    public static class Config {
        private String channel;
        private boolean isDebug;
        private boolean multiProcess;
        private Context context;
        private ReportEngine reportEngine;
        private HashMap<String, String> appKeys;
        private UnionCustomController unionCustomController;
        private HashMap<String, List<UnionAdSlot>> preloadMap;

        /**
         * Private, so only Builder.build creates a Config.
         */
        private Config() {
        }
    }

    public static class Builder {
        private String channel;
        private boolean isDebug;
        private Context context;
        private ReportEngine reportEngine;
        private boolean multiProcess;
        private HashMap<String, String> appKeys;
        private UnionCustomController unionCustomController;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder supportMultiProcess(boolean multiProcess) {
            this.multiProcess = multiProcess;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        public Builder setReportEngine(ReportEngine reportEngine) {
            this.reportEngine = reportEngine;
            return this;
        }

        /**
         * The map is created on first use, so a builder with no keys yields a null map and init
         * skips all key-driven setup. Setting the same key twice keeps the later value.
         */
        public Builder setAppKey(String key,String appKey) {
            if (appKeys==null){
                appKeys=new HashMap<>();
            }
            appKeys.put(key,appKey);
            return this;
        }

        public Builder setUnionCustomController(UnionCustomController unionCustomController) {
            this.unionCustomController = unionCustomController;
            return this;
        }

        public Config build() {
            Config config = new Config();
            config.isDebug = isDebug;
            config.channel = channel;
            config.context = context;
            config.reportEngine = reportEngine;
            config.multiProcess = multiProcess;
            // The config shares the builder's map rather than a copy, so setAppKey calls on the
            // builder after build also change this config's keys.
            config.appKeys=appKeys;
            config.unionCustomController = unionCustomController;
            return config;
        }
    }
}
