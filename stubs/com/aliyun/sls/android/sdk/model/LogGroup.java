/* Stand-in for the Aliyun SLS Android log client (served by no registry): only the members this project calls. Not the vendor's code. */
package com.aliyun.sls.android.sdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A topic, a source and the logs that share them. */
public class LogGroup {
    private final String topic;
    private final String source;
    private final List<Log> logs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void PutLog(Log log) {
        logs.add(log);
    }

    /** {"__topic__":..,"__source__":..,"__logs__":[{k:v,..},..]} */
    public String LogGroupToJsonString() {
        try {
            JSONArray array = new JSONArray();
            for (Log log : logs) {
                JSONObject item = new JSONObject();
                for (Map.Entry<String, String> e : log.GetContent().entrySet()) {
                    item.put(e.getKey(), e.getValue());
                }
                array.put(item);
            }
            JSONObject json = new JSONObject();
            json.put("__topic__", topic);
            json.put("__source__", source);
            json.put("__logs__", array);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
