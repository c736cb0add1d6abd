package com.ixnovio.adx.sdk;

/**
 * Lets the host app hand values to the SDK. The AppsFlyer id it gives is attached to every
 * reported event.
 */
public abstract class UnionCustomController {
    public abstract String getDevAppsflyId();
}
