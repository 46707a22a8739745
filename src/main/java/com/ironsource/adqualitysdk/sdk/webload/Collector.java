package com.ironsource.adqualitysdk.sdk.webload;

import android.webkit.WebView;

import java.util.List;

/** Collects the web views found from an object. */
interface Collector {

    List<WebView> collect(Object source);
}
