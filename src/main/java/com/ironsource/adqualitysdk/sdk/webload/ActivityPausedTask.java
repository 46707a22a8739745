/*
 * Runs on the main thread after a pause. It sends the same constant event name to two places:
 * first to the event manager's logger, then to logEvent with the activity's class-name JSON built
 * by ActivityEventCallbacks.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;

/** Logs that an activity was paused, with the activity's class name. */
final class ActivityPausedTask extends MainThreadTask {
    private static final String PAUSED = "onActivityPaused";
    private ActivityEventCallbacks outer;
    private Activity activity;

    ActivityPausedTask(ActivityEventCallbacks outer, Activity activity) {
        super();
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public final void run() {
        EventManager.getEventLogger(this.outer.outer).onEvent(PAUSED);
        this.outer.outer.logEvent(PAUSED, ActivityEventCallbacks.getActivityInfo(this.activity));
    }
}
