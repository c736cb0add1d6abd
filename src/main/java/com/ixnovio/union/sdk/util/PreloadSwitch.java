package com.ixnovio.union.sdk.util;

import com.ixnovio.adx.sdk.AdTool;
import com.ixnovio.adx.sdk.model.AdSetting;

/**
 * The ad config's preload switch; preloading is off until a config turns it on.
 */
public class PreloadSwitch {
    public static boolean isPreloadDisabled() {
        AdSetting setting = AdTool.getAdTool().getAdxManager().getAdSetting();
        return setting == null || setting.data == null || setting.data.preloadSwitch != 1;
    }
}
