package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixnovio.adx.sdk.ReportEngine;
import com.ixnovio.adx.sdk.tracker.LiquidReportEngine;

import org.cocos2dx.javascript.ads.AdManager2;

/**
 * The game's application: keeps the context and the app's report engine, and starts the ad SDK
 * before any activity exists.
 */
public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    private static Context sContext;
    private static ReportEngine sAppReportEngine;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        sAppReportEngine = new LiquidReportEngine(this, false, "google");
        Log.d(TAG, "start ad SDK");
        AdManager2.getInstance().initSdk();
        AppActivity.isAdInit = true;
    }

    public static Context getContext() {
        return sContext;
    }

    public static ReportEngine getAppReportEngine() {
        return sAppReportEngine;
    }
}
