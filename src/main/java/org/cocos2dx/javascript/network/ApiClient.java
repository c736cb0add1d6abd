/*
 * Builds one shared OkHttp client and Retrofit instance, and keeps a map from service names to
 * Retrofit proxies. Every call made through these proxies passes the client's interceptors in the
 * order added: gzip of the request body, query signing with app and device parameters, then fixed
 * headers. The constructor registers the config service under "confme". Callers look a service up
 * by name and cast it to its interface.
 */
package org.cocos2dx.javascript.network;

import android.text.TextUtils;
import android.util.Log;

import com.appbox.baseutils.AesUtils;
import com.ixnovio.adx.sdk.tracker.common.util.NetworkTypeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.cocos2dx.javascript.BaseApplication;
import org.cocos2dx.javascript.box.utils.DeviceInfo;
import org.cocos2dx.javascript.box.utils.DomainUtils;

import retrofit2.Retrofit;

public class ApiClient {
    /**
     * Template Retrofit; registerService derives a copy of it for each base URL.
     */
    private Retrofit retrofit;
    private OkHttpClient httpClient;
    /**
     * Plain HashMap with no locking, keyed by service name; the first registration of a name wins.
     */
    private Map<String, Object> services = new HashMap<>();


    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialisation runs only once even across threads.
     */
    private static class SingletonHolder {
        public static ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Guard so a second call keeps the existing client instead of building another.
     */
    private void initHttpClient() {
        if (httpClient != null) {
            return;
        }
        // Application interceptors run in the order added: gzip compression, then query signing,
        // then fixed headers. Connect and read each time out after 10 seconds.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(new SignatureInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * No converter factory is added, so service methods can only use Retrofit's built-in types
     * such as ResponseBody, as ConfigService does.
     */
    private void initRetrofit() {
        String baseUrl = "https://confme." + DomainUtils.getDomainSuffix();
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .build();
        //默认注册请求Service
        registerService("confme", baseUrl, ConfigService.class);
    }

    /**
     * The client must exist before Retrofit is built, because Retrofit's builder rejects a null
     * client.
     */
    private ApiClient() {
        initHttpClient();
        initRetrofit();
    }

    /**
     * 按名称注册一个使用指定 baseUrl 的 Retrofit 服务，已注册的名称不会被覆盖
     *
     * @param serviceName 服务名称
     * @param baseUrl     服务的 baseUrl
     * @param srcClass    服务接口类
     */
    public void registerService(String serviceName, String baseUrl, Class<?> srcClass) {
        // Null or empty names are ignored, and a name already present is kept even if the new
        // baseUrl differs.
        if (!TextUtils.isEmpty(serviceName) && !services.containsKey(serviceName)) {
            // newBuilder keeps the shared client and its interceptors and swaps only the base URL.
            Object service = retrofit.newBuilder().baseUrl(baseUrl).build().create(srcClass);
            services.put(serviceName, service);
        }
    }

    /**
     * @param serviceName 服务名称
     * @return the service
     */
    public Object getService(String serviceName) {
        // Returns null for a name never registered.
        return services.get(serviceName);
    }

    private class SignatureInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String path = request.url().url().getPath();
            // Expiry time in seconds, five minutes ahead: 12,345,678 ms gives 12,345 + 300 =
            // 12,645.
            long ts = System.currentTimeMillis() / 1000 + 300;
            String ts_str = "" + ts;
            HttpUrl httpUrl = request.url();
            HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder().scheme(httpUrl.scheme()).host(httpUrl.host());
            // A fresh random nonce for each request, signed together with the path and expiry.
            String nouce = UUID.randomUUID().toString();
            // The signature covers only the path, expiry and nonce, not other query values or the
            // body.
            String signature_str = AesUtils.sign(path, ts_str, nouce);
            // addQueryParameter appends, so a name already in the URL ends up twice rather than
            // replaced.
            httpUrlBuilder.addQueryParameter("version_name", DeviceInfo.getVersionName())
                    .addQueryParameter("channel_name", "google")
                    .addQueryParameter("box_pkg_name", DeviceInfo.getPackageName())
                    .addQueryParameter("os_version", DeviceInfo.getSystemVersion())
                    .addQueryParameter("network_type", NetworkTypeUtil.getNetworkType(BaseApplication.getContext()) + "")
                    .addQueryParameter("device_type", "4")
                    .addQueryParameter("et", ts_str)
                    .addQueryParameter("nonce_str", nouce)
                    .addQueryParameter("ngister", signature_str)
                    .addQueryParameter("android_id", DeviceInfo.getAndroidId())
                    .addQueryParameter("device_id", DeviceInfo.getDeviceId2())
                    .addQueryParameter("oaid", DeviceInfo.getOaid())
                    .addQueryParameter("imei", DeviceInfo.getImei());
            // Keeps method and body, which may already be gzip-wrapped by the interceptor before
            // this one, and swaps in the extended URL.
            Request signedRequest = request.newBuilder().method(request.method(), request.body()).url(httpUrlBuilder.build()).build();
            // 日志中不输出查询参数（签名与设备标识）
            Log.d("HttpHelper", "request url = " + httpUrlBuilder.build().newBuilder().query(null).build().url());
            return chain.proceed(signedRequest);
        }
    }

    final class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Requests with no body, such as GETs, pass unchanged, and a body that already
            // declares an encoding is not compressed twice.
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }

            // header() replaces any Content-Encoding value.
            Request compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzip(originalRequest.body()))
                    .build();
            return chain.proceed(compressedRequest);
        }

        /**
         * The body as written through gzip; its compressed length is not known ahead.
         */
        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // -1 means unknown length, so OkHttp sends the compressed body with chunked
                    // transfer encoding.
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip sink writes the gzip trailer; without it the server
                    // receives an incomplete stream.
                    gzipSink.close();
                }
            };
        }
    }

    class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // addHeader appends, so a header of the same name already on the request is kept next
            // to these values.
            builder.addHeader("Accept-Charset", "UTF-8");
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            builder.addHeader("Connection", "keep-alive");
            builder.addHeader("Accept", "*/*");
            return chain.proceed(builder.build());
        }
    }

}
