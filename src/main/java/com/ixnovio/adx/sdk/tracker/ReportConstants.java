/*
 * Holds the string keys and event names used in reported logs: user_id, gender and create_time are
 * written by LiquidReportEngine.onEvent from the static user info, and the rest become event names
 * or field keys when callers pass them to onEvent.
 */
package com.ixnovio.adx.sdk.tracker;

/**
 * Every member is a public static final String, so each is a compile-time constant copied into the
 * code that uses it; changing a value takes effect in a caller only after that caller is
 * recompiled.
 */
public class ReportConstants {
    /**
     * onEvent writes the user id, gender and creation time under these three keys, and only when
     * user info has been set.
     */
    public static final String USER_ID = "user_id";
    public static final String CREATE_TIME = "create_time";
    public static final String GENDER = "gender";

    /**
     * Apart from the three user keys, none of these values equals a key that onEvent writes
     * itself, so caller pairs using them add fields rather than clash with built-in ones.
     */
    public static final String AD_ACCOUNT = "ad_account";
    public static final String AD_SLOT = "ad_slot";
    public static final String AD_TIMEOVER = "ad_timeover";
    public static final String INIT_SUCCESS = "init_success";
    public static final String AD_IMPRESS = "ad_impress";
    public static final String AD_CONFIG = "ad_config";
    public static final String CONFIG_SUCCESS = "config_success";
    public static final String PAYLOAD = "payload";
    public static final String IS_APP = "is_app";
    public static final String DSP_UNIT_ID = "dsp_unit_id";


    // 预加载
    public static final String AD_PRE_BACKUP_COUNT = "ad_pre_backup_count";
    /**
     * These share the ad_pre_ prefix with AD_PRE_BACKUP_COUNT above, keeping them apart from the
     * plain ad_ names such as AD_SLOT and AD_REAL_SLOT.
     */
    public static final String AD_PRE_SLOT = "ad_pre_slot";
    public static final String AD_PRE_FILL = "ad_pre_fill";
    public static final String AD_PRE_SHOW = "ad_pre_show";
    public static final String AD_PRE_ERROR = "ad_pre_error";


    public static final String DSP = "dsp";
    public static final String AD_F_R = "ad_f_r";
    public static final String AD_CACHE_TIME_OUT = "ad_cache_timeout";
    public static final String TEST_NAME = "test_name";
    public static final String AD_DSP_LOAD = "ad_dsp_load";
    public static final String AD_REAL_SLOT = "ad_real_slot";
    public static final String AD_PRE_REAL_SLOT = "ad_pre_real_slot";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String LOAD_TIME = "load_time";
    public static final String WEB_LOAD_TIME = "web_load_time";
    public static final String ADX_ACTION = "adx_action";
    public static final String AD_WEBVIEW_SUCCESS = "ad_webview_success";
    public static final String AD_WF_ERROR = "ad_wf_error";
    public static final String IS_FORCE = "is_force";
    public static final String WF_SWITCH = "wf_switch";
    public static final String WF_SORT = "wf_sort";
    /**
     * A very short, general value; when it is used as a map key in onEvent, the stored field is
     * named exactly "type".
     */
    public static final String TYPE = "type";
    public static final String ECPM = "ecpm";
    public static final String AD_DROP = "ad_drop";

    public static final String IS_PLUGIN = "is_plugin";


    public static final String AD_LAUNCH = "ad_launch";
    public static final String AD_INSTALL_START = "ad_install_start";
    public static final String AD_INSTALLED = "ad_installed";
    public static final String AD_INSTALLED_APK = "ad_installed_apk";

    /**
     * The values here differ from the constant names, for example EVENT_KEY_STATUS is "jstatus"
     * and EVENT_KEY_CLIP_BOARD is "clipboard", so look up stored fields by value.
     */
    public static final String EVENT_KEY_DEEPLINK = "deeplink";
    public static final String EVENT_KEY_WEB_URL = "weburl";
    public static final String EVENT_KEY_STATUS = "jstatus";
    public static final String EVENT_KEY_STAY_TIME = "staytime";
    public static final String EVENT_KEY_CLIP_BOARD = "clipboard";
    /**
     * These pair with the EVENT_KEY_* values above, each starting with adx_ while those have no
     * prefix.
     */
    public static final String ADX_JUMP_DEEPLINK = "adx_jump_deeplink";
    public static final String ADX_JUMP_URL = "adx_jump_url";
    public static final String ADX_JUMP_STATUS = "adx_jump_status";
    public static final String ADX_JUMP_CB = "adx_jump_cb";
    public static final String ADX_STAY_TIME = "adx_stay_time";


    public static final String CLICK_TYPE = "click_type";
    public static final String AD_DOWNLOAD_START = "ad_download_start";
    public static final String AD_CLOSE = "ad_close";
    public static final String DESCRIPTION = "description";
    public static final String AD_COMPLAINT_CLICK = "ad_complaint_click";
    public static final String AD_COMPLAINT_SUBMIT = "ad_complaint_submit";
    public static final String AD_SKIP = "ad_skip";
    public static final String AD_COMPLETE = "ad_complete";
    public static final String AD_FILL = "ad_fill";
    public static final String AD_INIT = "ad_init";
    public static final String AD_SHOW = "ad_show";
    public static final String AD_ERROR = "ad_error";
    public static final String AD_EXPOSURE = "ad_exposure";
    public static final String AD_REWARD = "ad_reward";

    /**
     * The only camel-case value in this class; it is written exactly as spelled, like the
     * appsFlyerId key that onEvent adds.
     */
    public static final String UNIT_ID = "unitId";

    public static final String ADX_INFO = "adx_info";
    public static final String SOURCE = "source";
    public static final String CACHE_TIME = "cache_time";
    public static final String SOURCE_ID = "source_id";
    public static final String ADX_SOURCE = "adx_source";
    public static final String CONFIG = "config";
    public static final String ADX_ID = "adx_id";


    /**
     * ECPM_LEVEL sits beside ECPM and CPM above, and each is a distinct lowercase key.
     */
    public static final String ECPM_LEVEL = "ecpm_level";
    public static final String SLOT_ID = "slot_id";
    public static final String AD_CLICK = "ad_click";
    public static final String AD_JUMP = "ad_jump";
    public static final String PLACEMENT_ID = "placement_id";
    public static final String AD_EFFECTIVE_CLICK = "ad_effective_click";
    public static final String AD_EFFECTIVE_JUMP = "ad_effective_jump";
    public static final String CPM = "cpm";
    public static final String AD_RTB = "ad_rtb";
    public static final String REP_TIME = "rep_time";
    public static final String AD_PAGE_TIME = "ad_page_time";
    public static final String AD_PRELOAD = "ad_preload";
    public static final String AD_STAY = "ad_stay";
    public static final String TO_SOURCE = "to_source";
    public static final String ORIGIN = "origin";
    public static final String AD_BACK_COUNT = "ad_back_count";
    public static final String AD_BACKUP_COUNT = "ad_backup_count";
    public static final String PRE_REVE = "pre_reve";
    public static final String YID = "yid";
    public static final String READY = "ready";
    public static final String AD_DSP = "ad_dsp";
    public static final String TITLE = "title";
    public static final String VIDEO = "video";
    public static final String IMG = "img";
    public static final String VIDEO_DURATION = "video_duration";
    /**
     * The stored key is the short value "rt_cn", not anything resembling the constant's name.
     */
    public static final String RECTRY_ATTEMP = "rt_cn";
    public static final String TAKE_UP_TIME = "take_up_time";
    public static final String APP_DURATION = "app_duration";
    public static final String LINK = "link";
    public static final String SCENE = "scene";
    public static final String UUID = "uuid";
    public static final String AD_COUNT = "ad_count";
    /**
     * The value is "exposure_time" even though the constant is named for a duration, so stored
     * data uses that value.
     */
    public static final String EXPOSURE_DURATION = "exposure_time";
    public static final String APP_INFO = "app_info";
    public static final String WEB_INFO = "web_info";
    public static final String DOWNLOAD_APP_NAME = "download_app_name";
    public static final String DOWNLOAD_PKG_NAME = "download_pkg_name";
    public static final String AD_PRELOAD_SUCCESS = "ad_preload_success";
    /**
     * Like the rest of this class, changing this value changes the name that reaches stored logs.
     */
    public static final String AD_PLACEMENT_EXPOSE = "ad_placement_expose";


}
