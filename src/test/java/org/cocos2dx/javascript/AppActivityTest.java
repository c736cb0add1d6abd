/*
 * Checks under Robolectric that AppActivity hands every lifecycle and system callback to a
 * registered LifecycleAdapter, in the order Android calls them. It also checks that WeakHandler
 * delivers a message posted on the main looper to its listener. The test server is started first
 * so that the app start has a server to reach.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.*;

import org.cocos2dx.javascript.ads.WeakHandler;
import org.cocos2dx.javascript.lifecycle.LifecycleAdapter;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void lifecycleCallsReachTheAdapters() {
        // Strings mark each callback; the surface view itself is stored so the assertion can
        // compare it with the exact view the activity bound.
        List<Object> calls = new ArrayList<>();
        AppActivity.addLifecycleAdapter(new LifecycleAdapter() {
            public void attachBaseContext(Context c) { calls.add("attach"); }
            public void onCreate(Bundle b) { calls.add("create"); }
            public void bindSurfaceView(GLSurfaceView v) { calls.add(v); }
            public void onStart() { calls.add("start"); }
            public void onRestart() { calls.add("restart"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
            public void onNewIntent(Intent i) { calls.add("intent"); }
            public void onActivityResult(int q, int r, Intent d) { calls.add("result " + q + r); }
            public void onConfigurationChanged(Configuration c) { calls.add("config"); }
            public void onSaveInstanceState(Bundle b) { calls.add("save"); }
            public void onBackPressed() { calls.add("back"); }
        });
        // setup() produces the first entries: attach, create, the surface view, start and resume.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // The Activity restart path also runs onStart, hence "restart" and "start" come before
        // "resume" in the expected list.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        // Recorded as "result 12" because the request and result codes are joined as text.
        activity.onActivityResult(1, 2, null);
        activity.onConfigurationChanged(new Configuration());
        activity.onBackPressed();
        // The state save is called explicitly between pause and stop, which fixes where "save"
        // appears.
        controller.pause().saveInstanceState(new Bundle()).stop().destroy();
        assertEquals(Arrays.asList("attach", "create", activity.getSurfaceView(), "start", "resume", "pause", "stop",
                "restart", "start", "resume", "intent", "result 12", "config", "back", "pause", "save", "stop",
                "destroy"), calls);
    }

    @Test
    public void weakHandlerDeliversToItsListener() {
        List<Integer> got = new ArrayList<>();
        WeakHandler.MessageListener listener = msg -> got.add(msg.what);
        new WeakHandler(listener).sendEmptyMessage(7);
        // sendEmptyMessage only queues; idling the main looper is what delivers 7 to the listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(7), got);
    }
}
