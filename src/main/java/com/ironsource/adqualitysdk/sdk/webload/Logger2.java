package com.ironsource.adqualitysdk.sdk.webload;

import android.util.Log;

import org.json.JSONArray;

/** Logs messages of the event layer by level. */
final class Logger2 {

    private Logger2() {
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

    static void log(String tag, String message) {
        Log.d(tag, message);
    }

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
        Logger.log(tag, message, t);
    }
}
