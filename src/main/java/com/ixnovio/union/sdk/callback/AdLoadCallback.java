package com.ixnovio.union.sdk.callback;

import android.os.Handler;
import android.os.Looper;

import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.UnionRewardVideoAd;
import com.ixnovio.union.sdk.feed.AdLoadRequest;

import java.util.List;

/**
 * Follows one reward request to a source: it completes when the source answered, or falls back
 * when the source failed or did not answer within the slot's wait time.
 */
public abstract class AdLoadCallback {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    protected final UnionAdSlot adSlot;
    protected final UnionRewardVideoAd.UnionRewardVideoAdListener listener;
    private boolean complete;
    private Runnable timer;
    private String extraInfo;

    public interface AdTimeoutCallback {
        void onTimeout();
    }

    protected AdLoadCallback(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * The source answered: no timeout and no fallback after this.
     */
    public void onComplete() {
        complete = true;
        if (timer != null) {
            HANDLER.removeCallbacks(timer);
        }
    }

    /**
     * Completes this request once; false when it was complete already.
     */
    protected boolean finish() {
        if (complete) {
            return false;
        }
        onComplete();
        return true;
    }

    /**
     * failedSource gave no ad: the request goes on elsewhere or ends.
     */
    public abstract void fallbackTo(String failedSource);

    /**
     * After the slot's wait time, if not complete: onTimeout, then the fallback.
     */
    public void setTimeout(final String source, final AdTimeoutCallback callback) {
        if (complete) {
            return;
        }
        timer = new Runnable() {
            @Override
            public void run() {
                if (!complete) {
                    callback.onTimeout();
                    fallbackTo(source);
                }
            }
        };
        HANDLER.postDelayed(timer, adSlot.getWait_time());
    }

    /**
     * The ADX answered with a placeholder, not an ad.
     */
    public void onPayload(String payload, String extraInfo) {
        setExtraInfo(extraInfo);
        fallbackTo("adx");
    }

    /**
     * The ADX answered with backup sources, not an ad.
     */
    public void loadBackup(List<String> backupList, AdLoadRequest request) {
        fallbackTo("adx");
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
