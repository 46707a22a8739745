/*
 * Fans each bridge call out to two handlers with the same arguments. A copy of the call is queued
 * for the posted handler on the main thread, and then the direct handler runs on the caller's
 * thread. Queuing always comes first, so the posted copy is already waiting even if the direct
 * handler throws. Posting only queues the copy, so even on the main thread the posted handler runs
 * after the direct call returns. Any exception from the posted handler is caught and logged by the
 * dispatcher, while an exception from the direct handler goes back to the caller.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONObject;

/** Hands each bridge call to the posted handler on the main thread, then to the direct handler at once. */
final class JsBridgeRelay implements JsHandler {

    private final JsHandler direct;
    private final JsHandler posted;

    JsBridgeRelay(JsHandler direct, JsHandler posted) {
        this.direct = direct;
        this.posted = posted;
    }

    @Override
    public void handle(JSONObject payload, Object webView, Object activity) {
        // Same pattern in every method below: queue the matching task for the posted handler, then
        // call the direct handler.
        MainThreadDispatcher.post(new HandleTask(posted, payload, webView, activity));
        direct.handle(payload, webView, activity);
    }

    @Override
    public void reply(JSONObject payload, Object webView, Object activity) {
        MainThreadDispatcher.post(new ReplyTask(posted, payload, webView, activity));
        direct.reply(payload, webView, activity);
    }

    @Override
    public void resolve(JSONObject payload, Object webView, Object activity) {
        MainThreadDispatcher.post(new ResolveTask(posted, payload, webView, activity));
        direct.resolve(payload, webView, activity);
    }

    @Override
    public void reject(JSONObject payload, Object webView, Object activity) {
        MainThreadDispatcher.post(new RejectTask(posted, payload, webView, activity));
        direct.reject(payload, webView, activity);
    }

    @Override
    public void respond(JSONObject payload, Object webView, Object activity) {
        MainThreadDispatcher.post(new RespondTask(posted, payload, webView, activity));
        direct.respond(payload, webView, activity);
    }

    @Override
    public void handleWith(JSONObject payload, Object webView, Object value, Object activity) {
        MainThreadDispatcher.post(new HandleWithTask(posted, payload, webView, value, activity));
        direct.handleWith(payload, webView, value, activity);
    }

    @Override
    public void respondWith(JSONObject payload, Object webView, Object value, Object activity) {
        MainThreadDispatcher.post(new RespondWithTask(posted, payload, webView, value, activity));
        direct.respondWith(payload, webView, value, activity);
    }

    @Override
    public void rejectWith(JSONObject payload, Object webView, Object value, Object activity) {
        MainThreadDispatcher.post(new RejectWithTask(posted, payload, webView, value, activity));
        direct.rejectWith(payload, webView, value, activity);
    }
}
