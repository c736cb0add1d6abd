/*
 * Tests how the app loads and uses its ad config under Robolectric, with a mock server that
 * answers /adx/config with CONFIG. Each test launches the activity and then waits until the
 * manager holds a setting, so no assertion races the asynchronous fetch. The tests check the
 * weighted source choice, the unit, timeout and waterfall lookups, and the delayed preload. They
 * also check that a failed fetch keeps the old setting, and that union ad requests for a slot
 * whose chosen source is not adx are refused. TestServer.ANSWERS is static, so the failure test
 * restores CONFIG in a finally block.
 */
package com.ixnovio.adx.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ixnovio.union.sdk.AdManager;
import com.ixnovio.union.sdk.AdUnionTool;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.UnionBannerAd;
import com.ixnovio.union.sdk.UnionDrawVideoAd;
import com.ixnovio.union.sdk.UnionFeedAd;
import com.ixnovio.union.sdk.UnionRewardVideoAd;
import com.ixnovio.union.sdk.UnionSplashAd;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestServer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class AdxConfigTest {
    // slot 1: adx weight 0, xx weight 100; slot 2: a waterfall listed out of sort order
    static final MockResponse CONFIG = TestServer.json("{code:0,data:{wfSwitch:1,preloadSwitch:1,placements:["
            + "{slotId:1,fetchCount:2,timeout:700,dspGroup:{dspAdSettings:[{source:'adx',unitId:'a',weight:0,waitTime:100},"
            + "{source:'xx',unitId:'u1',weight:100,waitTime:900}]}}],slotConfigs:[{slotId:2,waterfallConfig:{wfSources:["
            + "{source:'is',unitId:'w2',cpm:'2',sort:2},{source:'mx',unitId:'w1',cpm:'9',sort:1}]}},{slotId:3}]}}");
    /**
     * The SDK's singleton manager; every assertion reads the config it holds once the app has
     * started.
     */
    final AdxManager adx = AdTool.getAdTool().getAdxManager();
    /**
     * Filled by the proxies from rec; JUnit builds a new test instance per test, so each test
     * starts with an empty list.
     */
    final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Set before any activity starts, so the app reads a non-empty key when it initialises.
        System.setProperty("app.mx.key", "mx-key");
        TestServer.ANSWERS.put("/adx/config", CONFIG);
        TestServer.start();
    }

    @Before
    public void startApp() {
        Robolectric.buildActivity(AppActivity.class).setup();
        TestServer.await(() -> adx.getAdSetting() != null);
    }

    @Test
    public void appStartLoadsTheConfigThatAnswersAndPreloads() {
        // The choice is weighted and random, so one draw proves little; with adx at weight 0 and
        // xx at 100, all 20 draws must be xx.
        for (int i = 0; i < 20; i++) {
            assertEquals("xx", adx.chooseAdSource(1));
        }
        // Slot 9 is not in the config, so no source is chosen and the result is an empty string.
        assertEquals("", adx.chooseAdSource(9));
        assertEquals("u1", adx.getAdUnitId(1, "xx"));
        // The wait time is still read for adx even though its weight of 0 keeps it from being
        // chosen.
        assertEquals(100, adx.getUnitWaitTime(1, "adx"));
        assertEquals(2, adx.getFetchCount(1));
        assertEquals(700, adx.getSlotTimeout(1));
        assertTrue(adx.isWaterfullEnable());
        // w1 is listed second but has sort 1, so the waterfall list comes back ordered by sort,
        // not by order in the JSON.
        assertEquals("w1", adx.getWfSoList(2).get(0).getUnitId());
        assertEquals(2, adx.getWfSoList(2).size());
        // Only slot 2 carries a waterfallConfig; slot 3 has none, so it is left out of this list.
        assertEquals(asList(2L), adx.getSlotIdBuff());
        assertEquals(2, adx.getWfSoByUnitId("w2").getSort());
        assertNull(adx.getWfSoByUnitId("zz"));

        // the config's success starts the waterfall preload 5 s later (the mx tier fills)
        AdManager.cacheRewardVideoAd.clear();
        // After 4.9 s of main-looper time the preload has not yet run; the next 0.5 s takes the
        // clock to 5.4 s, past the 5 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(AdManager.cacheRewardVideoAd.containsKey(2L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("mx", AdManager.cacheRewardVideoAd.get(2L).get(0).source());
    }

    @Test
    public void failedConfigFetchIsReportedAndTheOldConfigStays() throws Exception {
        // This test alone makes the config endpoint fail with HTTP 500; the finally block puts
        // CONFIG back for the other tests.
        TestServer.ANSWERS.put("/adx/config", new MockResponse().setResponseCode(500));
        try {
            // The success callback must not run on failure, which is why calls has to stay empty
            // afterwards.
            AdxHelper.loadAdConfig(() -> calls.add("onSuccess"), false);
            JSONObject log = TestServer.awaitLog("ad_config");
            assertEquals("0", log.getString("config_success"));
            assertEquals("500", log.getString("error_code"));
            // The config loaded at start-up still answers, so a failed reload does not clear it.
            assertEquals("xx", adx.chooseAdSource(1));
            assertEquals(Collections.emptyList(), calls);
        } finally {
            TestServer.ANSWERS.put("/adx/config", CONFIG);
        }
    }

    @Test
    public void sourceOtherThanAdxIsRefused() {
        AdManager ads = AdUnionTool.getAdTool().getAdManager();
        // Slot 1 chooses xx (see the loop above), so each of the five request kinds below must
        // fail with code 60002 through its listener.
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1).setAdCount(1).build();
        ads.loadFeedAdAsync(slot, rec(UnionFeedAd.UnionFeedAdListener.class));
        ads.fetchBannerAd(slot, rec(UnionBannerAd.UnionBannerAdListener.class));
        ads.loadDrawVideoAdAsync(slot, rec(UnionDrawVideoAd.UnionDrawVideoAdListener.class));
        ads.loadSplashAd(slot, rec(UnionSplashAd.UnionSplashAdListener.class), 0);
        ads.loadRewardVideoAd(slot, "", rec(UnionRewardVideoAd.UnionRewardVideoAdListener.class));
        assertEquals(Collections.nCopies(5, "onError 60002"), calls);
    }

    <T> T rec(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Records the method name plus the first argument when it is an Integer, so
            // onError(60002, msg) becomes "onError 60002".
            calls.add(m.getName() + (a != null && a[0] instanceof Integer ? " " + a[0] : ""));
            return null;
        }));
    }
}
