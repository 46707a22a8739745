package com.draratix.android.sdk.core.js

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.WebView

/** The SDK's JavaScript engine: runs scripts in [webView] on the main thread and binds native objects to it. */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class JsEngine(private val webView: WebView) {
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        mainHandler.post { webView.settings.javaScriptEnabled = true }
    }

    /** Binds [value] to the global [name]: a String is evaluated as a script, any other object is exposed as an interface. */
    fun invokeMethod(name: String, value: Any) {
        if (value is String) callJsMethod("var $name = $value;")
        else mainHandler.post { webView.addJavascriptInterface(value, name) }
    }

    fun callJsMethod(script: String) {
        mainHandler.post { webView.evaluateJavascript(script, null) }
    }
}
