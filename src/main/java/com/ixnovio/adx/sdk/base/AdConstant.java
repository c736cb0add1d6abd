package com.ixnovio.adx.sdk.base;

/** Constants of the ADX SDK. */
public class AdConstant {
    // SDK version code; the version name is "2.0.7".
    public static final String VERSION_CODE = "207";
}
