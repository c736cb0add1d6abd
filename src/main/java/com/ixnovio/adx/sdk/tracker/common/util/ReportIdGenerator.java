package com.ixnovio.adx.sdk.tracker.common.util;

import java.util.UUID;

/** Makes ids for report records. */
public class ReportIdGenerator {
    // A new random UUID without dashes on each call.
    public static String getReportId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
