/*
 * Checks that KeyBehaviorReport.report starts AppsFlyer, logs the new events, and exposes the
 * AppsFlyer id to both Java and script callers, and that a failing behavior config is reported.
 * The AppsFlyer key is read from app.af.key, so it is set before any activity starts. Server
 * answers are cleared after each test, so the 500 set in one test never reaches the next.
 */
package com.ixnovio.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.BaseApplication;
import org.cocos2dx.javascript.JavaScriptHelper;
import org.cocos2dx.javascript.TestServer;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class KeyBehaviorReportTest {
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("app.af.key", "af-test-key");
        TestServer.start();
    }

    @After
    public void reset() {
        TestServer.ANSWERS.clear();
    }

    @Test
    public void reportStartsAppsFlyerAndLogsTheNewEvents() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        KeyBehaviorReport.report();

        // The id the AppsFlyer library itself gives for this context; the logged event and both
        // getters must match it.
        String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(BaseApplication.getContext());
        // the app's custom controller puts the AppsFlyer id on every event
        assertEquals(uid, TestServer.awaitLog("initAppsFlyer").getString("appsFlyerId"));
        // The AppsFlyer log tag must show that af_ad_view was logged.
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.equals("logEvent af_ad_view")));
        assertEquals(uid, KeyBehaviorReport.getAppsFlyerId());
        assertEquals(uid, JavaScriptHelper.getAppsFlyerId());
    }

    @Test
    public void aConfigFailureIsReported() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Set before report() so that its behavior config fetch gets HTTP 500, which must come
        // back as errorCode "500".
        TestServer.ANSWERS.put("/adx/behavior", new MockResponse().setResponseCode(500));
        KeyBehaviorReport.report();

        assertEquals("500", TestServer.awaitLog("behavior_config_error").getString("errorCode"));
    }
}
