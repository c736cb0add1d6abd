/*
 * Carries one ad request through the loaders. The Builder fixes the slot id, ad count, express
 * view size, template and force flag; setters later fill in the chosen source, its unit id, cpm
 * and waterfall values. NetworkAdLoad.start copies the unit id, app id, force flag, cpm,
 * wf_switch, wf_sort and valid_time into the ad it reports, and AdLoadCallback uses wait_time as
 * its timeout delay, so all of these must be set before a load begins.
 */
package com.ixnovio.union.sdk;

/**
 * One ad request: the slot and, once a source is chosen, the source's unit and waterfall values.
 */
public class UnionAdSlot {
    private long slotId;
    private int adCount;
    private int expressViewWidth;
    private int expressViewHeight;
    private int template;
    private boolean isForce;
    private boolean useLiquidOnly;
    private boolean plugin;
    private String appInfo;
    private String webInfo;
    private int orientation;
    private String source;
    private String unitId;
    private double cpm;
    /**
     * Starts as "0", and the sort and cache time start as "", so an ad copied from a slot that
     * never got waterfall values carries these strings rather than null.
     */
    private String wf_switch = "0";
    private String wf_sort = "";
    private String cache_time = "";
    private long valid_time;
    private long wait_time;
    private long startFetchTime;

    public long getSlotId() {
        return slotId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getExpressViewWidth() {
        return expressViewWidth;
    }

    public int getExpressViewHeight() {
        return expressViewHeight;
    }

    public int getTemplate() {
        return template;
    }

    public boolean isForce() {
        return isForce;
    }

    public boolean isUseLiquidOnly() {
        return useLiquidOnly;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * The app key given for the chosen source.
     */
    public String getAppId() {
        // Resolved on each call from the current source, so it matches the chosen source only
        // after setSource; NetworkAdLoad.start reads it once when the load begins.
        return AdUnionTool.getAdTool().getAppId(source);
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public double getCpm() {
        return cpm;
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getCache_time() {
        return cache_time;
    }

    public void setCache_time(String cache_time) {
        this.cache_time = cache_time;
    }

    /**
     * How long (ms) a loaded ad of this request may wait in the cache.
     */
    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    /**
     * How long (ms) the chosen source may take to load.
     */
    public long getWait_time() {
        // AdLoadCallback.setTimeout passes this value as the postDelayed delay: 3000 gives the
        // source three seconds, and 0 runs the timeout as soon as the main looper reaches it.
        return wait_time;
    }

    public void setWait_time(long wait_time) {
        this.wait_time = wait_time;
    }

    public long getStartFetchTime() {
        return startFetchTime;
    }

    public void setStartFetchTime(long startFetchTime) {
        this.startFetchTime = startFetchTime;
    }

    public static class Builder {
        /**
         * Each Builder owns a single slot that build returns as is, so a setter called after build
         * changes the slot already handed out, and two build calls return the same object.
         */
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewSize(int width, int height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setTemplate(int template) {
            slot.template = template;
            return this;
        }

        public Builder setIsForce(boolean isForce) {
            slot.isForce = isForce;
            return this;
        }

        public UnionAdSlot build() {
            return slot;
        }
    }
}
