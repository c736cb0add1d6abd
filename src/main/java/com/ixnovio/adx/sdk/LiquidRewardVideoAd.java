/*
 * Adds reward fields to an ADX ad and a show method that plays it without user input. The method
 * lays the ad's title view over the activity, uses LiquidAd.play to wait out the duration, and
 * then takes the interaction listener through complete, reward and close in that order.
 */
package com.ixnovio.adx.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A reward video ad of the ADX.
 */
public class LiquidRewardVideoAd extends LiquidAd {
    public interface RewardVideoAdListener extends Listener<LiquidRewardVideoAd> {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onAdClose();
    }

    public List<String> adxBackupList;
    public int rewardAmount;
    public String rewardName;

    public List<String> getAdxBackupList() {
        return adxBackupList;
    }

    /**
     * Shows the ad over the activity and plays it to its end: show, complete, reward, close.
     */
    public void showRewardVideoAd(Activity activity, final RewardAdInteractionListener listener) {
        // A new view for each show, not the cached getView one, so the overlay can be removed
        // without touching a view the host holds.
        final View view = newTitleView(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // onAdShow fires right away, before the duration starts counting.
        listener.onAdShow();
        play(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                // The reward is always reported as verified, with the amount and name from the
                // server's ad.
                listener.onRewardVerify(true, rewardAmount, rewardName);
                ((ViewGroup) view.getParent()).removeView(view);
                listener.onAdClose();
            }
        });
    }
}
