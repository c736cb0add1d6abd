/*
 * Answers per-slot questions from the AdSetting that AdxHelper.loadAdConfig stores through
 * setAdSetting, and requests the ADX's own ads. Each lookup reads the volatile field once into a
 * local, so a single call works on one config even if a newer one is stored meanwhile. Placements
 * supply the weighted sources, unit ids, wait times, fetch counts and timeouts, while slot configs
 * supply the waterfall tiers. Missing pieces at any level give an empty list, "", 0 or null
 * instead of an exception. The four load methods share loadAds, which builds an adx/ads request
 * through AdxHelper and parses "data" into the requested ad class.
 */
package com.ixnovio.adx.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnovio.adx.sdk.model.AdSetting;
import com.ixnovio.adx.sdk.model.AdSetting.Data.Placement;
import com.ixnovio.adx.sdk.model.AdSetting.Data.Placement.DspGroup.DspAdSetting;
import com.ixnovio.adx.sdk.model.AdSetting.Data.SlotConfig;
import com.ixnovio.adx.sdk.model.AdSetting.Data.SlotConfig.WaterfallConfig.WfSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Answers from the loaded ad config (nothing is configured before it is loaded) and loads the
 * ADX's own ads for a slot.
 */
public class AdxManager {
    /**
     * Source of the draw in chooseAdSource.
     */
    private final Random random = new Random();
    /**
     * volatile so that a config stored by the main-looper callback in AdxHelper is seen by callers
     * on any thread.
     */
    private volatile AdSetting adSetting;

    void setAdSetting(AdSetting adSetting) {
        this.adSetting = adSetting;
    }

    public AdSetting getAdSetting() {
        return adSetting;
    }

    /**
     * Returns the first placement whose slotId matches; later placements with the same id are
     * never reached.
     */
    private Placement getPlacement(long slotId) {
        AdSetting setting = adSetting;
        if (setting != null && setting.data != null && setting.data.placements != null) {
            for (Placement placement : setting.data.placements) {
                if (placement.slotId == slotId) {
                    return placement;
                }
            }
        }
        return null;
    }

    private List<DspAdSetting> getDspAdSettings(long slotId) {
        Placement placement = getPlacement(slotId);
        if (placement == null || placement.dspGroup == null || placement.dspGroup.dspAdSettings == null) {
            return Collections.emptyList();
        }
        return placement.dspGroup.dspAdSettings;
    }

    /**
     * Matches the source ignoring case and skips entries with no source; the first match wins.
     */
    private DspAdSetting getDspAdSetting(long slotId, String source) {
        for (DspAdSetting setting : getDspAdSettings(slotId)) {
            if (setting.source != null && setting.source.equalsIgnoreCase(source)) {
                return setting;
            }
        }
        return null;
    }

    /**
     * One of the slot's sources, each as likely as its weight; "" when the slot has none.
     */
    public String chooseAdSource(long slotId) {
        // Negative weights count as 0. With weights 3 and 1, total is 4 and nextInt gives 0 to 3.
        // A draw of 0, 1 or 2 goes below zero at the first source, while a draw of 3 reaches 0
        // there and -1 at the second, so the odds are 3 in 4 and 1 in 4. A total of 0 returns "".
        List<DspAdSetting> settings = getDspAdSettings(slotId);
        int total = 0;
        for (DspAdSetting setting : settings) {
            total += Math.max(setting.weight, 0);
        }
        if (total == 0) {
            return "";
        }
        int pick = random.nextInt(total);
        for (DspAdSetting setting : settings) {
            pick -= Math.max(setting.weight, 0);
            if (pick < 0) {
                return setting.source;
            }
        }
        return "";
    }

    /**
     * "" when the slot has no source of that name; the same case gives 0 in getUnitWaitTime.
     */
    public String getAdUnitId(long slotId, String source) {
        DspAdSetting setting = getDspAdSetting(slotId, source);
        return setting == null ? "" : setting.unitId;
    }

    public long getUnitWaitTime(long slotId, String source) {
        DspAdSetting setting = getDspAdSetting(slotId, source);
        return setting == null ? 0 : setting.waitTime;
    }

    public int getFetchCount(long slotId) {
        Placement placement = getPlacement(slotId);
        return placement == null ? 0 : placement.fetchCount;
    }

    public long getSlotTimeout(long slotId) {
        Placement placement = getPlacement(slotId);
        return placement == null ? 0 : placement.timeout;
    }

    /**
     * Only a wfSwitch of exactly 1 enables the waterfall; no config, no data or any other value
     * gives false.
     */
    public boolean isWaterfullEnable() {
        AdSetting setting = adSetting;
        return setting != null && setting.data != null && setting.data.wfSwitch == 1;
    }

    private List<SlotConfig> getSlotConfigs() {
        AdSetting setting = adSetting;
        if (setting == null || setting.data == null || setting.data.slotConfigs == null) {
            return Collections.emptyList();
        }
        return setting.data.slotConfigs;
    }

    private static List<WfSource> getWfSources(SlotConfig slotConfig) {
        if (slotConfig.waterfallConfig == null || slotConfig.waterfallConfig.wfSources == null) {
            return Collections.emptyList();
        }
        return slotConfig.waterfallConfig.wfSources;
    }

    /**
     * The slot's waterfall tiers in sort order (a new list), empty when it has none.
     */
    public List<WfSource> getWfSoList(long slotId) {
        // Tiers from every slot config with this slotId are merged. Collections.sort is stable, so
        // tiers with equal sort values keep their config order.
        List<WfSource> list = new ArrayList<>();
        for (SlotConfig slotConfig : getSlotConfigs()) {
            if (slotConfig.slotId == slotId) {
                list.addAll(getWfSources(slotConfig));
            }
        }
        Collections.sort(list, new Comparator<WfSource>() {
            @Override
            public int compare(WfSource a, WfSource b) {
                return Integer.compare(a.getSort(), b.getSort());
            }
        });
        return list;
    }

    /**
     * The slots that have a waterfall, the ones preloading fills.
     */
    public List<Long> getSlotIdBuff() {
        // A slot id is added once for each slot config that has tiers, so a repeated slot id
        // appears more than once.
        List<Long> slotIds = new ArrayList<>();
        for (SlotConfig slotConfig : getSlotConfigs()) {
            if (!getWfSources(slotConfig).isEmpty()) {
                slotIds.add(slotConfig.slotId);
            }
        }
        return slotIds;
    }

    /**
     * Searches every slot's tiers and returns the first with an equal unit id; a null unitId
     * matches nothing, because equals(null) is false.
     */
    public WfSource getWfSoByUnitId(String unitId) {
        for (SlotConfig slotConfig : getSlotConfigs()) {
            for (WfSource wfSource : getWfSources(slotConfig)) {
                if (wfSource.getUnitId() != null && wfSource.getUnitId().equals(unitId)) {
                    return wfSource;
                }
            }
        }
        return null;
    }

    public void loadFeedAd(LiquidAdSlot slot, LiquidFeedAd.FeedAdListener listener) {
        // Feed and draw requests pass single=false and get a list, while reward and splash pass
        // true and get one ad or null.
        loadAds(slot, "feed", LiquidFeedAd.class, false, listener);
    }

    public void loadDrawVideoAd(LiquidAdSlot slot, LiquidDrawVideoAd.DrawVideoAdListener listener) {
        loadAds(slot, "draw", LiquidDrawVideoAd.class, false, listener);
    }

    public void loadRewardVideoAd(LiquidAdSlot slot, LiquidRewardVideoAd.RewardVideoAdListener listener) {
        loadAds(slot, "reward", LiquidRewardVideoAd.class, true, listener);
    }

    /**
     * onTimeout when no answer came within timeout ms (none for 0); a later answer is still
     * delivered.
     */
    public void loadSplashAd(LiquidAdSlot slot, final LiquidSplashAd.SplashAdListener listener, long timeout) {
        // Posted only for a positive timeout. Both answer paths remove it, so onTimeout is skipped
        // when the answer arrives first, and removing a timer that was never posted does nothing.
        final Runnable timer = new Runnable() {
            @Override
            public void run() {
                listener.onTimeout();
            }
        };
        if (timeout > 0) {
            LiquidAd.MAIN.postDelayed(timer, timeout);
        }
        loadAds(slot, "splash", LiquidSplashAd.class, true, new LiquidAd.Listener<LiquidSplashAd>() {
            @Override
            public void onError(int code, String message) {
                LiquidAd.MAIN.removeCallbacks(timer);
                listener.onError(code, message);
            }

            @Override
            public void onLoad(LiquidSplashAd ad) {
                LiquidAd.MAIN.removeCallbacks(timer);
                listener.onLoad(ad);
            }
        });
    }

    /**
     * GETs one ad of the type for the slot; single listeners get that ad or null, the others the
     * list.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <A extends LiquidAd> void loadAds(LiquidAdSlot slot, String type, final Class<A> adClass,
                                              final boolean single, final LiquidAd.Listener listener) {
        // Always asks for one ad. Orientation and plugin are sent as their string forms, for
        // example "0" and "false".
        AdxHelper.get(AdxHelper.url("adx/ads")
                .addQueryParameter("slot_id", String.valueOf(slot.getSlotId()))
                .addQueryParameter("type", type)
                .addQueryParameter("count", "1")
                .addQueryParameter("orientation", String.valueOf(slot.getOrientation()))
                .addQueryParameter("plugin", String.valueOf(slot.isPlugin()))
                .addQueryParameter("app_info", slot.getAppInfo())
                .addQueryParameter("web_info", slot.getWebInfo()), new AdxHelper.Answer() {
            @Override
            public void onData(JSONObject envelope) {
                JSONArray data = envelope.getJSONArray("data");
                // A missing "data" array gives an empty list, which a single listener receives as
                // null. The raw listener gets a List<A> or an A, so each caller's listener type
                // must fit the class and single flag it passes.
                List<A> ads = data == null ? new ArrayList<A>() : data.toJavaList(adClass);
                if (single) {
                    listener.onLoad(ads.isEmpty() ? null : ads.get(0));
                } else {
                    listener.onLoad(ads);
                }
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }
}
