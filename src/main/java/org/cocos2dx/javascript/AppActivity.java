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
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSurfaceView = new GLSurfaceView(this);
        setContentView(mSurfaceView);
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.onCreate(savedInstanceState);
            adapter.bindSurfaceView(mSurfaceView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        for (LifecycleAdapter adapter : sLifecycleAdapters) {
            adapter.onBackPressed();
        }
    }
}
