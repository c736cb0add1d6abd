package com.ixnovio.union.sdk.util;

import com.ixnovio.union.sdk.UnionRewardVideoAd;

import java.util.Comparator;

/**
 * Highest cpm first, so the head of a sorted cache is the ad it serves.
 */
public class CpmComparator implements Comparator<UnionRewardVideoAd> {
    @Override
    public int compare(UnionRewardVideoAd a, UnionRewardVideoAd b) {
        return Double.compare(b.getCpm(), a.getCpm());
    }
}
