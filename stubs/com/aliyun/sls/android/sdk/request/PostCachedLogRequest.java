/* Stand-in for the Aliyun SLS Android log client (served by no registry): only the members this project calls. Not the vendor's code. */
package com.aliyun.sls.android.sdk.request;

/** A log group, already turned into JSON, to post to one project's log store. */
public class PostCachedLogRequest {
    public final String mProject;
    public final String mLogStoreName;
    public final String mJsonString;

    public PostCachedLogRequest(String project, String logStore, String jsonString) {
        mProject = project;
        mLogStoreName = logStore;
        mJsonString = jsonString;
    }
}
