/*
 * Each generated event is first recorded by the manager's event logger, then sent through the
 * manager with a new flush task that wraps this listener.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONObject;

class SingleEventListener implements EventSource.EventGeneratedListener {
    final EventManager outer;

    SingleEventListener(EventManager outer) {
        this.outer = outer;
    }

    @Override
    public void onEventGenerated(JSONObject data) {
        EventManager.getEventLogger(this.outer).record(data);
        EventManager.sendEvent(this.outer, data, new FlushTask(this));
    }
}
