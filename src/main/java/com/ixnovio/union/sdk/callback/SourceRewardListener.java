/*
 * Ends a load that went to one chosen source: when the load callback reports that its source
 * failed, fallbackTo logs the failure in debug mode and hands the reward listener a no-fill error
 * instead of trying another source.
 */
package com.ixnovio.union.sdk.callback;

import android.content.Context;
import android.util.Log;

import com.ixnovio.union.sdk.UnionAdConstant;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.UnionRewardVideoAd;

/**
 * A request to the single chosen source: its fallback ends the request with an error.
 */
public class SourceRewardListener extends AdLoadCallback {
    /**
     * Set by init, and gates only the debug log line in fallbackTo.
     */
    private static boolean sDebug;
    private final String source;

    public SourceRewardListener(UnionAdSlot adSlot, String source, UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        super(adSlot, listener);
        this.source = source;
    }

    public static void init(Context context, boolean debug) {
        sDebug = debug;
    }

    @Override
    public void fallbackTo(String failedSource) {
        // A false finish() ends the call silently, so neither the log line nor the error reaches
        // anyone.
        if (!finish()) {
            return;
        }
        if (sDebug) {
            Log.d(UnionAdConstant.UAD_LOG, "slot " + adSlot.getSlotId() + " source " + source + " failed at " + failedSource);
        }
        if (listener != null) {
            listener.onError(UnionAdConstant.AdError.NO_FILL, "广告源无填充: " + failedSource);
        }
    }
}
