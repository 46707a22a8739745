package com.ironsource.adqualitysdk.sdk.webload;

import android.util.Log;

/** Reports an uncaught exception to the log. */
final class CrashReporter {
    private CrashReporter() {
    }

    static void report(String tag, String message, String detail, Throwable throwable) {
        Log.e(tag, message + detail, throwable);
    }
}
