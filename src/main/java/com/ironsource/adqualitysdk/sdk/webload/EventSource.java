/*
 * Wraps a key and value into a one-key JSON object on a background thread and gives that object to
 * the listener on the same thread. The batch and single-event paths in the manager both go through
 * here.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Builds the events to send, off the main thread, and hands each to its listener there. */
final class EventSource {
    /**
     * A single worker thread runs the generate calls one at a time in the order they were
     * submitted. Because the thread is a daemon, it does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, EventSource.class.getSimpleName());
        thread.setDaemon(true);
        return thread;
    });

    interface EventGeneratedListener {
        void onEventGenerated(JSONObject data);
    }

    void generate(String key, Object value, EventGeneratedListener listener) {
        executor.execute(() -> {
            try {
                // For example, generate("events", array, l) gives l the object {"events": array}.
                // If JSON fails, the key is logged and the listener is never called.
                listener.onEventGenerated(new JSONObject().put(key, value));
            } catch (JSONException e) {
                Logger.log(EventSource.class.getSimpleName(), key, e);
            }
        });
    }
}
