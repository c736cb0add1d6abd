/*
 * Loads ADX ads through the union AdManager, the way the app does, against the inventory served by
 * the test server. Each test launches the activity, waits for the ad config, and then makes
 * requests with slots built by slot(). Proxies from rec record every listener call in calls and
 * every onLoad payload in loads. Playback, render and splash countdown callbacks run on the main
 * looper, so idle() advances its clock to let them fire. The per-slot caches are static maps
 * inside AdManager, and cache() reads them by reflection to check fills and refills. Tests that
 * change /adx/ads remove that answer in a finally block.
 */
package com.ixnovio.union.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnovio.adx.sdk.AdTool;
import com.ixnovio.union.sdk.feed.AdLoadRequest;
import com.ixnovio.union.sdk.feed.AdStatsCollector;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestServer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** ADX ads of the inventory (stubs/server/data) through the union SDK, as the app loads them. */
@RunWith(RobolectricTestRunner.class)
public class AdxAdsTest {
    /**
     * Each listener call as the method name, followed by its first argument when that is an int or
     * a boolean.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * The first argument of each onLoad call: an ad for reward and splash requests, a list of ads
     * for feed, banner and draw requests.
     */
    final List<Object> loads = new ArrayList<>();
    Activity activity;
    AdManager ads;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Ad requests need the config, so the test waits for the asynchronous config fetch to
        // finish first.
        TestServer.await(() -> AdTool.getAdTool().getAdxManager().getAdSetting() != null);
        ads = AdUnionTool.getAdTool().getAdManager();
    }

    @Test
    public void rewardVideoLoadsAndPlaysToItsReward() {
        ads.loadRewardVideoAd(slot(1702100, 0), "", rec(UnionRewardVideoAd.UnionRewardVideoAdListener.class));
        TestServer.await(() -> !loads.isEmpty());
        AdLoadRequest ad = (AdLoadRequest) loads.get(0);
        assertEquals("adx", ad.source());
        ad.setUnionRewardAdInteractionListener(rec(UnionRewardVideoAd.UnionRewardAdInteractionListener.class));
        ad.showRewardVideoAd(activity);
        // Three seconds of looper time lets the served video play through to its reward and close
        // callbacks.
        idle(3000);
        assertEquals(asList("onLoad", "onAdShow", "onVideoComplete", "onRewardVerify true", "onAdClose"), calls);
    }

    @Test
    public void feedAdsFillTheCacheAndLoadAsync() {
        UnionAdSlot slot = slot(1704000, 1);
        // The first synchronous load finds an empty cache and returns null, but it starts a fill
        // that the next line waits for.
        assertNull(ads.loadFeedAd(slot));
        TestServer.await(() -> cache("cacheFeedAd", 1704000).size() == 1);
        // The cached ad's view is a TextView showing the served title.
        assertEquals("Barn Builder", ((TextView) ads.loadFeedAd(slot).getView()).getText().toString());
        ads.loadFeedAdAsync(slot, rec(UnionFeedAd.UnionFeedAdListener.class));
        TestServer.await(() -> !loads.isEmpty());
        // The async path delivers a list of exactly adCount ads, here 1.
        assertEquals(1, ((List<?>) loads.get(0)).size());
    }

    @Test
    public void bannerAdsFillTheCacheAndFetchThroughTheFeedPath() {
        UnionAdSlot slot = slot(1708100, 1);
        assertNull(ads.loadBannerAd(slot));
        TestServer.await(() -> cache("cacheBannerAd", 1708100).size() == 1);
        assertEquals("Seed Match", ((TextView) ads.loadBannerAd(slot).getView()).getText().toString());
        ads.fetchBannerAd(slot, rec(UnionBannerAd.UnionBannerAdListener.class));
        TestServer.await(() -> !loads.isEmpty());
        assertEquals(1, ((List<?>) loads.get(0)).size());
    }

    @Test
    public void drawVideoAdsComeAtMostAdCountAndRender() {
        // With a null listener, this call only fills the cache, to 3 ads.
        ads.loadDrawVideoAd(slot(1704000, 3), null);
        TestServer.await(() -> cache("cacheDrawVideoAd", 1704000).size() == 3);
        // Asking for 2 of the 3 cached ads delivers them at once in loads[0] and leaves 1 in the
        // cache, as the next asserts show.
        ads.loadDrawVideoAd(slot(1704000, 2), rec(UnionDrawVideoAd.UnionDrawVideoAdListener.class));
        List<?> delivered = (List<?>) loads.get(0);
        assertEquals(2, delivered.size());
        assertEquals(1, cache("cacheDrawVideoAd", 1704000).size());
        TestServer.await(() -> loads.size() == 3); // the refill of 2 answers the listener
        calls.clear();
        ads.loadDrawVideoAd(slot(1704000, 1), rec(UnionDrawVideoAd.UnionDrawVideoAdListener.class));
        // adCount 1 against a cache of 1 gives onLoad alone.
        assertEquals(asList("onLoad"), calls); // the cache held just adCount ads: no error follows them
        TestServer.await(() -> loads.size() == 5); // and its refill answers

        UnionDrawVideoAd ad = (UnionDrawVideoAd) delivered.get(0);
        calls.clear();
        ad.setInteractionListener(rec(UnionDrawVideoAd.InteractionListener.class));
        ad.setVideoListener(rec(UnionDrawVideoAd.VideoListener.class));
        // Rendering starts the timed callbacks, which run during the 3 s of idle below.
        ad.render();
        idle(3000);
        assertEquals(asList("onRenderSuccess", "onAdShow", "onVideoAdStartPlay", "onVideoAdComplete"), calls);

        loads.clear();
        // The async draw path must also deliver through the listener.
        ads.loadDrawVideoAdAsync(slot(1704000, 1), rec(UnionDrawVideoAd.UnionDrawVideoAdListener.class));
        TestServer.await(() -> !loads.isEmpty());
    }

    @Test
    public void splashRendersAndTellsShowClickTimeOverAndSkip() {
        // Child 0 of the rendered layout is the title and child 1 is the skip control; clicking
        // the title gives onAdClick and the countdown then ends with onAdTimeOver, while clicking
        // skip gives onAdSkip instead.
        for (int child = 0; child < 2; child++) { // the title, then the skip control
            loads.clear();
            ads.loadSplashAd(slot(1703100, 1), rec(UnionSplashAd.UnionSplashAdListener.class), 3000);
            TestServer.await(() -> !loads.isEmpty());
            UnionSplashAd ad = (UnionSplashAd) loads.get(0);
            ad.setInteractionListener(rec(UnionSplashAd.InteractionListener.class));
            // A null container is refused with false; a real FrameLayout receives the splash view
            // as its first child.
            assertFalse(ad.render(null));
            FrameLayout box = new FrameLayout(activity);
            assertTrue(ad.render(box));
            ((ViewGroup) box.getChildAt(0)).getChildAt(child).performClick();
            idle(3000);
        }
        assertEquals(asList("onLoad", "onAdShow", "onAdClick", "onAdTimeOver", "onLoad", "onAdShow", "onAdSkip"), calls);
    }

    @Test
    public void splashTimesOutOnceAndALateAdIsDropped() throws Exception {
        // The answer arrives 1 s after the request, well past the 500 ms timeout used below.
        TestServer.ANSWERS.put("/adx/ads", TestServer.json("{code:0,data:[{uuid:'s',title:'t',duration:100}]}")
                .setBodyDelay(1, TimeUnit.SECONDS));
        try {
            ads.loadSplashAd(slot(1703100, 1), rec(UnionSplashAd.UnionSplashAdListener.class), 500);
            // 600 ms of looper time passes the 500 ms timeout before the delayed answer comes.
            idle(600);
            // The ad that arrives after the timeout is reported as ad_drop with its slot id.
            assertEquals("1703100", TestServer.awaitLog("ad_drop").getString("slot_id"));
            // The listener hears onTimeout once, and the late ad never reaches it.
            assertEquals(asList("onTimeout"), calls);
            assertEquals(1, AdStatsCollector.status(1));
        } finally {
            TestServer.ANSWERS.remove("/adx/ads");
        }
    }

    @Test
    public void nullSlotIsRefused() {
        // The two synchronous loads return null; the six listener-based calls below each report
        // onError -1.
        assertNull(ads.loadFeedAd(null));
        assertNull(ads.loadBannerAd(null));
        ads.loadRewardVideoAd(null, "", rec(UnionRewardVideoAd.UnionRewardVideoAdListener.class));
        ads.loadFeedAdAsync(null, rec(UnionFeedAd.UnionFeedAdListener.class));
        ads.fetchBannerAd(null, rec(UnionBannerAd.UnionBannerAdListener.class));
        ads.loadDrawVideoAd(null, rec(UnionDrawVideoAd.UnionDrawVideoAdListener.class));
        ads.loadDrawVideoAdAsync(null, rec(UnionDrawVideoAd.UnionDrawVideoAdListener.class));
        ads.loadSplashAd(null, rec(UnionSplashAd.UnionSplashAdListener.class), 0);
        assertEquals(Collections.nCopies(6, "onError -1"), calls);
    }

    @Test
    public void errorEmptyAndPayloadAnswersReachTheListenersAsErrors() {
        // Each case pairs a server answer with the expected listener call: an error code is passed
        // through as 5, while an empty list and an entry holding a payload both fail with -1.
        String[][] cases = {{"{code:5,msg:'no fill'}", "onError 5"}, {"{code:0,data:[]}", "onError -1"},
                {"{code:0,data:[{uuid:'p',payload:'x'}]}", "onError -1"}};
        try {
            for (String[] c : cases) {
                calls.clear();
                TestServer.ANSWERS.put("/adx/ads", TestServer.json(c[0]));
                ads.loadRewardVideoAd(slot(1702100, 1), "", rec(UnionRewardVideoAd.UnionRewardVideoAdListener.class));
                ads.loadFeedAdAsync(slot(1704000, 1), rec(UnionFeedAd.UnionFeedAdListener.class));
                ads.loadDrawVideoAdAsync(slot(1704000, 1), rec(UnionDrawVideoAd.UnionDrawVideoAdListener.class));
                // One error is expected from each of the three request kinds, so the test waits
                // for three calls.
                TestServer.await(() -> calls.size() == 3);
                // The server answer is used as the assertion message, so a failure shows which
                // case broke.
                assertEquals(c[0], Collections.nCopies(3, c[1]), calls);
            }
        } finally {
            TestServer.ANSWERS.remove("/adx/ads");
        }
    }

    static UnionAdSlot slot(long slotId, int adCount) {
        // Every ad slot in these tests uses template 100; only the slot id and ad count vary.
        return new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(adCount).setTemplate(100).build();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    static List<?> cache(String name, long slotId) {
        try {
            Field field = AdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // The caches are static, so the field is read with a null target; the result is null
            // when the slot has no list yet.
            return ((Map<Long, List<?>>) field.get(null)).get(slotId);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A listener that writes each call (with an int or boolean first argument) into calls. */
    <T> T rec(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // onLoad payloads are kept before the call is recorded, so tests can wait on loads and
            // then cast its first entry.
            if (m.getName().equals("onLoad")) {
                loads.add(a[0]);
            }
            boolean value = a != null && (a[0] instanceof Integer || a[0] instanceof Boolean);
            calls.add(m.getName() + (value ? " " + a[0] : ""));
            return null;
        }));
    }
}
