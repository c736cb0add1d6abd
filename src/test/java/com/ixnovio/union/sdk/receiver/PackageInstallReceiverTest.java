package com.ixnovio.union.sdk.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.BaseApplication;
import org.cocos2dx.javascript.TestServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Alone in its class: AdUnionTool registers its receiver once per process, on the first app
 * start, while Robolectric makes a new application for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageInstallReceiverTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void anInstalledPackageIsReported() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        BaseApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:some.pkg")));

        assertEquals("some.pkg", TestServer.awaitLog("ad_installed").getString("download_pkg_name"));
    }
}
