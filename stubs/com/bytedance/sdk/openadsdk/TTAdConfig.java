/* Stand-in for the Pangle SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.bytedance.sdk.openadsdk;

/** Settings for TTAdSdk.init, made with the Builder. */
public class TTAdConfig {
    final String appId;
    final boolean supportMultiProcess;
    final int coppa;
    final boolean debug;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        supportMultiProcess = builder.supportMultiProcess;
        coppa = builder.coppa;
        debug = builder.debug;
    }

    public static class Builder {
        private String appId;
        private boolean supportMultiProcess;
        private int coppa;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder coppa(int coppa) {
            this.coppa = coppa;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
