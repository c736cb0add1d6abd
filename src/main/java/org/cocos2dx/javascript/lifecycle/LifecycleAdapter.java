package org.cocos2dx.javascript.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * The type Lifecycle adapter.
 */
public abstract class LifecycleAdapter implements LifecycleCallback {
    /**
     * On start.
     */
    public void onStart() {}

    /**
     * On activity result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * Attach base context.
     *
     * @param newBase the new base
     */
    public void attachBaseContext(Context newBase) {}

    /**
     * On new intent.
     *
     * @param intent the intent
     */
    public void onNewIntent(Intent intent) {}

    /**
     * On configuration changed.
     *
     * @param newConfig the new config
     */
    public void onConfigurationChanged(Configuration newConfig) {}

    /**
     * 绑定OpenGL渲染视图
     *
     * @param surfaceView the GL surface view
     */
    public void bindSurfaceView(GLSurfaceView surfaceView) {}

    /**
     * On save instance state.
     *
     * @param outState the out state
     */
    public void onSaveInstanceState(Bundle outState) {}

    /**
     * On resume.
     */
    public void onResume() {}

    /**
     * On pause.
     */
    public void onPause() {}

    /**
     * On stop.
     */
    public void onStop() {}

    /**
     * On destroy.
     */
    public void onDestroy() {}

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    public void onCreate(Bundle savedInstanceState) {}

    /**
     * On back pressed.
     */
    public void onBackPressed() {}

    /**
     * On restart.
     */
    public void onRestart(){}
}
