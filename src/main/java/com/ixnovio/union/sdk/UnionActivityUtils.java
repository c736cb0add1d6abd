package com.ixnovio.union.sdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity in front, where the networks show their ads. Held weakly.
 */
public class UnionActivityUtils {
    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
