/*
 * Supports the union SDK tests by serving an ad config, starting the SDK with network keys, and
 * recording what one reward request hears. serve() must run before start(): it starts the test
 * server and builds the /adx/config answer from items made by placement, wfSlot and tier. start()
 * reinitialises the SDK with a report engine that writes into REPORTS, launches the activity and
 * waits for the config. load() makes one reward request with a new probe as its listener and
 * advances the main looper. The probe's callbacks append short event strings to events.
 * configLoads counts the config fetches that start() should cause, and awaitConfigRequests counts
 * what the server actually received.
 */
package com.ixnovio.union.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixnovio.adx.sdk.AdTool;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: serves an ad config, starts the union SDK with network keys as the app does, and
 * records what one reward request and its ad tell the app, and what the SDK reports.
 */
public class RewardProbe implements UnionRewardVideoAd.UnionRewardVideoAdListener,
        UnionRewardVideoAd.UnionRewardAdInteractionListener {
    /**
     * Each report as its name followed by its map's text; it is shared by all probes and not
     * cleared here, so reported() also sees reports from earlier starts.
     */
    public static final List<String> REPORTS = new CopyOnWriteArrayList<>();
    /**
     * Config fetches expected so far, increased by 2 on every start().
     */
    private static int configLoads;
    /**
     * Config requests seen at the server so far; it persists between calls, so earlier requests
     * still count.
     */
    private static int configRequests;
    public final List<String> events = new ArrayList<>();
    public UnionRewardVideoAd ad;

    /** Items end in ',' (see placement, wfSlot, tier). */
    public static void serve(String placements, String slotConfigs) throws Exception {
        TestServer.start();
        // Stripping ",]" drops the trailing comma of the last item: placement(...) ends in "}},",
        // so "[{...}},]" becomes "[{...}}]", and an empty slotConfigs gives "[]" unchanged.
        TestServer.ANSWERS.put("/adx/config", TestServer.json(("{\"code\":0,\"data\":{\"wfSwitch\":1,\"preloadSwitch\":1,"
                + "\"placements\":[" + placements + "],\"slotConfigs\":[" + slotConfigs + "]}}").replace(",]", "]")));
    }

    public static String placement(long slotId, String source, String unitId, int waitTime) {
        // fetchCount 1, a 3000 ms timeout and weight 100 make this source the slot's only choice.
        return "{\"slotId\":" + slotId + ",\"fetchCount\":1,\"timeout\":3000,\"dspGroup\":{\"dspAdSettings\":[{\"source\":\""
                + source + "\",\"unitId\":\"" + unitId + "\",\"weight\":100,\"waitTime\":" + waitTime + "}]}},";
    }

    public static String wfSlot(long slotId, String tiers) {
        return "{\"slotId\":" + slotId + ",\"waterfallConfig\":{\"wfSources\":[" + tiers + "]}},";
    }

    public static String tier(String source, String unitId, int cpm, int sort, int validTime, int waitTime) {
        // cpm is sent as a string, while sort, validTime and waitTime are numbers; the price is
        // always "0.01".
        return "{\"source\":\"" + source + "\",\"unitId\":\"" + unitId + "\",\"cpm\":\"" + cpm + "\",\"sort\":" + sort
                + ",\"validTime\":" + validTime + ",\"waitTime\":" + waitTime + ",\"price\":\"0.01\"},";
    }

    /** Initialises the union SDK again with these key/value pairs, launches the activity, awaits the config. */
    public static Activity start(String... keys) {
        AdUnionTool.Builder builder = new AdUnionTool.Builder().setContext(RuntimeEnvironment.getApplication())
                .setChannel("google").setReportEngine((name, map) -> REPORTS.add(name + map));
        // Keys are read as source/key pairs; an odd-length array throws at keys[i + 1].
        for (int i = 0; i < keys.length; i += 2) {
            builder.setAppKey(keys[i], keys[i + 1]);
        }
        AdUnionTool.initialize(builder.build());
        configLoads += 2; // the app's own start and this one
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        TestServer.await(() -> AdTool.getAdTool().getAdxManager().getAdSetting() != null);
        return activity;
    }

    /** Waits until the server got every config load that start() caused, plus extra. */
    public static void awaitConfigRequests(int extra) throws InterruptedException {
        // Non-config requests are taken but not counted; each take waits up to 10 s, and a null
        // request fails the test with "config request".
        while (configRequests < configLoads + extra) {
            RecordedRequest request = TestServer.SERVER.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("config request", request);
            if (request.getRequestUrl().encodedPath().equals("/adx/config")) {
                configRequests++;
            }
        }
    }

    public static UnionAdSlot slot(long slotId) {
        return new UnionAdSlot.Builder().setSlotId(slotId).build();
    }

    /** Asks for a reward ad as the app does, then lets ms pass on the main looper. */
    public static RewardProbe load(UnionAdSlot slot, long ms) {
        RewardProbe probe = new RewardProbe();
        // The probe listens for the load itself, and once loaded, for the ad's interaction
        // callbacks too.
        AdUnionTool.getAdTool().getAdManager().loadRewardVideoAd(slot, "", probe);
        idle(ms);
        return probe;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static boolean reported(String... parts) {
        // True when a single report contains every part; with no parts, any report matches, and
        // with no reports the result is false.
        return REPORTS.stream().anyMatch(r -> {
            for (String part : parts) {
                if (!r.contains(part)) return false;
            }
            return true;
        });
    }

    @Override
    public void onLoad(UnionRewardVideoAd ad) {
        // Keeps the ad for the caller and listens to its playback, so show, complete and reward
        // events go into the same events list.
        this.ad = ad;
        ad.setUnionRewardAdInteractionListener(this);
        events.add("load");
    }

    @Override
    public void onError(int code, String msg) {
        events.add("error " + code);
    }

    @Override
    public void onAdShow() {
        events.add("show");
    }

    @Override
    public void onAdVideoBarClick() {
        events.add("click");
    }

    @Override
    public void onAdClose() {
        events.add("close");
    }

    @Override
    public void onVideoComplete() {
        events.add("complete");
    }

    @Override
    public void onVideoError() {
        events.add("video error");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // Only the verify flag is recorded; the amount and name are ignored.
        events.add("reward " + rewardVerify);
    }

    @Override
    public void onSkippedVideo() {
        events.add("skip");
    }
}
