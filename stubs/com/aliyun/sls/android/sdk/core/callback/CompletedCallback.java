/* Stand-in for the Aliyun SLS Android log client (served by no registry): only the members this project calls. Not the vendor's code. */
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

/** Outcome of an asynchronous request, delivered on the main looper. */
public interface CompletedCallback<Q, R> {
    void onSuccess(Q request, R result);

    void onFailure(Q request, LogException exception);
}
