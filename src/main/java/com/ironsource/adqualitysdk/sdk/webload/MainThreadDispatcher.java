package com.ironsource.adqualitysdk.sdk.webload;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread; a task that throws is logged and ends there. */
final class MainThreadDispatcher {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadDispatcher() {
    }

    // Queues the task on the main thread.
    static void post(MainThreadTask task) {
        handler.post(() -> execute(task));
    }

    // Runs the task now, on the calling thread.
    static void execute(MainThreadTask task) {
        try {
            task.run();
        } catch (Throwable t) {
            Logger.log(MainThreadDispatcher.class.getSimpleName(), task.getClass().getName(), t);
        }
    }

    // Runs the task now when on the main thread, else queues it there.
    static void dispatch(MainThreadTask task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            execute(task);
        } else {
            post(task);
        }
    }

    // Queues the task behind all work already waiting on the main thread.
    static void dispatchDeferred(CallbackTask task) {
        post(task);
    }
}
