package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONObject;

/** Receives, on the main thread, the payloads the server sends back. */
public interface EventReceiver {
    void onEventReceived(JSONObject payload);
}
