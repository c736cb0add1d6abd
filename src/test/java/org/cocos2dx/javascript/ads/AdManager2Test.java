/*
 * Runs AdManager2's reward, feed, banner and splash flows end to end against TestServer. Before
 * each test the answers, logs and seen records are reset, AppActivity is launched and the ADX
 * config is awaited. One Rec instance records each callback as a string. log() drains the log
 * store into SEEN, so an event is found whatever order records arrive in. Tests put a 500 answer
 * on /adx/ads to force failures and clear it to return to the JSON inventory.
 */
package org.cocos2dx.javascript.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.ixnovio.adx.sdk.AdTool;
import com.ixnovio.union.sdk.*;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import okhttp3.mockwebserver.MockResponse;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JavaScriptHelper;
import org.cocos2dx.javascript.TestServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    /**
     * Shared across log() calls so that records drained while looking for one event stay available
     * for later lookups in the same test.
     */
    private static final Map<String, JSONObject> SEEN = new ConcurrentHashMap<>();
    private static final MockResponse FAIL = new MockResponse().setResponseCode(500);
    private final AdManager2 ads = AdManager2.getInstance();
    private final Rec r = new Rec();
    private AppActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Set before the server and the app start, so that initSdk picks up these keys, as the
        // first test checks through getAppId.
        System.setProperty("app.mx.key", "mx-key");
        System.setProperty("app.af.key", "af-key");
        TestServer.start();
    }

    @Before
    public void startApp() {
        // Cleared per test so that an override or log left by an earlier test cannot answer or
        // satisfy this one.
        TestServer.ANSWERS.clear();
        TestServer.LOGS.clear();
        SEEN.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        TestServer.await(() -> AdTool.getAdTool().getAdxManager().getAdSetting() != null);
    }

    @Test
    public void initSdkSetsTheGameSlotsAndKeys() {
        // The five static slot ids, in order: reward, feed, banner, splash, forced reward.
        assertEquals(Arrays.asList(1702100, 1704000, 1708100, 1703100, 1706100), Arrays.asList(AdManager2.rewardSlotId,
                AdManager2.feedSlotId, AdManager2.bannerSlotId, AdManager2.splashSlotId, AdManager2.forcedRewardSlotId));
        AdUnionTool tool = AdUnionTool.getAdTool();
        assertSame(RuntimeEnvironment.getApplication(), tool.getContext());
        assertEquals("mx-key", tool.getAppId("mx"));
        assertEquals("af-key", tool.getAppId("af"));
        assertEquals(JavaScriptHelper.getAppsFlyerId(), AdTool.getAdTool().getUnionCustomController().getDevAppsflyId());
        assertTrue(AppActivity.isAdInit);
    }

    @Test
    public void rewardAdLoadsShowsAndRewards() {
        ads.showRewardAd(r, "s", false);
        // Once shown, the ad's title is the content view's second child.
        TestServer.await(() -> r.calls.contains("show s"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("Harvest Rush", text(content.getChildAt(1)));
        // Three seconds of looper time let the shown ad run to completion and close with a reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("load", "show s", "complete s", "close s true"), r.calls);
        assertEquals("1702100", log("b_look_video_onload").getString("slot_id"));
        // log() throws after ten seconds if any of these events is never posted.
        for (String event : new String[]{"b_show_reward_ad", "b_look_video_onadshow", "b_look_video_onadclose"}) {
            log(event);
        }
    }

    @Test
    public void skipUsesTheForcedSlot() {
        ads.showRewardAd(r, "f", true);
        // Skip mode loads from the forced slot, 1706100, instead of 1702100.
        assertEquals("1706100", log("b_look_video_onload").getString("slot_id"));
    }

    @Test
    public void failedRewardLoadGivesOnError() {
        TestServer.ANSWERS.put("/adx/ads", FAIL);
        ads.showRewardAd(r, "e", false);
        TestServer.await(() -> !r.calls.isEmpty());
        assertEquals(Arrays.asList("error e"), r.calls);
        // The HTTP status of the failed request is logged as the error code.
        assertEquals("500", log("b_reward_ad_error").getString("code"));
        assertEquals("onError", log("b_look_video_onaderror").getString("ad_status"));
    }

    @Test
    public void feedAdsFailLoadAndComeFromThePreload() {
        TestServer.ANSWERS.put("/adx/ads", FAIL);
        // The sized call fails while the 500 answer is in place; the plain call afterwards loads
        // from the inventory.
        ads.showNativeAd(300, 0, r);
        TestServer.await(() -> r.calls.contains("feedError"));
        TestServer.ANSWERS.clear();
        ads.showNativeAd(r);
        TestServer.await(() -> r.ad != null);
        assertEquals("Barn Builder", text(((UnionFeedAd) r.ad).getView()));
        ads.loadFeedAd2();
        // once preloaded, an ad is served at once with onFeedLoad
        TestServer.await(() -> syncHit(() -> ads.showNativeAd(r)));
        assertEquals("Barn Builder", text(((UnionFeedAd) r.ad).getView()));
    }

    @Test
    public void bannerAdsFailOrComeFromThePreload() {
        TestServer.ANSWERS.put("/adx/ads", FAIL);
        ads.loadBannerAd2(300, 0, r);
        TestServer.await(() -> r.calls.contains("bannerError"));
        TestServer.ANSWERS.clear();
        ads.showBannerAd(activity);
        // Same check for banners: after showBannerAd has preloaded, loadBannerAd2 must answer
        // within the call.
        TestServer.await(() -> syncHit(() -> ads.loadBannerAd2(300, 0, r)));
        assertEquals("Seed Match", text(((UnionBannerAd) r.ad).getView()));
    }

    @Test
    public void feedAndBannerWaitForTheSdk() {
        // With the flag off, neither call may log under AdDebug or UAD_LOG, which shows that both
        // return before reaching the SDK.
        AppActivity.isAdInit = false;
        ShadowLog.clear();
        ads.loadFeedAd2();
        ads.showBannerAd(activity);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.tag.equals("AdDebug") || item.tag.equals("UAD_LOG"));
        }
    }

    @Test
    public void splashRendersAndCountsDown() {
        FrameLayout box = new FrameLayout(activity);
        AdManager2.loadSplashAd3(AdManager2.getSplashSlotId(), box, r);
        TestServer.await(() -> !r.calls.isEmpty());
        // The rendered splash is a container whose first child shows the title; the next test
        // clicks its second child to skip.
        assertEquals("Sunny Acres", text(((ViewGroup) box.getChildAt(0)).getChildAt(0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time end the countdown with onAdTimeOver after onAdShow.
        assertEquals(Arrays.asList("show", "timeOver"), r.calls);
    }

    @Test
    public void splashSkipAndFailures() {
        FrameLayout box = new FrameLayout(activity);
        AdManager2.loadSplashAd3(1703100, box, r);
        TestServer.await(() -> !r.calls.isEmpty());
        ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick();
        // A null container yields onAdTimeout, the third callback.
        AdManager2.loadSplashAd3(1703100, null, r); // nowhere to render
        TestServer.await(() -> r.calls.size() == 3);
        TestServer.ANSWERS.put("/adx/ads", FAIL);
        // The 500 answer yields onAdLoadFail, the fourth callback.
        AdManager2.loadSplashAd3(1703100, box, r);
        TestServer.await(() -> r.calls.size() == 4);
        assertEquals(Arrays.asList("show", "skip", "timeout", "loadFail"), r.calls);
        // an answer after the 3 s timeout is dropped; the skipped splash never times over
        TestServer.ANSWERS.put("/adx/ads", TestServer.json("{\"code\":0,\"data\":[{\"title\":\"Late\"}]}")
                .setBodyDelay(1, TimeUnit.SECONDS));
        // Cleared so that the final assertion sees only what the delayed request produces.
        r.calls.clear();
        AdManager2.loadSplashAd3(1703100, box, r);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("1703100", log("ad_drop").getString("slot_id"));
        assertEquals(Arrays.asList("timeout"), r.calls);
    }

    /** Whether the call answered at once through the callback. */
    private boolean syncHit(java.util.function.Supplier<Object> call) {
        r.calls.clear();
        Object ad = call.get();
        // The identity check ties the returned ad to the one the callback received.
        return r.calls.size() == 1 && ad == r.ad;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The log-store record of the event; records may come in any order. */
    private static JSONObject log(String event) {
        TestServer.await(() -> {
            // Drains all queued groups into SEEN by event name; a later record with the same name
            // replaces an earlier one.
            for (JSONObject group; (group = TestServer.LOGS.poll()) != null; ) {
                JSONObject record = group.getJSONArray("__logs__").getJSONObject(0);
                SEEN.put(record.getString("event_name"), record);
            }
            return SEEN.containsKey(event);
        });
        // Removed so that a second lookup of the same event waits for a new record.
        return SEEN.remove(event);
    }

    /**
     * Implements all four callback interfaces so that one recorder serves every test; ad holds the
     * last ad loaded of any kind.
     */
    static class Rec implements AdManager2.RewardAdCallback, AdManager2.FeedAdCallback,
            AdManager2.BannerAdCallback, AdManager2.SplashAdCallback {
        final List<String> calls = new ArrayList<>();
        Object ad;

        public void onError(String s) { calls.add("error " + s); }
        public void onLoad(UnionRewardVideoAd a) { ad = a; calls.add("load"); }
        public void onRewardShow(String s) { calls.add("show " + s); }
        public void onRewardClose(String s, boolean ok) { calls.add("close " + s + " " + ok); }
        public void onRewardComplete(String s) { calls.add("complete " + s); }
        public void onFeedLoad(UnionFeedAd a) { ad = a; calls.add("feed"); }
        public void onFeedError() { calls.add("feedError"); }
        public void onBannerLoad(UnionBannerAd a) { ad = a; calls.add("banner"); }
        public void onBannerError() { calls.add("bannerError"); }
        public void onAdShow() { calls.add("show"); }
        public void onAdSkip() { calls.add("skip"); }
        public void onAdTimeOver() { calls.add("timeOver"); }
        public void onAdLoadFail() { calls.add("loadFail"); }
        public void onAdTimeout() { calls.add("timeout"); }
    }
}
