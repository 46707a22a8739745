package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;

/** Logs that an activity was paused, with the activity's class name. */
final class EventManager$2$1 extends MainThreadTask {
    private static final String PAUSED = "onActivityPaused";
    private EventManager$2 outer;
    private Activity activity;

    EventManager$2$1(EventManager$2 outer, Activity activity) {
        super();
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public final void run() {
        EventManager.getEventLogger(this.outer.outer).onEvent(PAUSED);
        this.outer.outer.logEvent(PAUSED, EventManager$2.getActivityInfo(this.activity));
    }
}
