package com.ixnovio.union.sdk.feed;

import android.view.View;
import android.view.ViewGroup;

import com.ixnovio.adx.sdk.LiquidSplashAd;
import com.ixnovio.union.sdk.UnionSplashAd;
import com.ixnovio.union.sdk.report.AdEventReporter;

/**
 * An ADX splash ad, and the state of the splash request: the first of ad, error and timeout
 * settles it, and whatever comes later is dropped.
 */
public class AdStatsCollector implements UnionSplashAd {
    /**
     * 0 while a splash request is pending, else the result that settled it.
     */
    private static int sState;
    private final LiquidSplashAd ad;
    private final AdInfo adInfo;
    private InteractionListener interactionListener;

    public AdStatsCollector(LiquidSplashAd ad, AdInfo adInfo) {
        this.ad = ad;
        this.adInfo = adInfo;
        adInfo.source = "adx";
    }

    /**
     * A new splash request: 0 marks it pending.
     */
    public static synchronized void reportRequest(int state) {
        sState = state;
    }

    /**
     * -1 when this result settled the pending request, 1 when it was settled already.
     */
    public static synchronized int status(int result) {
        if (sState != 0) {
            return 1;
        }
        sState = result;
        return -1;
    }

    @Override
    public boolean render(ViewGroup container) {
        if (container == null) {
            return false;
        }
        ad.show(container, new LiquidSplashAd.SplashInteractionListener() {
            @Override
            public void onAdShow(View view) {
                AdEventReporter.reportShow(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
                }
            }

            @Override
            public void onAdClick(View view) {
                AdEventReporter.reportClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
            }

            @Override
            public void onAdSkip() {
                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (interactionListener != null) {
                    interactionListener.onAdTimeOver();
                }
            }
        });
        return true;
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public String toString() {
        return ad + " slot_id=" + adInfo.slotId;
    }
}
