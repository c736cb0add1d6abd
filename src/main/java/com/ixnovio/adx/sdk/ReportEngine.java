package com.ixnovio.adx.sdk;

import java.util.Map;

/**
 * Receives the SDK's tracking events, for example LiquidReportEngine, which sends them to the log
 * store.
 */
public interface ReportEngine {
    void onEvent(String eventName, Map<String, String> map);
}
