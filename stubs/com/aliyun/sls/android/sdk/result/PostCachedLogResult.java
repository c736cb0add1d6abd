/* Stand-in for the Aliyun SLS Android log client (served by no registry): only the members this project calls. Not the vendor's code. */
package com.aliyun.sls.android.sdk.result;

/** Empty result of a successful post. */
public class PostCachedLogResult {
    public PostCachedLogResult() {
    }
}
