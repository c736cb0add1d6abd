/*
 * Holds the values that AdxManager.loadAds sends as query parameters for one ad request. Builder
 * writes into a single slot object and build returns that same object, so later setter calls on
 * the builder still change a slot already built. Unset fields keep Java defaults: slot id 0,
 * orientation 0, plugin false, and null app and web info.
 */
package com.ixnovio.adx.sdk;

/**
 * What an ADX ad request asks for.
 */
public class LiquidAdSlot {
    private long slotId;
    private String appInfo;
    private String webInfo;
    private boolean plugin;
    private int orientation;

    public long getSlotId() {
        return slotId;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Each setter returns the builder so that calls can be chained.
     */
    public static class Builder {
        private final LiquidAdSlot slot = new LiquidAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setAppInfo(String appInfo) {
            slot.appInfo = appInfo;
            return this;
        }

        public Builder setWebInfo(String webInfo) {
            slot.webInfo = webInfo;
            return this;
        }

        public Builder setPlugin(boolean plugin) {
            slot.plugin = plugin;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public LiquidAdSlot build() {
            return slot;
        }
    }
}
