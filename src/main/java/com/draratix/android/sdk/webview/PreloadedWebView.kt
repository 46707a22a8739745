package com.draratix.android.sdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView

/** A WebView made ahead of showing an ad, tagged with its view model identifier. */
@SuppressLint("ViewConstructor", "SetJavaScriptEnabled")
class PreloadedWebView(context: Context) : WebView(context) {
    /** Tags the view with [viewModelIdentifier], enables JavaScript and loads [url] when given. */
    fun initialize(viewModelIdentifier: String, url: String?) {
        tag = viewModelIdentifier
        settings.javaScriptEnabled = true
        url?.let { loadUrl(it) }
    }
}
