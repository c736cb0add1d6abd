package com.ixnovio.adx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * One ad of the ADX, as the server describes it (parsed by fastjson). Rendering is a plain view with
 * the ad's title, and playback is the ad's duration on the main looper.
 */
public class LiquidAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Answer of an ADX ad request, on the main thread.
     */
    public interface Listener<T> {
        void onError(int code, String message);

        void onLoad(T ads);
    }

    public String uuid;
    public String title;
    /**
     * How long the ad plays or counts down, in ms.
     */
    public long duration;
    /**
     * Non-empty when the ADX gave a placeholder instead of an ad.
     */
    public String payload;
    public String extraInfo;
    private View view;

    public String getUuid() {
        return uuid;
    }

    public String getPayload() {
        return payload;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * The ad's view, made once.
     */
    public View getView(Context context) {
        if (view == null) {
            view = newTitleView(context);
        }
        return view;
    }

    TextView newTitleView(Context context) {
        TextView textView = new TextView(context);
        textView.setText(title);
        return textView;
    }

    /**
     * Plays the ad: end runs on the main looper once its duration has passed.
     */
    public void play(Runnable end) {
        MAIN.postDelayed(end, duration);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uuid=" + uuid + ", title=" + title + "}";
    }
}
