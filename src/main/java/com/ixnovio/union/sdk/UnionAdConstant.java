/*
 * Shared string keys, log tag and numeric codes for the aggregated ad SDK. The short keys index
 * the app key map filled through AdUnionTool.Builder.setAppKey. AdUnionTool reads AF, CBT, VG and
 * PGL during init, and UT, IS, ADC and MX when an activity is created. Some networks have more
 * than one key here, such as IRS and IS, or UTS and UT; AdUnionTool reads only IS and UT.
 */
package com.ixnovio.union.sdk;

public class UnionAdConstant {

    public static final String AF = "af";
    public static final String IRS = "ironsource";
    public static final String ADX = "adx";
    public static final String FBK = "facebook";
    public static final String UTS = "unityads";
    public static final String YAI = "youappi";
    public static final String CBT = "chartboost";
    public static final String MVT = "mobvista";
    public static final String PGL = "pangle";//穿山甲
    public static final String INB = "inmobi";
    public static final String YMB = "ymb";
    /**
     * AdUnionTool passes this key, not MTG or MVT, to MintegralSdk.init.
     */
    public static final String MX = "mx";//mintegral
    public static final String FB = "fb";
    public static final String GG = "gg";
    public static final String IS = "is";//ironsource
    public static final String UT = "ut";//unity
    public static final String ADC = "adc";//adcolony
    public static final String TP = "tp";//穿山甲
    public static final String AC = "ac";
    public static final String MTG = "mtg";
    public static final String TJ = "tj";
    public static final String IM = "im";
    public static final String LV = "lv";//激励视频广告 vlion
    public static final String VG = "vg";//激励视频广告 vungle
    public static final String WF = "wf";//激励视频广告

    public static final String AD_PRIORITY_AD = "priority_ad";//激励视频-优先广告
    public static final String AD_SDK_FB = "__sdk__fb";
    public static final String AD_SDK_GG = "__sdk__gg";
    public static final String AD_SDK_ADC = "__sdk__adc";//adcolony
    public static final String AD_SDK_UT = "__sdk__ut";//unity
    public static final String AD_SDK_IS = "__sdk__is";//ironsource
    public static final String AD_SDK_MP = "__sdk__mp";//mobpower
    public static final String AD_SDK_TP = "__sdk__tp";
    public static final String AD_SDK_YMB = "__sdk__ymb";
    public static final String AD_SDK_VG = "__sdk__vg";//vungle
    public static final String AD_SDK_LV = "__sdk__lv";//vlion

    /**
     * Log tag used for the init and network setup messages in AdUnionTool.
     */
    public static final String UAD_LOG = "UAD_LOG";
    public static final String LAST_IMPRESS_TIME = "last_impress_";//每种广告最近展示时间

    // banner 样式
    public static final int TEMPLATE_LARGE_IMAGE = 100;

    public static final int SLOT_TYPE_EXPRESS = 0;//插屏
    public static final int SLOT_TYPE_NATIVE = 1;//信息流

    public static final int VAD_TYPE_UNKNOWN = 0;
    public static final int VAD_TYPE_REWARD = 2;
    public static final int VAD_TYPE_Interstitial = 6;//插屏

    /**
     * A non-static inner class, but its fields are compile-time constants, so they are read as
     * UnionAdConstant.AdError.NO_FILL without any instance. Codes run from 60001 to 60016, and
     * 60010 to 60012 are not defined here.
     */
    public  class AdError {
        public static final int UNKNOWN_ERROR = 60001;
        public static final int SDK_NOT_SUPPORT = 60002;
        public static final int NO_AD = 60003;
        public static final int NO_FILL = 60004;
        public static final int NO_SHOW = 60005;
        public static final int SDK_NOT_INIT = 60006;//聚合广告未初始化
        public static final int SDK_REQ_ERROR = 60007;
        public static final int SDK_RESP_NONE = 60008;
        public static final int SDK_VIDEO_ERROR = 60009;
        public static final int NOT_VIDEO_AD = 60013;
        public static final int INVALID_ACTIVITY = 60014;
        public static final int SDK_PRELOAD_ERROR = 60015;//缓存失败
        public static final int BANNER_LOAD_ERROR = 60016;
    }
}
