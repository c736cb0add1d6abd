/*
 * Answers the app's HTTP traffic in tests from one process-wide MockWebServer. start() installs a
 * dispatcher and publishes the server's address through two system properties, so it must run
 * before the app reads them. The dispatcher looks in ANSWERS first, then collects log-store posts
 * into LOGS, then serves the three ADX paths from JSON files and answers anything else with 404.
 * await and awaitLog poll in a loop that idles the Robolectric main looper, so callbacks posted
 * there from background answers get to run.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The ADX server and the log store for tests: a MockWebServer that answers from the stand-in
 * server's inventory (stubs/server/data), unless a test put an answer for a path in ANSWERS. Start
 * it from @BeforeClass, before the application starts, so that the app's settings point at it.
 */
public final class TestServer {
    public static final MockWebServer SERVER = new MockWebServer();
    /**
     * Keyed by the exact encoded path; an entry takes priority over every route, the log store
     * included, until a test removes it.
     */
    public static final Map<String, MockResponse> ANSWERS = new ConcurrentHashMap<>();
    /** Every log group the log store received, as JSON. */
    public static final BlockingQueue<JSONObject> LOGS = new LinkedBlockingQueue<>();
    private static boolean started;

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        started = true;
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                MockResponse answer = ANSWERS.get(path);
                if (answer != null) {
                    return answer;
                }
                // Any path containing /logstores/ counts as a log post: its body is parsed as one
                // JSON log group and answered with an empty object.
                if (path.contains("/logstores/")) {
                    LOGS.add(JSON.parseObject(request.getBody().readUtf8()));
                    return new MockResponse().setBody("{}");
                }
                switch (path) {
                    case "/adx/config":
                        return json(read("config.json"));
                    case "/adx/behavior":
                        return json(read("behavior.json"));
                    case "/adx/ads":
                        return json(ads(request));
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        SERVER.start();
        // Both properties name this server; the app must read them after this line, which is why
        // start() belongs in @BeforeClass.
        System.setProperty("adx.base.url", SERVER.url("/").toString());
        System.setProperty("sls.endpoint", "http://127.0.0.1:" + SERVER.getPort());
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    static String read(String name) {
        try {
            // The path is relative to the working directory, so tests must run from a directory
            // holding stubs/server/data; a missing file becomes an IllegalStateException.
            return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the /adx/ads answer from ads.json: matching slotId and type, in file order, capped at
     * count, so count=1 returns only the first match. A missing slot_id, type or count parameter
     * throws.
     */
    private static String ads(RecordedRequest request) {
        String slotId = request.getRequestUrl().queryParameter("slot_id");
        String type = request.getRequestUrl().queryParameter("type");
        int count = Integer.parseInt(request.getRequestUrl().queryParameter("count"));
        JSONArray data = new JSONArray();
        for (Object item : JSON.parseArray(read("ads.json"))) {
            JSONObject ad = (JSONObject) item;
            if (data.size() < count && slotId.equals(ad.getString("slotId")) && type.equals(ad.getString("type"))) {
                data.add(ad);
            }
        }
        JSONObject envelope = new JSONObject();
        envelope.put("code", 0);
        envelope.put("data", data);
        return envelope.toJSONString();
    }

    /**
     * Runs the main looper until the condition holds; background answers are awaited for real.
     */
    public static void await(BooleanSupplier condition) {
        // The deadline is checked only after the condition, so the condition is always tested at
        // least once before the AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // The sleep gives background threads time to deliver answers before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The next log group in the store whose event is eventName; others before it are skipped.
     */
    public static JSONObject awaitLog(String eventName) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each poll removes a group, so groups for other events are discarded for good while
            // waiting up to 20 ms per round.
            JSONObject group = LOGS.poll(20, TimeUnit.MILLISECONDS);
            // Only the first record of __logs__ is looked at.
            if (group != null && eventName.equals(group.getJSONArray("__logs__").getJSONObject(0).getString("event_name"))) {
                return group.getJSONArray("__logs__").getJSONObject(0);
            }
        }
        throw new AssertionError("no log of " + eventName);
    }
}
