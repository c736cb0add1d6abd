/*
 * Hosts the game's surface and forwards each lifecycle callback to every registered
 * LifecycleAdapter, in registration order and after the superclass call. Adapters are kept in a
 * static list, so they are shared by all instances, and an adapter added after a callback has run
 * misses that callback. attachBaseContext is forwarded too, ahead of onCreate. In onCreate, each
 * adapter gets onCreate and then the new surface view.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.cocos2dx.javascript.lifecycle.LifecycleAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's activity. A plain GLSurfaceView stands for the game engine's surface, which is not
 * part of this project. Each lifecycle call is handed to the registered LifecycleAdapters.
 */
public class AppActivity extends Activity {
    /**
     * Set once the application has started the ad SDK.
     */
    public static boolean isAdInit;
    /**
     * Copy-on-write lets an adapter register while a forwarding loop runs. The loop keeps
     * iterating its old snapshot, so the new adapter starts with the next callback.
     */
    private static final List<LifecycleAdapter> sLifecycleAdapters = new CopyOnWriteArrayList<>();
    private GLSurfaceView mSurfaceView;

    public static void addLifecycleAdapter(LifecycleAdapter adapter) {
        sLifecycleAdapters.add(adapter);
    }

    public GLSurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs before onCreate, so adapters get the base context before any other callback.
        sLifecycleAdapters.forEach(adapter -> adapter.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new surface is made per onCreate, so a recreated activity hands adapters a different
        // view through bindSurfaceView.
        mSurfaceView = new GLSurfaceView(this);
        setContentView(mSurfaceView);
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            // For each adapter, onCreate runs before bindSurfaceView, and a later adapter's
            // onCreate runs only after earlier adapters are already bound.
            adapter.onCreate(savedInstanceState);
            adapter.bindSurfaceView(mSurfaceView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sLifecycleAdapters.forEach(adapter -> adapter.onStart());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sLifecycleAdapters.forEach(adapter -> adapter.onRestart());
    }

    @Override
    protected void onResume() {
        super.onResume();
        sLifecycleAdapters.forEach(adapter -> adapter.onResume());
    }

    @Override
    protected void onPause() {
        super.onPause();
        sLifecycleAdapters.forEach(adapter -> adapter.onPause());
    }

    @Override
    protected void onStop() {
        super.onStop();
        sLifecycleAdapters.forEach(adapter -> adapter.onStop());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sLifecycleAdapters.forEach(adapter -> adapter.onDestroy());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sLifecycleAdapters.forEach(adapter -> adapter.onNewIntent(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sLifecycleAdapters.forEach(adapter -> adapter.onActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sLifecycleAdapters.forEach(adapter -> adapter.onConfigurationChanged(newConfig));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adapters write their state into the same outState bundle after the superclass has
        // written its own.
        sLifecycleAdapters.forEach(adapter -> adapter.onSaveInstanceState(outState));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed can already finish the activity before the adapters hear about the
        // back press.
        super.onBackPressed();
        sLifecycleAdapters.forEach(adapter -> adapter.onBackPressed());
    }
}
