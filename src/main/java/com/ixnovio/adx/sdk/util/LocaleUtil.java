/*
 * Reads the first locale of the context's resource configuration and returns its country or
 * language code. If the lookup throws, the result is "".
 */
package com.ixnovio.adx.sdk.util;

import android.content.Context;

import java.util.Locale;

/** Country and language of the context's configuration locale. */
public class LocaleUtil {
    public static String getCountry(Context context) {
        Locale locale = locale(context);
        return locale == null ? "" : locale.getCountry();
    }

    public static String getLanguage(Context context) {
        Locale locale = locale(context);
        return locale == null ? "" : locale.getLanguage();
    }

    /**
     * Any exception, including one from a null context, becomes null, which both getters turn into
     * "".
     */
    private static Locale locale(Context context) {
        try {
            return context.getResources().getConfiguration().getLocales().get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
