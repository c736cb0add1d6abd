package org.cocos2dx.javascript;

import com.ixnovio.union.sdk.KeyBehaviorReport;

/**
 * Native calls of the game's scripts.
 */
public class JavaScriptHelper {
    public static String getAppsFlyerId() {
        return KeyBehaviorReport.getAppsFlyerId();
    }
}
