package com.ironsource.adqualitysdk.sdk.webload;

import android.os.AsyncTask;

/** Runs background tasks on the shared pool. */
final class TaskRunner {
    private TaskRunner() {
    }

    static void schedule(AsyncTask<Object, Object, Object> task, Object... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
