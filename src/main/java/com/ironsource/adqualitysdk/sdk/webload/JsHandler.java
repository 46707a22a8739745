package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONObject;

/** Receives the calls a web view's script makes through the bridge: payload, web view, [value,] activity. */
interface JsHandler {

    void handle(JSONObject payload, Object webView, Object activity);

    void reply(JSONObject payload, Object webView, Object activity);

    void resolve(JSONObject payload, Object webView, Object activity);

    void reject(JSONObject payload, Object webView, Object activity);

    void respond(JSONObject payload, Object webView, Object activity);

    void handleWith(JSONObject payload, Object webView, Object value, Object activity);

    void respondWith(JSONObject payload, Object webView, Object value, Object activity);

    void rejectWith(JSONObject payload, Object webView, Object value, Object activity);
}
