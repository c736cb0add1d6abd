/*
 * Wraps an ADX draw video ad. render builds the view from the ADX tool's context and wires clicks
 * to a click report and the interaction listener. It then tells the listener that rendering and
 * showing succeeded, reports the show and starts playback. When playback ends, it reports play
 * finish and calls the video listener. getDrawView asks ad.getView again on each call.
 */
package com.ixnovio.union.sdk.feed;

import android.content.Context;
import android.view.View;

import com.ixnovio.adx.sdk.AdTool;
import com.ixnovio.adx.sdk.LiquidDrawVideoAd;
import com.ixnovio.union.sdk.UnionAdConstant;
import com.ixnovio.union.sdk.UnionDrawVideoAd;
import com.ixnovio.union.sdk.report.AdEventReporter;

/**
 * An ADX draw video ad: render() makes its view, shows it and plays the video.
 */
public class DrawVideoAdEntry implements UnionDrawVideoAd {
    private final LiquidDrawVideoAd ad;
    private final AdInfo adInfo;
    private VideoListener videoListener;
    private InteractionListener interactionListener;

    public DrawVideoAdEntry(LiquidDrawVideoAd ad, AdInfo adInfo) {
        this.ad = ad;
        this.adInfo = adInfo;
        adInfo.source = "adx";
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public View getDrawView() {
        // Null while the tool has no context; render turns that into a render failure.
        Context context = AdTool.getAdTool().getContext();
        return context == null ? null : ad.getView(context);
    }

    @Override
    public void render() {
        View view = getDrawView();
        if (view == null) {
            if (interactionListener != null) {
                // A null view and code -1 mark the missing context; nothing is reported, shown or
                // played.
                interactionListener.onRenderFail(null, "no context", -1);
            }
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventReporter.reportClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick(v, UnionAdConstant.SLOT_TYPE_NATIVE);
                }
            }
        });
        if (interactionListener != null) {
            // The sizes are adInfo's express width and height, which are 0 if the loader never set
            // them.
            interactionListener.onRenderSuccess(view, adInfo.expressWidth, adInfo.expressHeight);
            interactionListener.onAdShow(view, UnionAdConstant.SLOT_TYPE_NATIVE);
        }
        AdEventReporter.reportShow(adInfo);
        if (videoListener != null) {
            videoListener.onVideoAdStartPlay();
        }
        // Play-finish reporting and onVideoAdComplete run only from this completion callback.
        ad.play(new Runnable() {
            @Override
            public void run() {
                AdEventReporter.reportPlayFinish(adInfo);
                if (videoListener != null) {
                    videoListener.onVideoAdComplete();
                }
            }
        });
    }

    /**
     * In seconds.
     */
    @Override
    public double getVideoDuration() {
        // ad.duration is read as milliseconds: 15000 gives 15.0.
        return ad.duration / 1000.0;
    }

    @Override
    public String toString() {
        return ad + " slot_id=" + adInfo.slotId;
    }
}
