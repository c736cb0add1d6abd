package com.ixnovio.adx.sdk;

import android.content.Context;
import android.util.Log;

import com.ixnovio.adx.sdk.tracker.LiquidReportEngine;

/**
 * Entry of the ADX SDK: keeps the host's config, the report engine and the ADX manager.
 */
public class AdTool {
    private static final String TAG = "AdTool";
    private static AdTool sAdTool;
    private final AdxManager adxManager = new AdxManager();
    private Config config = new Config();
    private ReportEngine reportEngine;

    /**
     * The single instance; before initialize it has no context and sets nothing up.
     */
    public static synchronized AdTool getAdTool() {
        if (sAdTool == null) {
            sAdTool = new AdTool();
        }
        return sAdTool;
    }

    /**
     * Takes the config, sets up the report engine (the given one, else a LiquidReportEngine) and
     * loads the ad config; configBack hears when it is loaded. Without a context nothing is set up.
     */
    public static void initialize(Config config, AdxHelper.ConfigBack configBack) {
        AdTool adTool = getAdTool();
        adTool.config = config;
        if (config.context == null) {
            Log.e(TAG, "ADX SDK init failed: context is null");
            return;
        }
        adTool.reportEngine = config.reportEngine != null ? config.reportEngine
                : new LiquidReportEngine(config.context, config.debug, config.channel);
        AdxHelper.loadAdConfig(configBack, config.debug);
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    public Context getContext() {
        return config.context;
    }

    public String getChannel() {
        return config.channel;
    }

    public UnionCustomController getUnionCustomController() {
        return config.unionCustomController;
    }

    public ReportEngine getReportEngine() {
        return reportEngine;
    }

    public static class Config {
        private boolean debug;
        private String channel;
        private Context context;
        private ReportEngine reportEngine;
        private UnionCustomController unionCustomController;
        private boolean multiProcess;
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setReportEngine(ReportEngine reportEngine) {
            config.reportEngine = reportEngine;
            return this;
        }

        public Builder setUnionCustomController(UnionCustomController controller) {
            config.unionCustomController = controller;
            return this;
        }

        public Builder supportMultiProcess(boolean multiProcess) {
            config.multiProcess = multiProcess;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
