package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONObject;

/** The manager's trail of generated events and lifecycle events. */
final class EventLog {
    static final String TAG = "EventLog";

    void record(JSONObject data) {
        Logger.d(TAG, data.toString());
    }

    void onEvent(String name) {
        Logger.d(TAG, name);
    }
}
