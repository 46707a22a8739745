package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONObject;

class EventManager$5 implements EventSource.EventGeneratedListener {
    final EventManager outer;

    EventManager$5(EventManager outer) {
        this.outer = outer;
    }

    @Override
    public void onEventGenerated(JSONObject data) {
        EventManager.getLogger(this.outer).record(data);
        EventManager.sendEvent(this.outer, data, new EventManager$5$1(this));
    }
}
