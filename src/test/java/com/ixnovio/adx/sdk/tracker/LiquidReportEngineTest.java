/*
 * Tests the report engine against the mock server and its local SQLite store. An event that posts
 * successfully to the log store leaves nothing behind. An event sent while offline, or one whose
 * post fails, stays in the sls_log table. Events with an empty name or no context are dropped. The
 * cached helper reads that table directly to check what was kept. After each test, the server
 * answers and the static user info are reset, so no test inherits another's user fields or error
 * responses. A last test checks that the engine's i method splits long text over several log
 * lines.
 */
package com.ixnovio.adx.sdk.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnovio.adx.sdk.model.UserInfo;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.BaseApplication;
import org.cocos2dx.javascript.TestServer;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class LiquidReportEngineTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void reset() {
        TestServer.ANSWERS.clear();
        // User info is static on the engine, so without this reset u1 would appear on events in
        // later tests.
        LiquidReportEngine.setUserInfo(null);
    }

    private static Context start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        return BaseApplication.getContext();
    }

    /** Event names of the log groups kept in the local database. */
    private static List<String> cached(Context context) {
        List<String> names = new ArrayList<>();
        // Flags 0 opens the database read-write; rows are read in id order, and each row's first
        // log supplies the event name.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("sls_log.db").getPath(), null, 0);
             Cursor c = db.rawQuery("SELECT json FROM sls_log ORDER BY id", null)) {
            while (c.moveToNext()) {
                names.add(JSON.parseObject(c.getString(0)).getJSONArray("__logs__").getJSONObject(0).getString("event_name"));
            }
        }
        return names;
    }

    @Test
    public void onEventPostsTheLogGroupToTheLogStore() throws Exception {
        Context context = start();
        UserInfo user = new UserInfo();
        user.userId = "u1";
        user.gender = "f";
        user.createTime = "123";
        LiquidReportEngine.setUserInfo(user);
        // The caller passes package_name "x", but the assertion below expects the real package
        // name, so the engine's own value wins over the caller's map.
        BaseApplication.getAppReportEngine().onEvent("e_post", Collections.singletonMap("package_name", "x"));

        JSONObject log = TestServer.awaitLog("e_post");
        assertEquals(context.getPackageName(), log.getString("package_name"));
        assertEquals("u1", log.getString("user_id"));
        assertEquals("f", log.getString("gender"));
        assertEquals("123", log.getString("create_time"));
        assertFalse(log.getString("event_id").isEmpty());
        assertFalse(log.getString("phone_model").isEmpty());
        // system_time must be a millisecond timestamp within 10 s of the test clock.
        assertTrue(System.currentTimeMillis() - log.getLongValue("system_time") < 10000);
        // A successful post leaves no copy of the group in the local database.
        assertTrue(cached(context).isEmpty());
    }

    @Test
    public void offlineEventsAreKeptAndEmptyOnesDropped() {
        Context context = start();
        // With no active network, the engine treats the device as offline, so events go to the
        // database instead of the server.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // An empty event name is dropped rather than stored, as is an event from an engine built
        // with a null context below.
        BaseApplication.getAppReportEngine().onEvent("", null);
        new LiquidReportEngine(null, false, "google").onEvent("e_no_context", null);
        BaseApplication.getAppReportEngine().onEvent("e_offline", null);

        List<String> names = cached(context);
        assertTrue(names.contains("e_offline"));
        assertFalse(names.contains("") || names.contains("e_no_context"));
    }

    @Test
    public void aFailedPostIsKeptInTheDatabase() {
        Context context = start();
        // Only the log store path fails; the engine must then store the event locally.
        TestServer.ANSWERS.put("/hx-adsdk-us/logstores/adsdk_us_an", new MockResponse().setResponseCode(500));
        BaseApplication.getAppReportEngine().onEvent("e_failed", null);

        // The post runs asynchronously, so the test polls the table until the failed event
        // appears.
        TestServer.await(() -> cached(context).contains("e_failed"));
    }

    @Test
    public void iSplitsLongText() {
        // 7000 characters split as 3072 + 3072 + 856, giving three log entries that join back to
        // the original text.
        String text = "a".repeat(7000);
        LiquidReportEngine.i("Long", text);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Long");
        assertEquals(3, logs.size());
        assertEquals(3072, logs.get(0).msg.length());
        assertEquals(text, logs.get(0).msg + logs.get(1).msg + logs.get(2).msg);
    }
}
