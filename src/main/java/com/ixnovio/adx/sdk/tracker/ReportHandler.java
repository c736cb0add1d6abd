package com.ixnovio.adx.sdk.tracker;

import com.ixnovio.adx.sdk.AdTool;
import com.ixnovio.adx.sdk.ReportEngine;

import java.util.Map;

/**
 * Hands the SDK's events to AdTool's report engine; nothing is sent before AdTool has one.
 */
public class ReportHandler {
    public static void onEvent(String eventName, Map<String, String> map) {
        ReportEngine engine = AdTool.getAdTool().getReportEngine();
        if (engine != null) {
            engine.onEvent(eventName, map);
        }
    }

    /**
     * Events that the SDK itself depends on, such as the AppsFlyer start; same path as onEvent.
     */
    public static void onCoreEvent(String eventName, Map<String, String> map) {
        onEvent(eventName, map);
    }
}
