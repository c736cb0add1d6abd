/*
 * Robolectric tests that call the app's reporting entry points and read back, through TestServer,
 * what reached the log store. The AppsFlyer key property is set and the server started once per
 * class, before any activity exists. Each test then sets up a fresh AppActivity before reporting.
 * Events are looked up by name with TestServer.awaitLog, and every field is compared as a string,
 * so level 3 and cpm 2.5 are checked as "3" and "2.5".
 */
package org.cocos2dx.javascript.report;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.feed.AdInfo;
import com.ixnovio.union.sdk.report.AdEventReporter;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JavaScriptHelper;
import org.cocos2dx.javascript.TestServer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportUtilsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Set before the server starts and before any activity is built in this JVM.
        System.setProperty("app.af.key", "af-test-key");
        TestServer.start();
    }

    @Before
    public void startApp() {
        // setup() drives the activity through create, start and resume, so the app's own start-up
        // work runs before each test reports.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void appEventsReachTheLogStore() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("level", "3");
        ReportUtils.reportEvent("b_level_up", map);
        JSONObject log = TestServer.awaitLog("b_level_up");
        assertEquals("3", log.getString("level"));
        // nothing in this class starts AppsFlyer
        assertEquals("appsFlyer_sdk_not_init", log.getString("appsFlyerId"));
        // The helper gives the same placeholder that was logged with the event.
        assertEquals("appsFlyer_sdk_not_init", JavaScriptHelper.getAppsFlyerId());

        // The null map checks that an entry page reports with no extra parameters; the leave call
        // below reuses map, so level appears beside act_page.
        ReportUtils.reportEntryPage("home", null);
        assertEquals("home", TestServer.awaitLog("b_entry_page").getString("act_page"));
        ReportUtils.reportLeavePage("home", map);
        log = TestServer.awaitLog("b_leave_page");
        assertEquals("home", log.getString("act_page"));
        assertEquals("3", log.getString("level"));
    }

    /** The next event of that name for slot 42 (the app's own ads report too). */
    private static JSONObject awaitSlot42(String event) throws Exception {
        JSONObject log;
        // Skips events of the same name from other slots; the loop sets no limit of its own, so it
        // relies on awaitLog to stop waiting.
        do {
            log = TestServer.awaitLog(event);
        } while (!"42".equals(log.getString("slot_id")));
        return log;
    }

    @Test
    public void adEventsReachTheLogStore() throws Exception {
        AdInfo info = new AdInfo(42, "unit_1");
        info.source = "is";
        info.cpm = 2.5;
        info.requestId = "r1";
        AdEventReporter.reportShow(info);
        JSONObject log = awaitSlot42("ad_show");
        assertEquals("is", log.getString("source"));
        assertEquals("unit_1", log.getString("unitId"));
        // cpm is set as the double 2.5 and read back as the string "2.5".
        assertEquals("2.5", log.getString("cpm"));
        assertEquals("r1", log.getString("uuid"));

        // The slot is built with only id 42; error code 3 comes back as the string error_code "3".
        AdEventReporter.reportSlotLoadFailure(new UnionAdSlot.Builder().setSlotId(42).build(), "is", 3, "no fill");
        log = awaitSlot42("ad_dsp_load");
        assertEquals("is", log.getString("source"));
        assertEquals("3", log.getString("error_code"));
        assertEquals("no fill", log.getString("error_message"));
    }
}
