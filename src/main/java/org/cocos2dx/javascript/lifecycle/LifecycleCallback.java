package org.cocos2dx.javascript.lifecycle;

/**
 * The type Lifecycle callback.
 */
public interface LifecycleCallback {
}
