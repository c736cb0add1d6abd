/* Stand-in for the AdColony SDK (ad service that no registry serves): only the members this
 * project calls. Not the vendor's code. */
package com.adcolony.sdk;

/** App options passed to AdColony.configure; only the keep-screen-on flag. */
public class AdColonyAppOptions {
    private boolean keepScreenOn;

    public AdColonyAppOptions() {
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        return this;
    }
}
