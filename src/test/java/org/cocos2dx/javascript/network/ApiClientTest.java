/*
 * Checks ApiClient's Retrofit services against a private MockWebServer. Three services are
 * registered once: two on that server and one on a port where nothing listens. The tests cover the
 * query parameters and signature added to each request, gzip of request bodies, and the error
 * codes a JsonCallback subclass receives for an HTTP error and for a refused connection.
 * TestServer is started as well, and its await is used to wait for asynchronous callbacks.
 */
package org.cocos2dx.javascript.network;

import static org.junit.Assert.*;

import com.appbox.baseutils.AesUtils;
import com.ixnovio.adx.sdk.tracker.common.util.NetworkTypeUtil;

import java.util.Map;

import okhttp3.*;
import okhttp3.mockwebserver.*;
import okio.GzipSource;
import okio.Okio;

import org.cocos2dx.javascript.BaseApplication;
import org.cocos2dx.javascript.TestServer;
import org.cocos2dx.javascript.box.utils.DeviceInfo;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Kept separate from TestServer's server so that tests can queue answers here and take the
     * recorded requests in order.
     */
    private static final MockWebServer SERVER = new MockWebServer();

    interface PostService {
        @POST("/config")
        Call<ResponseBody> post(@Body RequestBody body);
    }

    @BeforeClass
    public static void startServers() throws Exception {
        TestServer.start();
        SERVER.start();
        ApiClient api = ApiClient.getInstance();
        api.registerService("test", SERVER.url("/").toString(), ConfigService.class);
        api.registerService("post", SERVER.url("/").toString(), PostService.class);
        // Port 1 refuses connections, which drives the -2 case in failuresReachHandleError.
        api.registerService("down", "http://127.0.0.1:1/", ConfigService.class); // nothing listens
    }

    @Test
    public void configRequestIsSignedAndAnswered() throws Exception {
        // Building the request is enough to check the fixed base URL of confme; nothing is sent.
        assertEquals("https://confme.luckyfarm.games/config", config("confme").request().url().toString());
        SERVER.enqueue(new MockResponse().setBody("{\"a\":1}"));
        Result result = new Result();
        config("test").enqueue(result);
        TestServer.await(() -> result.body != null);
        assertEquals("{\"a\":1}", result.body);

        RecordedRequest request = SERVER.takeRequest();
        HttpUrl url = request.getRequestUrl();
        Map<String, String> expected = Map.of("version_name", DeviceInfo.getVersionName(), "channel_name", "google",
                "box_pkg_name", "com.bylbaycjd.luckyfarm", "os_version", DeviceInfo.getSystemVersion(),
                "network_type", NetworkTypeUtil.getNetworkType(BaseApplication.getContext()), "device_type", "4",
                "android_id", DeviceInfo.getAndroidId(), "device_id", DeviceInfo.getDeviceId2(),
                "oaid", DeviceInfo.getOaid(), "imei", DeviceInfo.getImei());
        expected.forEach((name, value) -> assertEquals(name, value, url.queryParameter(name)));
        long et = Long.parseLong(url.queryParameter("et"));
        // et is Unix seconds set 300 s ahead of now, allowing up to 5 s of drift between request
        // and check.
        assertTrue(Math.abs(et - System.currentTimeMillis() / 1000 - 300) < 5);
        // The signature parameter must equal AesUtils.sign over the path, et and nonce_str exactly
        // as sent.
        assertEquals(AesUtils.sign("/config", url.queryParameter("et"), url.queryParameter("nonce_str")),
                url.queryParameter("ngister"));
        Map.of("Accept-Charset", "UTF-8", "Content-Type", "application/x-www-form-urlencoded;charset=UTF-8",
                "Connection", "keep-alive", "Accept", "*/*").forEach((h, v) -> assertEquals(v, request.getHeader(h)));
        // Config requests go out uncompressed, unlike the POST body in the next test.
        assertNull(request.getHeader("Content-Encoding"));
    }

    @Test
    public void bodiesAreSentGzipped() throws Exception {
        SERVER.enqueue(new MockResponse());
        ((PostService) ApiClient.getInstance().getService("post")).post(RequestBody.create("a=1&b=2".getBytes())).execute();
        RecordedRequest request = SERVER.takeRequest();
        assertEquals("gzip", request.getHeader("Content-Encoding"));
        // Unzipping the recorded body must give back the exact form text that was sent.
        assertEquals("a=1&b=2", Okio.buffer(new GzipSource(request.getBody())).readUtf8());
    }

    @Test
    public void failuresReachHandleError() throws Exception {
        SERVER.enqueue(new MockResponse().setResponseCode(500));
        Result empty = new Result();
        Result down = new Result();
        config("test").enqueue(empty);
        config("down").enqueue(down);
        // Waits for both callbacks: the HTTP 500 maps to -1 and the refused connection to -2.
        TestServer.await(() -> empty.code != 0 && down.code != 0);
        assertEquals(-1, empty.code);
        assertEquals(-2, down.code);
        // Takes the recorded 500 request so that it cannot turn up as another test's takeRequest.
        SERVER.takeRequest();
    }

    private static Call<ResponseBody> config(String service) {
        return ((ConfigService) ApiClient.getInstance().getService(service)).fetchConfig();
    }

    /**
     * Volatile so that values written by the callback's thread are seen by the polling loop in
     * await.
     */
    static class Result extends JsonCallback {
        volatile String body;
        volatile int code;

        public void handleSuccess(String result) { body = result; }
        public void handleError(int errCode, String errMsg) { code = errCode; }
    }
}
