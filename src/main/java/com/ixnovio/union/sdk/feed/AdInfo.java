package com.ixnovio.union.sdk.feed;

/**
 * What the reports tell about one loaded ad: its slot, source, unit and waterfall values.
 */
public class AdInfo {
    public long slotId;
    public String unitId;
    public String adUnitId;
    public String placementId;
    public String source;
    public String dsp;
    public String appId;
    public String extra;
    public String requestId;
    public boolean force;
    public double cpm;
    public String wfSwitch;
    public String wfSort;
    public String wfPrice;
    public String cacheTime;
    /**
     * How long (ms) the ad stays valid once loaded.
     */
    public long validTime;
    public int expressWidth;
    public int expressHeight;
    public int template;

    public AdInfo(long slotId, String unitId) {
        this.slotId = slotId;
        this.unitId = unitId;
        this.placementId = unitId;
    }
}
