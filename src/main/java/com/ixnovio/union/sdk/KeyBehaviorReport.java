/*
 * Starts AppsFlyer attribution and forwards behavior events to it, gated by a switch that a loaded
 * config turns on. AdUnionTool.init calls initSdk first, which stores context, key and debug flag
 * but starts nothing while the switch is off. report then loads the config, and its isActive
 * callback sets the switch and calls initSdk again with the stored values. Events from
 * onNewCallbackEvents are logged to AppsFlyer only after it has started; earlier ones are dropped.
 */
package com.ixnovio.union.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.ixnovio.adx.sdk.AdxHelper;
import com.ixnovio.adx.sdk.KeyBehaviorCallback;
import com.ixnovio.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 用于初始化安装归因和聚合广告的归因分析
 */
public class KeyBehaviorReport {
    private static final String TAG="KeyBehaviorReport";
    private static Context mContext;
    private static boolean sInitSwitch=false;
    /**
     * Set only after AppsFlyer init and start both return. Once it is true, initSdk returns at
     * once, so a later isActive(false) does not stop tracking.
     */
    private static boolean sInit=false;
    private static boolean isDebug;
    private static String appKey;
    private static String appsFlyerId;
    public static String getAppsFlyerId() {
        try {
            // Before start this returns the fixed not-init text. After start, the UID is fetched
            // once and cached; an exception keeps the previous value, which may be null.
            if(!sInit||mContext==null){
                return "appsFlyer_sdk_not_init";
            }
            if (TextUtils.isEmpty(appsFlyerId)) {
                appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
            }
        }catch (Exception e){
            Log.d("AppsFlyerId","getAppsFlyerId step4");
        }
        Log.d("AppsFlyerId","getAppsFlyerId appsFlyerId:"+appsFlyerId);
        return appsFlyerId;
    }

    public static void initSdk(Context context,String appKey,boolean debugMode){
        // An empty key returns before anything is stored. If AdUnionTool.init ran without an AF
        // key, report's later call also finds no key, and AppsFlyer never starts.
        if (TextUtils.isEmpty(appKey)||sInit||context==null) return;
        try {
            mContext=context;
            KeyBehaviorReport.appKey =appKey;
            KeyBehaviorReport.isDebug=debugMode;
            Log.d(TAG, "AppsFlyer appKey"+"= "+appKey+" "+"isDebug="+isDebug+" sInitSwitch="+sInitSwitch);
            if (sInitSwitch) {
                AppsFlyerLib.getInstance().init(appKey, null, context);
                AppsFlyerLib.getInstance().start(context);
                sInit=true;
                ReportHandler.onCoreEvent("initAppsFlyer",null);
            }
        }catch (Exception e){
            Log.d(TAG, "AppsFlyerLib 初始化失败："+e.getMessage());
        }
    }

    //加载归因上报配置 也包括appFlyer sdk的初始化操作
    public static void report(){
        // Must run after AdUnionTool.init, because isActive reuses the mContext and appKey stored
        // there.
        AdxHelper.loadKeyBehaviorConfig(isDebug, new KeyBehaviorCallback() {
            @Override
            public void isActive(boolean isInit) {
                sInitSwitch=isInit;
                initSdk(mContext,appKey,isDebug);
            }

            @Override
            public void onException(int errorCode, String message) {
                try {
                    HashMap<String,String > map=new HashMap<>();
                    map.put("errorCode",String.valueOf(errorCode));
                    map.put("errorMsg",message);
                    ReportHandler.onCoreEvent("behavior_config_error",map);
                }catch (Exception e){

                }
            }

            @Override
            public void onNewCallbackEvents(List<String> keyBehaviorEventNames) {
                if (keyBehaviorEventNames!=null&&keyBehaviorEventNames.size()>0){
                    for (int i=0;i<keyBehaviorEventNames.size();i++){
                        reportEventByAppFlyer(keyBehaviorEventNames.get(i));
                    }
                }
            }
        });
    }
    private static void reportEventByAppFlyer(String eventName) {
        Log.d(TAG, "reportDataByAppFlyer:"+eventName);
        if (mContext==null){
            Log.e(TAG, "mContext == null,请先初始化appsflyer");
            return ;
        }
        // Events are not queued; any event arriving before start is logged to Android only and
        // lost.
        if (!sInit){
            Log.e(TAG, "mContext != null,请先初始化appsflyer");
            return ;
        }
        try {
            AppsFlyerLib.getInstance().logEvent(mContext,eventName,null);
            ReportHandler.onCoreEvent(eventName,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
