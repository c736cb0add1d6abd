/*
 * Fetches the ADX server's configs and ads over one shared OkHttp client and hands each result to
 * a callback on the main looper. url builds a request address carrying the package, channel and
 * SDK version read from AdTool. get enqueues the request and sorts the response into an envelope
 * or an error. deliver then posts the matching Answer method to the main looper. loadAdConfig
 * stores the parsed config in AdTool's AdxManager, loadKeyBehaviorConfig passes the behaviour
 * flags to a KeyBehaviorCallback, and AdxManager reuses url and get for its ad requests.
 */
package com.ixnovio.adx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnovio.adx.sdk.base.AdConstant;
import com.ixnovio.adx.sdk.model.AdSetting;
import com.ixnovio.adx.sdk.tracker.ReportConstants;
import com.ixnovio.adx.sdk.tracker.ReportHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Talks to the ADX server. Its base URL is the system property adx.base.url. Every answer is an
 * envelope {code, msg, data}; code 0 is success. Results are delivered on the main thread.
 */
public class AdxHelper {
    private static final String TAG = "AdxHelper";
    private static final String DEFAULT_BASE_URL = "https://adx.ixnovio.com/";
    /**
     * The one client for every request here, so all of them share the 10-second connect and read
     * timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ConfigBack {
        void onSuccess();
    }

    /**
     * An envelope with code 0, or an error: an HTTP status, a non-zero code, or -1 for a network
     * failure or an unreadable answer.
     */
    interface Answer {
        void onData(JSONObject envelope);

        void onError(int code, String message);
    }

    /**
     * GETs the ad config; once parsed it goes to the ADX manager and configBack (may be null) hears
     * of it. A failure is reported and logged.
     */
    public static void loadAdConfig(final ConfigBack configBack, final boolean debug) {
        get(url("adx/config"), new Answer() {
            @Override
            public void onData(JSONObject envelope) {
                // Turns the whole envelope into an AdSetting; a missing "data" leaves setting.data
                // null, which is handled below.
                AdSetting setting = envelope.toJavaObject(AdSetting.class);
                if (setting.data == null) {
                    // Calls onError directly rather than through deliver; this already runs on the
                    // main looper, so a config with no data is reported like a network failure,
                    // with code -1.
                    onError(-1, "ad config has no data");
                    return;
                }
                // The config is stored before configBack runs, so a host reacting in onSuccess
                // already finds it through AdxManager.
                AdTool.getAdTool().getAdxManager().setAdSetting(setting);
                // The full envelope is logged only in debug mode.
                Log.d(TAG, "ad config loaded" + (debug ? ": " + envelope.toJSONString() : ""));
                if (configBack != null) {
                    configBack.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "ad config failed " + code + " : " + message);
                // The failure goes to the report pipeline with config_success "0" plus the error
                // code and message, so a failed load is tracked as well as logged.
                Map<String, String> params = new HashMap<>();
                params.put(ReportConstants.CONFIG_SUCCESS, "0");
                params.put(ReportConstants.ERROR_CODE, String.valueOf(code));
                params.put(ReportConstants.ERROR_MESSAGE, message);
                ReportHandler.onEvent(ReportConstants.AD_CONFIG, params);
            }
        });
    }

    /**
     * GETs the key-behaviour config {active, events}: isActive(active), then the event names.
     */
    public static void loadKeyBehaviorConfig(final boolean debug, final KeyBehaviorCallback callback) {
        get(url("adx/behavior"), new Answer() {
            @Override
            public void onData(JSONObject envelope) {
                JSONObject data = envelope.getJSONObject("data");
                if (data == null) {
                    // Routes to callback.onException, so neither isActive nor onNewCallbackEvents
                    // runs for a config without data.
                    onError(-1, "key behaviour config has no data");
                    return;
                }
                if (debug) {
                    Log.d(TAG, "key behaviour config " + data.toJSONString());
                }
                JSONArray events = data.getJSONArray("events");
                // A missing "active" reads as false through getBooleanValue, and a missing
                // "events" array becomes an empty list, so the callback never gets null.
                callback.isActive(data.getBooleanValue("active"));
                callback.onNewCallbackEvents(events == null ? new ArrayList<String>() : events.toJavaList(String.class));
            }

            @Override
            public void onError(int code, String message) {
                callback.onException(code, message);
            }
        });
    }

    static HttpUrl.Builder url(String path) {
        // Before AdTool.initialize has a context, the pkg parameter is sent as "".
        Context context = AdTool.getAdTool().getContext();
        // The system property, when set, replaces the default base URL. addPathSegments splits a
        // path such as "adx/config" into two segments.
        return HttpUrl.get(System.getProperty("adx.base.url", DEFAULT_BASE_URL)).newBuilder()
                .addPathSegments(path)
                .addQueryParameter("pkg", context == null ? "" : context.getPackageName())
                .addQueryParameter("channel", AdTool.getAdTool().getChannel())
                .addQueryParameter("sdk_version", AdConstant.VERSION_CODE);
    }

    static void get(HttpUrl.Builder url, final Answer answer) {
        // enqueue runs the call off the calling thread, and OkHttp's callbacks arrive on its own
        // threads, which is why every result goes through deliver.
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // passing null on.
                deliver(answer, null, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx status is reported with the HTTP status itself as the error
                        // code, e.g. 503 with "HTTP 503".
                        deliver(answer, null, response.code(), "HTTP " + response.code());
                        return;
                    }
                    // A body that is not a JSON object makes parseObject throw, and that ends in
                    // the catch below as -1.
                    JSONObject envelope = JSON.parseObject(body);
                    if (envelope == null) {
                        deliver(answer, null, -1, "empty answer");
                    } else if (envelope.getIntValue("code") != 0) {
                        deliver(answer, null, envelope.getIntValue("code"), envelope.getString("msg"));
                    } else {
                        deliver(answer, envelope, 0, null);
                    }
                } catch (Exception e) {
                    // Any failure while reading or parsing the body, including an absent body, is
                    // reported as -1 with the exception's message.
                    deliver(answer, null, -1, String.valueOf(e.getMessage()));
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // return for a bad status.
                    response.close();
                }
            }
        });
    }

    /**
     * Exactly one Answer method runs per request: a non-null envelope selects onData, otherwise
     * onError gets code and message.
     */
    private static void deliver(final Answer answer, final JSONObject envelope, final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (envelope != null) {
                    answer.onData(envelope);
                } else {
                    answer.onError(code, message);
                }
            }
        });
    }
}
