package com.ironsource.adqualitysdk.sdk.webload;

import android.os.Handler;
import android.os.Looper;

/** A main-thread handler that also takes main-thread tasks. */
final class TaskHandler extends Handler {
    TaskHandler() {
        super(Looper.getMainLooper());
    }

    boolean postDelayed(MainThreadTask task, long delayMillis) {
        return postDelayed(() -> MainThreadDispatcher.execute(task), delayMillis);
    }
}
