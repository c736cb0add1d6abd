/*
 * Sends analytics events to the application's report engine and swallows any exception, so
 * reporting never throws to callers. The page helpers add the page name under act_page and use
 * fixed event names.
 */
package org.cocos2dx.javascript.report;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.BaseApplication;

/**
 * 项目中上报事件
 */
public class ReportUtils {
    public static void reportEvent(String event, Map<String, String> parmas) {
        try {
            // A null map becomes an empty one, so the engine always receives a map.
            if (parmas == null) {
                parmas = new HashMap<>();
            }
            BaseApplication.getAppReportEngine().onEvent(event, parmas);
        } catch (Exception ignore) {

        }
    }

    /**
     * 上报离开页面事件
     *
     * @param page   页面名称
     * @param parmas 附加参数
     */
    public static void reportLeavePage(String page, Map<String, String> parmas) {
        try {
            if (parmas == null) {
                parmas = new HashMap<>();
            }
            // Writes into the caller's map, so the caller sees act_page afterwards. An immutable
            // map throws here, and the event is then silently dropped.
            parmas.put("act_page", page);
            BaseApplication.getAppReportEngine().onEvent("b_leave_page", parmas);
        } catch (Exception ignore) {

        }
    }

    /**
     * 上报进入页面事件
     *
     * @param page   页面名称
     * @param parmas 附加参数
     */
    public static void reportEntryPage(String page, Map<String, String> parmas) {
        try {
            if (parmas == null) {
                parmas = new HashMap<>();
            }
            parmas.put("act_page", page);
            BaseApplication.getAppReportEngine().onEvent("b_entry_page", parmas);
        } catch (Exception ignore) {

        }
    }

}
