/*
 * Declares typed hooks for each bridge call, each taking a real WebView and Activity. The
 * JsHandler methods are not implemented here, so a concrete subclass has to provide both the
 * untyped JsHandler methods and these hooks.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

/** A bridge handler that receives each call with its web view and activity typed. */
abstract class JsBridgeBase implements JsHandler {

    abstract void onHandle(JSONObject payload, WebView webView, Activity activity);

    abstract void onReply(JSONObject payload, WebView webView, Activity activity);

    abstract void onResolve(JSONObject payload, WebView webView, Activity activity);

    abstract void onReject(JSONObject payload, WebView webView, Activity activity);

    abstract void onRespond(JSONObject payload, WebView webView, Activity activity);

    /**
     * The three hooks ending in "With" take an extra value, which sits between the web view and
     * the activity.
     */
    abstract void onHandleWith(JSONObject payload, WebView webView, Object value, Activity activity);

    abstract void onRespondWith(JSONObject payload, WebView webView, Object value, Activity activity);

    abstract void onRejectWith(JSONObject payload, WebView webView, Object value, Activity activity);
}
