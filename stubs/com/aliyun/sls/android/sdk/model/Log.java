/* Stand-in for the Aliyun SLS Android log client (served by no registry): only the members this project calls. Not the vendor's code. */
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log line: key/value pairs in insertion order; a repeated key replaces the value. */
public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void PutContent(String key, String value) {
        content.put(key, value);
    }

    public Map<String, String> GetContent() {
        return content;
    }
}
