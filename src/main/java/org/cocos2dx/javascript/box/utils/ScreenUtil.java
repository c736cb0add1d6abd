/*
 * Reads the display's width and height in pixels from the given context's resources, as a
 * two-element array.
 */
package org.cocos2dx.javascript.box.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size helpers. */
public class ScreenUtil {
    // {widthPixels, heightPixels}
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
