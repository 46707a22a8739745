package com.ironsource.adqualitysdk.sdk.webload;

import android.util.Log;

/** Logs failures of the event layer. */
final class Logger {

    private Logger() {
    }

    static void log(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
