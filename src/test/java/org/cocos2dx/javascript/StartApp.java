package org.cocos2dx.javascript;

import com.ixnovio.adx.sdk.AdTool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a user would (see README): launches AppActivity against the server of the
 * settings, prints the app's log and lets the main looper run until the ad config has arrived.
 * Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void printLog() {
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        TestServer.await(() -> AdTool.getAdTool().getAdxManager().getAdSetting() != null);
        TestServer.await(() -> true);
    }
}
