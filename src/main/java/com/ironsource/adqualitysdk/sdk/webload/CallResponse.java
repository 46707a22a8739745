package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The answering side of a call: makes the listeners that feed it and relays their events to subscribed handlers. */
final class CallResponse {

    final CallRequest action;
    private final String tag;
    private final Map<String, List<CallHandler>> handlers = new ConcurrentHashMap<>();

    CallResponse(CallRequest action, String tag) {
        this.action = action;
        this.tag = tag;
    }

    String getTag() {
        return tag;
    }

    static boolean isActivityIncluded(Activity activity, List<String> names) {
        return names.contains(activity.getClass().getName());
    }

    // Subscribes the handler to an event sent at once (sync), on the main thread, or on a deferred turn of it.
    void on(String event, boolean sync, boolean deferred, CallHandler handler) {
        handlers.computeIfAbsent(event + sync + deferred, k -> new CopyOnWriteArrayList<>()).add(handler);
    }

    void doSendEvent(String event, boolean sync, boolean deferred, List<Object> events) {
        List<CallHandler> subscribed = handlers.get(event + sync + deferred);
        if (subscribed != null) {
            for (CallHandler handler : subscribed) {
                handler.invoke(action, this, events);
            }
        }
    }

    void doPostEvent(CallbackTask task, boolean deferred) {
        MainThreadDispatcher.post(deferred ? new DeferredTask(task) : task);
    }

    EventListener eventListener() {
        return new EventForwarder(this);
    }

    // Registers for the lifecycle of the named activities: every event, or only resume and pause.
    Application.ActivityLifecycleCallbacks listenActivities(Application application, List<String> names, boolean all) {
        Application.ActivityLifecycleCallbacks callbacks = all
                ? new ActivityLifecycleListener(this, names) : new ActivityCallbacks(this, names);
        application.registerActivityLifecycleCallbacks(callbacks);
        return callbacks;
    }

    JsHandler webViewBridge() {
        return new JsBridgeRelay(new WebViewBridgeHandler(this, true), new WebViewBridgeHandler(this, false));
    }

    ViewPredicate viewFilter(CallHandler handler) {
        return new ViewFilter(this, handler);
    }

    Collector webViewCollector(CallHandler handler, String tag) {
        return new ViewCollector(this, handler, tag);
    }

    PendingTask pendingAction(List<Object> items, CallHandler handler) {
        return new PendingAction(items, handler, action, this);
    }
}
