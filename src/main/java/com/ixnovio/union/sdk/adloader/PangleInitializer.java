package com.ixnovio.union.sdk.adloader;

/**
 * Holds the Pangle init state for the loaders in this package.
 */
public final class PangleInitializer {
    /**
     * Starts false. In this code only PangleInitializer$1.success() sets it, and nothing resets
     * it.
     */
    public static boolean sInit;
}
