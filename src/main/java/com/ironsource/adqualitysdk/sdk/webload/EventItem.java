/*
 * One queued event with a random id that is fixed when the item is built. The manager uses this id
 * as its cache key, so events with the same name and data stay separate.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** One queued event: its id, name and data. */
final class EventItem {
    private final String id = UUID.randomUUID().toString();
    private final String name;
    private final JSONObject data;

    EventItem(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    String getId() {
        return id;
    }

    JSONObject toJson() throws JSONException {
        // The result has the shape {"id": ..., "name": ..., "data": ...}; org.json drops a key
        // whose value is null.
        return new JSONObject().put("id", id).put("name", name).put("data", data);
    }
}
