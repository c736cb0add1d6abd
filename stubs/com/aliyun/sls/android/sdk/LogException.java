/* Stand-in for the Aliyun SLS Android log client (served by no registry): only the members this project calls. Not the vendor's code. */
package com.aliyun.sls.android.sdk;

/** Failure of a log request: an error code and a message. */
public class LogException extends Exception {
    private final String errorMessage;

    public LogException(String code, String message, Throwable cause) {
        super(code + ": " + message, cause);
        errorMessage = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
