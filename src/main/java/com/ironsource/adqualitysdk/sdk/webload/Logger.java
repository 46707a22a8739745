/*
 * Thin static wrappers over the Android log, one per level. The overloads that take a Throwable
 * log at error level, while the two-argument log logs at debug level.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.util.Log;

import org.json.JSONArray;

/** Logs messages of the event layer by level, and its failures. */
final class Logger {

    private Logger() {
    }

    static void log(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    static void d(String tag, String message) {
        Log.d(tag, message);
    }

    static void i(String tag, String message) {
        Log.i(tag, message);
    }

    static void w(String tag, String message) {
        Log.w(tag, message);
    }

    /**
     * Despite sharing a name with the error overload above, this logs at debug level.
     */
    static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * The array is appended through its string form, and a null array appends "null".
     */
    static void logInfo(String tag, String message, JSONArray data) {
        Log.i(tag, message + data);
    }

    static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    static void logException(String tag, String message, Throwable t) {
        log(tag, message, t);
    }
}
