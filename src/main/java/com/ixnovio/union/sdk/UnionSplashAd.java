/*
 * Contract for a splash ad: UnionSplashAdListener reports load, error or timeout, render draws the
 * ad into a container and returns a boolean, and InteractionListener reports skip, show, click and
 * time-over.
 */
package com.ixnovio.union.sdk;

import android.view.View;
import android.view.ViewGroup;

public interface UnionSplashAd {

    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);
        void onError(int code, String msg);
        void onTimeout();
    }

    interface InteractionListener {
        void onAdSkip();
        void onAdShow(View view);
        void onAdClick(View view);
        void onAdTimeOver();
    }

    boolean render(ViewGroup container);

    void setInteractionListener(InteractionListener interactionListener);

    InteractionListener getInteractionListener();
}
