package com.ixnovio.union.sdk.adloader;

/**
 * Holds the Chartboost init state; AdUnionTool sets it once the key is valid.
 */
public final class ChartboostSdk {
    public static boolean sInit;
}
