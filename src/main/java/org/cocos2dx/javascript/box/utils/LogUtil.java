/*
 * Sends a debug message to the Android log under the caller's tag.
 */
package org.cocos2dx.javascript.box.utils;

import android.util.Log;

/** Debug logging. */
public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
