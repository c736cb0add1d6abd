/*
 * Checks the reward-video waterfall cache under Robolectric. A class-wide setup serves placements
 * and waterfall slots built from tiers. Each test then starts the SDK for three networks, preloads
 * slots, loads from them and inspects the static cacheRewardVideoAd map. That map is keyed by slot
 * id and, as the tests assert, holds ads in descending cpm order. A load serves the head and
 * removes the slot's whole entry, and preload always idles the looper afterwards so that late
 * fills reach the cache before any assertion.
 */
package com.ixnovio.union.sdk;

import static com.ixnovio.union.sdk.AdManager.cacheRewardVideoAd;
import static com.ixnovio.union.sdk.RewardProbe.idle;
import static com.ixnovio.union.sdk.RewardProbe.load;
import static com.ixnovio.union.sdk.RewardProbe.tier;
import static com.ixnovio.union.sdk.RewardProbe.wfSlot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaterfallCacheTest {
    /**
     * Passed as the fifth tier argument, the validity, which the 1 given to ut_e shows is in
     * milliseconds; here it is one minute, so no other ad expires during a test.
     */
    private static final int MIN = 60000;

    /**
     * Tier arguments read as source, unit, cpm, sort and validity. For slot 1702301, is (cpm 40,
     * sort 3) is cached ahead of ut (cpm 30), and vg at 50 never fills because start() does not
     * pass a vg key.
     */
    @BeforeClass
    public static void serve() throws Exception {
        // vg is never set up here; ut tiers answer after their wait time
        RewardProbe.serve(RewardProbe.placement(1702305, "is", "is_live", 1000) + RewardProbe.placement(1702306, "is", "is_e", 1000),
                wfSlot(1702301, tier("vg", "vg_w", 50, 1, MIN, 1000) + tier("ut", "ut_w", 30, 2, MIN, 100) + tier("is", "is_w", 40, 3, MIN, 1000))
                        + wfSlot(1706302, tier("is", "is_wi", 20, 1, MIN, 1000))
                        + wfSlot(1702303, tier("mx", "mx_w", 20, 1, MIN, 1000))
                        + wfSlot(1702305, tier("ut", "ut_e", 50, 1, 1, 100) + tier("is", "is_e", 10, 2, MIN, 1000)));
    }

    /**
     * Starts the SDK with keys for is, ut and mx only; the activity is returned because showing an
     * ad needs it.
     */
    private static Activity start() {
        return RewardProbe.start(UnionAdConstant.IS, "is_key", UnionAdConstant.UT, "ut_game", UnionAdConstant.MX, "mx_key");
    }

    /**
     * The one-second idle lets tiers that answer after their wait time still reach the cache
     * before the caller checks it.
     */
    private static void preload(Long... slotIds) {
        AdUnionTool.getAdTool().getAdManager().preLoadWfVideoAd(0, new ArrayList<>(Arrays.asList(slotIds)));
        idle(1000);
    }

    /**
     * Returns sources in cache order; it throws a NullPointerException if the slot has no entry,
     * so call it only after a preload filled that slot.
     */
    private static List<String> cachedSources(long slotId) {
        List<String> sources = new ArrayList<>();
        cacheRewardVideoAd.get(slotId).forEach(ad -> sources.add(ad.source()));
        return sources;
    }

    @Test
    public void preloadCachesByCpmAndLoadServesTheHeadAndDropsTheSlotList() {
        start();
        // vg fails, ut times out (its late fill is kept for the cache), is fills
        preload(1702301L);
        // Order follows cpm: is at 40 comes before ut at 30.
        assertEquals(Arrays.asList("is", "ut"), cachedSources(1702301));

        UnionAdSlot slot = RewardProbe.slot(1702301);
        RewardProbe probe = load(slot, 0);
        assertEquals(Arrays.asList("load"), probe.events);
        assertEquals("is", probe.ad.source());
        // The served slot takes the winning tier's values: cpm 40 and sort "3" from is_w.
        assertEquals(40, slot.getCpm(), 0);
        assertEquals("3", slot.getWf_sort());
        assertEquals("1", slot.getWf_switch());
        assertTrue(Long.parseLong(slot.getCache_time()) >= 0);
        // Serving the head drops the rest of the list too, so the cached ut ad is not served
        // later.
        assertFalse(cacheRewardVideoAd.containsKey(1702301L));
    }

    @Test
    public void anExpiredEntryIsReportedAndRemovedAndTheNextValidOneServed() throws Exception {
        start();
        preload(1702305L);
        // ut_e has cpm 50 and is_e 10, so the ut ad is the head that will expire.
        assertEquals(Arrays.asList("ut", "is"), cachedSources(1702305));
        Thread.sleep(5); // the ut ad is valid for 1 ms

        // The expired head is reported and skipped, and the next valid entry, is_e, is served from
        // the same list.
        RewardProbe probe = load(RewardProbe.slot(1702305), 0);
        assertTrue(RewardProbe.reported("ad_cache_timeout", "slot_id=1702305", "source=ut"));
        assertEquals(Arrays.asList("load"), probe.events);
        assertEquals("is_e", probe.ad.getAdInfo().unitId);
        assertFalse(cacheRewardVideoAd.containsKey(1702305L));
        // is_e is still ready under the preload's listener: a live request on it gets its own ad
        assertEquals(Arrays.asList("load"), load(RewardProbe.slot(1702306), 1000).events);
    }

    @Test
    public void closingAnIronSourceOrMaxAdPreloadsItsSlotAgain() {
        Activity activity = start();
        preload(1706302L, 1702303L);
        // Slot 1706302 has a single is tier and 1702303 a single mx tier; after each show and
        // close, the slot must hold exactly one freshly preloaded ad.
        for (long slotId : new long[]{1706302, 1702303}) {
            RewardProbe probe = load(RewardProbe.slot(slotId), 0);
            assertFalse(cacheRewardVideoAd.containsKey(slotId));
            probe.ad.showRewardVideoAd(activity);
            idle(1000);
            assertTrue(probe.events.contains("close"));
            assertEquals(slotId + "", 1, cacheRewardVideoAd.get(slotId).size());
        }
    }
}
