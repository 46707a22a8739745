/*
 * Sends each generated event. onEventGenerated records the data with the event logger, then posts
 * it to the configured endpoint URL through the manager's sender. A BatchResponseListener handles
 * the reply and reads array, items and listener through outer.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BatchGeneratedListener implements EventSource.EventGeneratedListener {
    final EventManager outer;
    final JSONArray array;
    /**
     * After a successful send, BatchResponseListener removes these items' ids from the event
     * cache.
     */
    final List items;
    final ResponseListener listener;

    BatchGeneratedListener(EventManager outer, JSONArray array, List items, ResponseListener listener) {
        this.outer = outer;
        this.array = array;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onEventGenerated(JSONObject data) {
        EventManager.getEventLogger(this.outer).record(data);
        EventManager.getSender(this.outer).send(EventManager.getConfig(this.outer).getUrl(EventManager.getEndpoint(this.outer)), data, new BatchResponseListener(this));
    }
}
