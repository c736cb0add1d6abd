/* Stand-in for the Aliyun SLS Android log client (served by no registry): only the members this project calls. Not the vendor's code. */
package com.aliyun.sls.android.sdk;

/** Network settings used by LOGClient to build its HTTP client. */
public class ClientConfiguration {
    /** Which networks uploads may use (kept only; not enforced). */
    public enum NetworkPolicy { WWAN_OR_WIFI, WIFI_ONLY }

    private int connectionTimeout = 15000;
    private int socketTimeout = 15000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;
    private Boolean cachable = Boolean.FALSE;
    private NetworkPolicy connectType = NetworkPolicy.WWAN_OR_WIFI;

    public ClientConfiguration() {
    }

    public void setConnectionTimeout(int ms) {
        connectionTimeout = ms;
    }

    public void setSocketTimeout(int ms) {
        socketTimeout = ms;
    }

    public void setMaxConcurrentRequest(int max) {
        maxConcurrentRequest = max;
    }

    public void setMaxErrorRetry(int max) {
        maxErrorRetry = max;
    }

    public void setCachable(Boolean cachable) {
        this.cachable = cachable;
    }

    public void setConnectType(NetworkPolicy policy) {
        connectType = policy;
    }

    int getConnectionTimeout() {
        return connectionTimeout;
    }

    int getSocketTimeout() {
        return socketTimeout;
    }

    int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    int getMaxErrorRetry() {
        return maxErrorRetry;
    }
}
