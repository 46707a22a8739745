/*
 * Runs on the main thread and passes the same payload to each receiver in list order. The list it
 * reads is the manager's live receiver list.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

import org.json.JSONObject;

final class EventReceivedTask extends MainThreadTask {
    private List listeners;
    private JSONObject payload;

    EventReceivedTask(List list, JSONObject obj) {
        super();
        this.listeners = list;
        this.payload = obj;
    }

    @Override
    public final void run() {
        for (EventReceiver listener : (List<EventReceiver>) this.listeners) {
            listener.onEventReceived(this.payload);
        }

    }
}
