package org.cocos2dx.javascript.box.utils;

/** Domain of the app's services; the system property app.domain.suffix overrides it. */
public class DomainUtils {
    public static String getDomainSuffix() {
        return System.getProperty("app.domain.suffix", "luckyfarm.games");
    }
}
