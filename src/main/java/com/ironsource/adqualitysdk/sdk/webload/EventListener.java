package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

/** Receives named events with their items. */
interface EventListener {

    void sendEvent(String eventName, List<Object> events);
}
