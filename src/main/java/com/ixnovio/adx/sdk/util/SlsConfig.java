package com.ixnovio.adx.sdk.util;

/**
 * SLS log store settings, read from Java system properties. No access key is written here:
 * both keys default to "".
 */
public class SlsConfig {
    private static final String DEFAULT_ENDPOINT = "https://us-west-1.log.aliyuncs.com";

    private static String endpoint = DEFAULT_ENDPOINT;
    private static String accessKeyId = "";
    private static String accessKeySecret = "";

    // Reads sls.endpoint, sls.access.key.id and sls.access.key.secret.
    public static void init() {
        endpoint = System.getProperty("sls.endpoint", DEFAULT_ENDPOINT);
        accessKeyId = System.getProperty("sls.access.key.id", "");
        accessKeySecret = System.getProperty("sls.access.key.secret", "");
    }

    public static String getEndpoint() {
        return endpoint;
    }

    public static String getAccessKeyId() {
        return accessKeyId;
    }

    public static String getAccessKeySecret() {
        return accessKeySecret;
    }
}
