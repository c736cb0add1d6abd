/*
 * Initialises the union SDK with keys for seven ad networks and checks which ones start.
 * Chartboost and AdColony stay off with a single-part key, so a reward request on a placement
 * served only by adc gets NO_FILL. With two-part keys and two more starts, every network is up,
 * each network's own setup call is logged exactly once, and the same request loads. keys
 * alternates a network constant with its key, and RewardProbe.start reads it in pairs.
 */
package com.ixnovio.union.sdk;

import static com.ixnovio.union.sdk.UnionAdConstant.ADC;
import static com.ixnovio.union.sdk.UnionAdConstant.CBT;
import static com.ixnovio.union.sdk.UnionAdConstant.IS;
import static com.ixnovio.union.sdk.UnionAdConstant.MX;
import static com.ixnovio.union.sdk.UnionAdConstant.PGL;
import static com.ixnovio.union.sdk.UnionAdConstant.UT;
import static com.ixnovio.union.sdk.UnionAdConstant.VG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnovio.union.sdk.adloader.AdColonySdk;
import com.ixnovio.union.sdk.adloader.ChartboostSdk;
import com.ixnovio.union.sdk.adloader.IronSourceLoader;
import com.ixnovio.union.sdk.adloader.MintegralSdk;
import com.ixnovio.union.sdk.adloader.PangleInitializer;
import com.ixnovio.union.sdk.adloader.VgAdLoader;
import com.unity3d.ads.UnityAds;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NetworkSetupTest {
    @BeforeClass
    public static void serve() throws Exception {
        // One reward placement, slot 1702401, with adc as its only source and a 1000 ms wait time;
        // no waterfall slots are served.
        RewardProbe.serve(RewardProbe.placement(1702401, "adc", "adc_zone", 1000), "");
    }

    private static long logs(String tag, String text) {
        // Counts the log messages under a tag that begin with the given text.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(text)).count();
    }

    @Test
    public void initializeSetsEachNetworkUpOnceAndABadKeyLeavesItsNetworkOff() {
        String[] keys = {IS, "is_key", UT, "ut_game", VG, "vg_app", MX, "mx_key", PGL, "pgl_app", CBT, "cb_app", ADC, "adc_app"};
        RewardProbe.start(keys);
        // Runs the tasks already posted to the main looper, so network set-up finishes before the
        // flags are checked.
        RewardProbe.idle(0);
        assertTrue(IronSourceLoader.sInit && UnityAds.isInitialized() && VgAdLoader.sInit && MintegralSdk.sInit
                && PangleInitializer.sInit);
        // Chartboost and AdColony keys need "id&second"
        assertFalse(ChartboostSdk.sInit || AdColonySdk.sInit);
        assertTrue(logs(UnionAdConstant.UAD_LOG, "Charabost初始化失败") > 0 && logs(UnionAdConstant.UAD_LOG, "AdColony初始化失败") > 0);
        RewardProbe probe = RewardProbe.load(RewardProbe.slot(1702401), 300);
        // With AdColony off, the only source for this slot cannot fill, so the load ends in a
        // NO_FILL error.
        assertEquals(Arrays.asList("error " + UnionAdConstant.AdError.NO_FILL), probe.events);

        // Indexes 11 and 13 hold the keys that follow CBT and ADC; the two-part keys replace them.
        keys[11] = "cb_app&cb_sig";
        keys[13] = "adc_app&adc_zone";
        RewardProbe.start(keys);
        RewardProbe.start(keys);
        RewardProbe.idle(0);
        assertTrue(ChartboostSdk.sInit && AdColonySdk.sInit);
        // each SDK's own set-up call, once over three initialisations
        String[] calls = {"IronSource", "initISDemandOnly", "UnityAds", "initialize", "Vungle", "init init",
                "AppLovin", "initializeSdk", "Pangle", "init debug", "AdColony", "configure"};
        // calls holds tag and message-prefix pairs, so it is read two entries at a time.
        for (int i = 0; i < calls.length; i += 2) {
            assertEquals(calls[i], 1, logs(calls[i], calls[i + 1]));
        }
        assertTrue(RewardProbe.load(RewardProbe.slot(1702401), 300).events.contains("load"));
    }
}
