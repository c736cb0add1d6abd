package com.ixnovio.union.sdk.util;

/**
 * The ad type of a slot is the thousands digit of its id: 1702100 is 2 (reward video), 1706100 is
 * 6 (interstitial), as in UnionAdConstant's VAD_TYPE values.
 */
public class AdSourceType {
    public static int getSourceType(long slotId) {
        return (int) (slotId / 1000 % 10);
    }
}
