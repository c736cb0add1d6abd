/* Stand-in for the IronSource SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.ironsource.mediationsdk.logger;

/** An error code and message passed to load/show failure callbacks. */
public class IronSourceError {
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "errorCode:" + code + ", errorMessage:" + message;
    }
}
