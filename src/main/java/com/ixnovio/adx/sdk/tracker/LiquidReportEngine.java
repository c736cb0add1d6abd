/*
 * Builds one structured log record per reported event and ships it to an SLS log store through the
 * Aliyun SLS Android client. Each record carries app, device, network, locale and optional user
 * fields plus caller-supplied pairs. The constructor sets up the SDK's local database and the
 * LOGClient. onEvent then posts the record asynchronously when a network is available, and
 * otherwise writes it to the database as a cached entry; it also writes it there when the
 * asynchronous post fails. User info sits in a static field, so every instance shares it, and
 * events reported after setUserInfo carry it.
 */
package com.ixnovio.adx.sdk.tracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogEntity;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostCachedLogRequest;
import com.aliyun.sls.android.sdk.result.PostCachedLogResult;
import com.ixnovio.adx.sdk.AdTool;
import com.ixnovio.adx.sdk.ReportEngine;
import com.ixnovio.adx.sdk.base.GlobalConfig;
import com.ixnovio.adx.sdk.model.UserInfo;
import com.ixnovio.adx.sdk.tracker.common.util.ReportIdGenerator;
import com.ixnovio.adx.sdk.tracker.common.util.NetworkTypeUtil;
import com.ixnovio.adx.sdk.util.ConnectivityChecker;
import com.ixnovio.adx.sdk.util.SlsConfig;
import com.ixnovio.adx.sdk.util.LocaleUtil;

import java.util.Date;
import java.util.Map;

public class LiquidReportEngine implements ReportEngine {
    private final static String TAG = "LiquidReportEngine";
    /**
     * Sent with each event as the string "true" or "false" under is_test.
     */
    private boolean debug;
    /**
     * Stays null when the constructor gets a null context, and onEvent checks it first, so such an
     * instance never reports.
     */
    private LOGClient logClient;
    /**
     * Sent as channel_name exactly as given, including null.
     */
    private String channel;
    private static final String keyW[] = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
            "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    private static final String keyD[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static final String keyN[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * Passed to the GlobalConfig, NetworkTypeUtil and LocaleUtil getters in onEvent; the later
     * package_name and the connectivity check use AdTool's context instead.
     */
    private Context context;
    // alisl endpoint
    private static final String endpoint;
    /**
     * Static and shared by all instances; null means events carry no user fields.
     */
    private static UserInfo userInfo = null;
    static{
        // Runs once when the class is initialized, before any constructor, so the endpoint is
        // fixed for both the client and cached database entries.
        SlsConfig.init();
        endpoint = SlsConfig.getEndpoint();
    }

    /**
     * A null context leaves logClient unset, so every later onEvent call returns without
     * reporting anything.
     */
    public LiquidReportEngine(Context context, boolean debug, String channel) {
        if (context == null) {
            Log.d(TAG, "liquid report engine init failed, context is null");
            return;
        }
        this.context = context;
        this.debug = debug;
        this.channel = channel;
        // The database is prepared with the application context before the client exists, so
        // saveToDb can insert from the very first event.
        SLSDatabaseManager.getInstance().setupDB(context.getApplicationContext());
        initAliyunSLS(context);
        Log.d(TAG, "liquid report engine init successfully");
    }

    /**
     * Splits long content into 3072-character chunks logged in order; for example 7000 characters
     * give lines of 3072, 3072 and 856. Null or empty tag or content logs nothing.
     */
    public static void i(String tag, String content) {
        if (tag == null || tag.length() == 0
                || content == null || content.length() == 0)
            return;

        long LOG_MAXLENGTH = 3072;
        long strLength = content.length();
        int start = 0;
        int end = (int) LOG_MAXLENGTH;

        if (strLength <= LOG_MAXLENGTH) {
            Log.i(tag, content);
        } else {
            while (strLength > end) {
                String tempStr = content.substring(start, end);
                // content is cut down after each chunk, so start stays 0 and each substring is
                // taken from the front of what remains.
                content = content.substring(end);
                strLength = content.length();
                Log.i(tag, tempStr);
            }
            Log.i(tag, content);
        }
    }

    // 初始化日志收集sdk
    private void initAliyunSLS(Context context) {
        // SlsConfig.init is called before each getter, as in the static block.
        SlsConfig.init();
        String accessKeyId = SlsConfig.getAccessKeyId();
        SlsConfig.init();
        String accessKeySecret = SlsConfig.getAccessKeySecret();
        Log.d("uad", "accessKeyId=" + accessKeyId);

        PlainTextAKSKCredentialProvider credentialProvider =
                new PlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000); // 连接超时15秒
        configuration.setSocketTimeout(15 * 1000); // socket超时15秒
        configuration.setMaxConcurrentRequest(5); // 最大并发请求数5个
        configuration.setMaxErrorRetry(2); // 失败后最大重试次数2次
        configuration.setCachable(Boolean.TRUE);
        configuration.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI); // wifi&移动网络
        SLSLog.enableLog();
        // Both the endpoint read in the static block and the credentials above go into the client,
        // which onEvent later uses for asynchronous posts.
        logClient = new LOGClient(context, endpoint, credentialProvider, configuration);
        Log.d(TAG, "init aliyun SLS successfully");
    }

    /**
     * Stores a group for later sending under the same endpoint, project and store names that
     * onEvent's live post uses, with the current time in milliseconds as its timestamp.
     */
    private void saveToDb(LogGroup logGroup) {
        LogEntity entity = new LogEntity();
        entity.setEndPoint(endpoint);
        entity.setProject("hx-adsdk-us");
        entity.setStore("adsdk_us_an");
        entity.setJsonString(logGroup.LogGroupToJsonString());
        entity.setTimestamp(new Date().getTime());
        SLSDatabaseManager.getInstance().insertRecordIntoDB(entity);
        Log.i(TAG, " saveToDb " + entity.getId());
    }

    @Override
    public void onEvent(String eventName, Map<String, String> map) {
        // Empty or null event names are dropped, as is everything when the constructor did not
        // build a client.
        if (logClient == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        try {
            // Each call builds a fresh group holding exactly one log.
            LogGroup logGroup = new LogGroup("core data", "");
            final com.aliyun.sls.android.sdk.model.Log log = new com.aliyun.sls.android.sdk.model.Log();

            log.PutContent("event_name", eventName);
            log.PutContent("package_name", GlobalConfig.getPackageName(context));
            log.PutContent("is_test", String.valueOf(debug));
            log.PutContent("report_id", ReportIdGenerator.getReportId());
            log.PutContent("mac_addr", GlobalConfig.getMacAddress(context));
            log.PutContent("sdk_version_name", "2.0.7");
            log.PutContent("version_name", GlobalConfig.getVersionName(context));
            log.PutContent("channel_name", this.channel);
            log.PutContent("phone_model", GlobalConfig.getPhoneModel());
            log.PutContent("phone_brand", GlobalConfig.getPhoneBrand());
            log.PutContent("phone_manufacturer", GlobalConfig.getPhoneManufacturer());
            log.PutContent("system_version", GlobalConfig.getSystemVersion());
            log.PutContent("cpu_info", GlobalConfig.getCpuInfo());
            log.PutContent("cpu_core_num", GlobalConfig.getCpuCoreNum());
            log.PutContent("total_ram", GlobalConfig.getTotalRam());
            log.PutContent("total_capacity", GlobalConfig.getTotalCapacity(context));
            log.PutContent("remain_capacity", GlobalConfig.getRemainCapacity(context));
            log.PutContent("display_metrics", GlobalConfig.getDisplayMetrics(context));
            log.PutContent("wifi_mac_addr", GlobalConfig.getWifiMacAddr());
            log.PutContent("operator", String.valueOf(GlobalConfig.getOperator(context)));
            log.PutContent("network", NetworkTypeUtil.getNetworkType(context));
            // Location values are read from GlobalConfig's static fields as they stand at the
            // moment of the event.
            log.PutContent("lat", GlobalConfig.lat);
            log.PutContent("lon", GlobalConfig.lon);
            log.PutContent("geo_accuracy", GlobalConfig.geoAccuracy);
            log.PutContent("geo_time", GlobalConfig.geoTime);
            log.PutContent("android_id", GlobalConfig.getAndroidId(context));
            log.PutContent("device_id", GlobalConfig.getDeviceId(context));
            log.PutContent("oaid", GlobalConfig.getOaid());
            log.PutContent("imei", GlobalConfig.getImei(context));
            log.PutContent("country", LocaleUtil.getCountry(context));
            log.PutContent("language", LocaleUtil.getLanguage(context));

            if (!TextUtils.isEmpty(GlobalConfig.getOaid())) log.PutContent("oaid", GlobalConfig.getOaid());
            // appsFlyerId is added here only when a controller exists and its id is non-empty.
            if (AdTool.getAdTool().getUnionCustomController() != null) {
                if (!TextUtils.isEmpty(AdTool.getAdTool().getUnionCustomController().getDevAppsflyId())) {
                    log.PutContent("appsFlyerId", AdTool.getAdTool().getUnionCustomController().getDevAppsflyId());
                    Log.d("UAD", "appsFlyer_id=" + AdTool.getAdTool().getUnionCustomController().getDevAppsflyId());
                }
            }

            // 带上用户id、性别、创建时间
            if (userInfo != null) {
                // Read from the static field at send time, so setUserInfo affects only events
                // reported after it.
                log.PutContent(ReportConstants.USER_ID, userInfo.userId);
                log.PutContent(ReportConstants.GENDER, userInfo.gender);
                log.PutContent(ReportConstants.CREATE_TIME, userInfo.createTime);
            }
            // Caller pairs are added after the built-in fields; the "" + prefix turns a null value
            // into the text "null".
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    log.PutContent(entry.getKey(), "" + entry.getValue());
                }
            }

            // A second call to ReportIdGenerator, separate from the report_id call above.
            log.PutContent("event_id", ReportIdGenerator.getReportId());
            log.PutContent("package_name", AdTool.getAdTool().getContext().getPackageName());
            log.PutContent("system_time", System.currentTimeMillis() + "");
            // This write runs whenever a controller exists, even when its id is empty.
            if (AdTool.getAdTool().getUnionCustomController() != null) {
                log.PutContent("appsFlyerId", AdTool.getAdTool().getUnionCustomController().getDevAppsflyId());
            }

            logGroup.PutLog(log);

            // Offline events go straight to the database and are never posted from here.
            if (!ConnectivityChecker.isNetworkAvailable(AdTool.getAdTool().getContext())) {
                saveToDb(logGroup);
                return;
            }
            // The whole group is serialized to JSON and sent to the same project and store that
            // saveToDb records.
            PostCachedLogRequest request = new PostCachedLogRequest("hx-adsdk-us", "adsdk_us_an", logGroup.LogGroupToJsonString());
            logClient.asyncPostCachedLog(request, new CompletedCallback<PostCachedLogRequest, PostCachedLogResult>() {
                @Override
                public void onSuccess(PostCachedLogRequest request, PostCachedLogResult result) {
                }

                @Override
                public void onFailure(PostCachedLogRequest request, LogException exception) {
                    Log.i(TAG, " aliyun SLS failed " + exception.getErrorMessage());
                    // A failed post stores the same group, so the event is kept in the database
                    // for a later attempt rather than lost.
                    saveToDb(logGroup);
                }
            });

        } catch (Exception e) {
            // Any exception while building or posting is printed and swallowed, so onEvent does
            // not throw to its caller.
            e.printStackTrace();
        }
    }

    /**
     * Static, so it changes the user fields for every instance; passing null stops them being
     * sent.
     */
    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }


}
