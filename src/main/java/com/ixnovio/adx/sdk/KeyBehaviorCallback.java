package com.ixnovio.adx.sdk;

import java.util.List;

/**
 * Answers of the key-behaviour config: first isActive, then the event names; a failure gives
 * onException instead.
 */
public interface KeyBehaviorCallback {
    void isActive(boolean isInit);

    void onException(int errorCode, String message);

    void onNewCallbackEvents(List<String> keyBehaviorEventNames);
}
