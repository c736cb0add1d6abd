/* Stand-in for the Vungle SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.vungle.warren;

/** Result of Vungle.init. */
public interface InitCallback {
    void onSuccess();

    void onError(String message);
}
