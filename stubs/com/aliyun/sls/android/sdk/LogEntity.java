/* Stand-in for the Aliyun SLS Android log client (served by no registry): only the members this project calls. Not the vendor's code. */
package com.aliyun.sls.android.sdk;

/** One cached log group, as stored in the local database. */
public class LogEntity {
    private Long id;
    private String endPoint;
    private String project;
    private String store;
    private String jsonString;
    private long timestamp;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    String getEndPoint() {
        return endPoint;
    }

    String getProject() {
        return project;
    }

    String getStore() {
        return store;
    }

    String getJsonString() {
        return jsonString;
    }

    long getTimestamp() {
        return timestamp;
    }
}
