/* Stand-in for the AppsFlyer SDK (attribution service that no registry serves): only the members
 * this project calls. Not the vendor's code. */
package com.appsflyer;

/** Marker type for init(); this stand-in delivers no conversion data, so it has no methods. */
public interface AppsFlyerConversionListener {
}
