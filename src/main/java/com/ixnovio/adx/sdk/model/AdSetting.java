package com.ixnovio.adx.sdk.model;

import java.util.List;

/**
 * The ad config from the ADX server, parsed by fastjson: {code, msg, data}. Switches are 1 for on.
 */
public class AdSetting {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public int wfSwitch;
        public int preloadSwitch;
        public List<Placement> placements;
        public List<SlotConfig> slotConfigs;

        /**
         * A slot: how many ads one fetch asks for, the request timeout (ms) and its sources.
         */
        public static class Placement {
            public long slotId;
            public int fetchCount;
            public long timeout;
            public DspGroup dspGroup;

            public static class DspGroup {
                public List<DspAdSetting> dspAdSettings;

                /**
                 * One source of a slot, picked by weight; waitTime (ms) bounds its load.
                 */
                public static class DspAdSetting {
                    public String source;
                    public String unitId;
                    public int weight;
                    public long waitTime;
                }
            }
        }

        public static class SlotConfig {
            public long slotId;
            public WaterfallConfig waterfallConfig;

            public static class WaterfallConfig {
                public List<WfSource> wfSources;

                /**
                 * One waterfall tier. cpm is a whole number as text; validTime and waitTime are ms.
                 */
                public static class WfSource {
                    public String source;
                    public String unitId;
                    public String cpm;
                    public int sort;
                    public long validTime;
                    public long waitTime;
                    public String price;

                    public String getSource() {
                        return source;
                    }

                    public String getUnitId() {
                        return unitId;
                    }

                    public String getCpm() {
                        return cpm;
                    }

                    public int getSort() {
                        return sort;
                    }

                    public long getValidTime() {
                        return validTime;
                    }

                    public long getWaitTime() {
                        return waitTime;
                    }

                    public String getPrice() {
                        return price;
                    }
                }
            }
        }
    }
}
