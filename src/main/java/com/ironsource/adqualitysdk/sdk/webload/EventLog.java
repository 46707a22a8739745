package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONObject;

/** The manager's trail of generated events and lifecycle events. */
final class EventLog {
    static final String TAG = "EventLog";

    void record(JSONObject data) {
        Logger2.d(TAG, data.toString());
    }

    void onEvent(String name) {
        Logger2.d(TAG, name);
    }
}
