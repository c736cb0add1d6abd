package org.cocos2dx.javascript.box.utils;

/** App settings. The app key comes from the system property app.mx.key; no key is written here. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return System.getProperty("app.mx.key", "");
    }
}
