/*
 * Fills a host container with the splash's title and a "Skip" text and reports show, click, skip
 * and time-over to an interaction listener. The countdown is a single runnable posted on
 * LiquidAd's main-looper handler after the ad's duration, and a skip click removes it.
 */
package com.ixnovio.adx.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A splash ad of the ADX: its title and a skip control, shown for its duration.
 */
public class LiquidSplashAd extends LiquidAd {
    public interface SplashAdListener extends Listener<LiquidSplashAd> {
        void onTimeout();
    }

    public interface SplashInteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    /**
     * Fills container with the splash and counts down its duration; a skip ends the count.
     */
    public void show(ViewGroup container, final SplashInteractionListener listener) {
        Context context = container.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = newTitleView(context);
        layout.addView(title);
        TextView skip = new TextView(context);
        skip.setText("Skip");
        layout.addView(skip);
        // Clears the container first so the splash layout is its only child.
        container.removeAllViews();
        container.addView(layout);

        final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        };
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(v);
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending runnable keeps onAdTimeOver from firing after a skip. A
                // click after the time is over still calls onAdSkip.
                MAIN.removeCallbacks(timeOver);
                listener.onAdSkip();
            }
        });
        // onAdShow runs before the countdown is posted. A duration of 0 still goes through the
        // handler, so onAdTimeOver comes after show returns.
        listener.onAdShow(layout);
        MAIN.postDelayed(timeOver, duration);
    }
}
