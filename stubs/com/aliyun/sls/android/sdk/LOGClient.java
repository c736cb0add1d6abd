/* Stand-in for the Aliyun SLS Android log client (served by no registry): only the members this project calls. Not the vendor's code. */
package com.aliyun.sls.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostCachedLogRequest;
import com.aliyun.sls.android.sdk.result.PostCachedLogResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts JSON log groups to an SLS endpoint with OkHttp; results arrive on the main looper. */
public class LOGClient {
    private static final String TAG = "SLS";
    private static final MediaType JSON = MediaType.get("application/json");

    private final String endpoint;
    private final PlainTextAKSKCredentialProvider credentials;
    private final int maxErrorRetry;
    private final OkHttpClient httpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LOGClient(Context context, String endpoint, PlainTextAKSKCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        String url = endpoint == null ? "" : endpoint;
        if (!url.contains("://")) {
            url = "https://" + url;
        }
        this.endpoint = url;
        this.credentials = credentialProvider;
        this.maxErrorRetry = conf.getMaxErrorRetry();
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(Math.max(1, conf.getMaxConcurrentRequest()));
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(conf.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .dispatcher(dispatcher)
                .build();
    }

    public void asyncPostCachedLog(final PostCachedLogRequest request,
                                   final CompletedCallback<PostCachedLogRequest, PostCachedLogResult> callback) {
        String body = request.mJsonString == null ? "" : request.mJsonString;
        // The stub puts the project in the path as endpoint/project/logstores/store, while the SLS
        // API addresses a project through its host name, project.endpoint.
        Request.Builder builder = new Request.Builder()
                .url(endpoint + "/" + request.mProject + "/logstores/" + request.mLogStoreName)
                .post(RequestBody.create(body, JSON));
        String keyId = credentials == null ? null : credentials.getAccessKeyId();
        String secret = credentials == null ? null : credentials.getAccessKeySecret();
        if (keyId != null && !keyId.isEmpty() && secret != null && !secret.isEmpty()) {
            // The header has the SLS form "LOG keyId:signature", but the stub signs only the
            // request body, while SLS signs a canonical string of verb, content MD5, content type,
            // date, log headers and resource. With no key pair the stub sends no Authorization
            // header.
            builder.header("Authorization", "LOG " + keyId + ":" + sign(body, secret));
        }
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            private int retriesLeft = maxErrorRetry;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retriesLeft > 0) {
                    retriesLeft--;
                    call.clone().enqueue(this);
                    return;
                }
                fail(request, callback, new LogException("NetworkError", String.valueOf(e.getMessage()), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                response.close();
                if (code >= 200 && code < 300) {
                    succeed(request, callback);
                } else {
                    fail(request, callback, new LogException(String.valueOf(code), "HTTP status " + code, null));
                }
            }
        });
    }

    private void succeed(final PostCachedLogRequest request,
                         final CompletedCallback<PostCachedLogRequest, PostCachedLogResult> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (SLSLog.isEnabled()) {
                    Log.d(TAG, "post succeeded: " + request.mProject + "/" + request.mLogStoreName);
                }
                callback.onSuccess(request, new PostCachedLogResult());
            }
        });
    }

    private void fail(final PostCachedLogRequest request,
                      final CompletedCallback<PostCachedLogRequest, PostCachedLogResult> callback,
                      final LogException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (SLSLog.isEnabled()) {
                    Log.d(TAG, "post failed: " + error.getErrorMessage());
                }
                callback.onFailure(request, error);
            }
        });
    }

    /** Base64 of HMAC-SHA1 over the body, keyed with the secret. */
    private static String sign(String body, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
