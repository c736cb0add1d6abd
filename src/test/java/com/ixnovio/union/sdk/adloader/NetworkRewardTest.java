package com.ixnovio.union.sdk.adloader;

import static com.ixnovio.union.sdk.RewardProbe.load;
import static com.ixnovio.union.sdk.RewardProbe.placement;
import static com.ixnovio.union.sdk.RewardProbe.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixnovio.union.sdk.RewardProbe;
import com.ixnovio.union.sdk.UnionAdConstant;
import com.ixnovio.union.sdk.reward.AdListenerManager;
import com.ixnovio.union.sdk.reward.ISRewardedListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NetworkRewardTest {
    @BeforeClass
    public static void serve() throws Exception {
        RewardProbe.serve(placement(1702101, "is", "is_r", 1000) + placement(1706101, "is", "is_i", 1000)
                + placement(1702102, "ut", "ut_r", 1000) + placement(1702103, "adc", "adc_r", 1000)
                + placement(1702104, "vg", "vg_r", 1000) + placement(1702105, "mx", "mx_r", 1000)
                + placement(1702106, "is", "is_late", 100) + placement(1702107, "vg", "vg_late", 100)
                + placement(1702108, "ut", "", 1000) + placement(1702109, "xx", "xx_r", 1000)
                + placement(1702110, "is", "", 1000) + placement(1702111, "is", "is_late", 1000), "");
    }

    private static Activity start() {
        return RewardProbe.start(UnionAdConstant.IS, "is_key", UnionAdConstant.UT, "ut_game",
                UnionAdConstant.ADC, "adc_app&adc_zone", UnionAdConstant.VG, "vg_app", UnionAdConstant.MX, "mx_key");
    }

    @Test
    public void eachSourceFillsAndShowsThroughItsNetwork() {
        Activity activity = start();
        // is on a reward and an interstitial slot, then ut, adc, vg, mx
        for (long slotId : new long[]{1702101, 1706101, 1702102, 1702103, 1702104, 1702105}) {
            RewardProbe probe = load(slot(slotId), 300);
            assertEquals(slotId + "", Arrays.asList("load"), probe.events);
            probe.ad.showRewardVideoAd(activity);
            RewardProbe.idle(0);
            assertEquals(slotId + "", Arrays.asList("load", "show", "reward true", "complete", "close"), probe.events);
        }
    }

    @Test
    public void aSourceThatDoesNotFillOrAnswerInTimeEndsTheRequestWithOneError() {
        start();
        // ut and is have no unit id; is and vg answer after their wait time, and that late fill is dropped
        for (long slotId : new long[]{1702108, 1702110, 1702106, 1702107}) {
            RewardProbe probe = load(slot(slotId), 1000);
            assertEquals(slotId + "", Arrays.asList("error " + UnionAdConstant.AdError.NO_FILL), probe.events);
        }
    }

    @Test
    public void aReusedIronSourceListenerAnswersEachNewRequestAndRewardsOnlyItsOwnShow() {
        Activity activity = start();
        // a second request while the first one's ad is still ready gets its own ad
        RewardProbe first = load(slot(1702101), 300);
        RewardProbe second = load(slot(1702101), 300);
        assertEquals(Arrays.asList("load"), first.events);
        assertEquals(Arrays.asList("load"), second.events);
        second.ad.showRewardVideoAd(activity);
        RewardProbe.idle(0);
        assertTrue(second.events.contains("reward true"));
        // the next ad is skipped: the SDK opens and closes it without a reward
        RewardProbe third = load(slot(1702101), 300);
        ISRewardedListener sdkListener = AdListenerManager.getInstance().getRewarded("is_r_0");
        sdkListener.onRewardedVideoAdOpened("is_r");
        sdkListener.onRewardedVideoAdClosed("is_r");
        assertEquals(Arrays.asList("load", "show", "reward false", "complete", "close"), third.events);
        // a request that timed out (its late answer comes at 300 ms) leaves no mark on the next one
        load(slot(1702106), 1000);
        assertEquals(Arrays.asList("load"), load(slot(1702111), 1000).events);
    }

    @Test
    public void anUnsupportedSourceAnswers60002ReportsItAndReloadsTheConfig() throws Exception {
        start();
        RewardProbe.awaitConfigRequests(0);
        RewardProbe probe = load(slot(1702109), 0);
        assertEquals(Arrays.asList("error 60002"), probe.events);
        assertTrue(RewardProbe.reported("ad_error", "slot_id=1702109", "error_code=60002"));
        RewardProbe.awaitConfigRequests(1);
    }
}
