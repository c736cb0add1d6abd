/*
 * Launches AppActivity against the test server and checks three things: the app is a
 * BaseApplication shared as the global context, the ad SDK flag is set, and the ADX config arrives
 * with a waterfall entry for unit mx_inter_1.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnovio.adx.sdk.AdTool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void launchStartsTheAdSdkAndLoadsTheAdConfig() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertTrue(activity.getApplication() instanceof BaseApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getContext());
        assertTrue(AppActivity.isAdInit);
        // The config arrives from the network; await keeps idling the main looper for up to ten
        // seconds until the setting is present.
        TestServer.await(() -> AdTool.getAdTool().getAdxManager().getAdSetting() != null);
        assertNotNull(AdTool.getAdTool().getAdxManager().getWfSoByUnitId("mx_inter_1"));
    }
}
