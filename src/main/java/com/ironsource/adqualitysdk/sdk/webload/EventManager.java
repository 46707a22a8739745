package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Application;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Queues the app's events and sends them to the configured endpoint: in batches after a delay, or one at once. */
public final class EventManager implements ResponseListener {
    private final Subscribers subscribers = new Subscribers();
    private final Map<String, EventItem> cache = Collections.synchronizedMap(new LinkedHashMap<>());
    private final EventLog log = new EventLog();
    private final EventSender sender = new EventSender();
    private final EventSource source = new EventSource();
    private final DelayScheduler scheduler = new DelayScheduler();
    private final TaskHandler handler = new TaskHandler();
    private final List<EventReceiver> receivers = new CopyOnWriteArrayList<>();
    private final BatchTickListener immediate = new BatchTickListener(this, true);
    private final Application application;
    private final EventConfig config;
    private final String endpoint;
    private final ResponseListener listener;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /** Events go to {@code config.getUrl(endpoint)}; the answers to batches go to {@code listener}. */
    public EventManager(Context context, EventConfig config, String endpoint, ResponseListener listener) {
        this.application = (Application) context.getApplicationContext();
        this.config = config;
        this.endpoint = endpoint;
        this.listener = listener;
    }

    /** Follows the activity lifecycle, reports uncaught exceptions before the previous handler, and ticks. */
    public void start() {
        application.registerActivityLifecycleCallbacks(new ActivityEventCallbacks(this));
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        scheduler.add(new BatchTickListener(this, false));
    }

    public void subscribe(Subscribers.Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void addReceiver(EventReceiver receiver) {
        receivers.add(receiver);
    }

    /** Queues an event; the queue is sent after the delay, or at once when it holds a batch. */
    public void logEvent(String name, JSONObject data) {
        EventItem item = new EventItem(name, data);
        cache.put(item.getId(), item);
        scheduler.tick(cache.size());
    }

    /** Sends one event now, then the queue. */
    public void send(String name, JSONObject data) throws JSONException {
        source.generate("event", new EventItem(name, data).toJson(), new SingleEventListener(this));
    }

    void handleCrash() {
        flush(this);
    }

    // The server's answer to a single event: its JSON body goes to the receivers.
    @Override
    public void onResponse(Response response) {
        try {
            MainThreadDispatcher.post(new EventReceivedTask(receivers, new JSONObject(response.getBody())));
        } catch (JSONException e) {
            Logger.log(EventManager.class.getSimpleName(), response.getBody(), e);
        }
    }

    @Override
    public void onError(Response response, String message) {
        Logger.logWarning(EventManager.class.getSimpleName(), message);
    }

    static Subscribers getSubscribers(EventManager manager) {
        return manager.subscribers;
    }

    static Map<String, EventItem> getCache(EventManager manager) {
        return manager.cache;
    }

    static EventLog getEventLogger(EventManager manager) {
        return manager.log;
    }

    static EventSender getSender(EventManager manager) {
        return manager.sender;
    }

    static EventConfig getConfig(EventManager manager) {
        return manager.config;
    }

    static String getEndpoint(EventManager manager) {
        return manager.endpoint;
    }

    static Thread.UncaughtExceptionHandler getDefaultHandler(EventManager manager) {
        return manager.defaultHandler;
    }

    static TaskHandler getHandler(EventManager manager) {
        return manager.handler;
    }

    // A tick for a full batch runs without the delay.
    static boolean shouldSkip(EventManager manager, int id) {
        return id >= manager.config.batchSize;
    }

    static long getDelayMillis(EventManager manager) {
        return manager.config.delayMillis;
    }

    // Sends the queue at once.
    static void flush(EventManager manager) {
        manager.immediate.onTick(manager.cache.size());
    }

    static void sendEvent(EventManager manager, JSONObject data, MainThreadTask then) {
        manager.sender.send(manager.config.getUrl(manager.endpoint), data, manager);
        MainThreadDispatcher.post(then);
    }

    // Sends the queued events as one batch.
    static void runTick(EventManager manager) throws JSONException {
        List<EventItem> items;
        synchronized (manager.cache) {
            items = new ArrayList<>(manager.cache.values());
        }
        if (items.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        for (EventItem item : items) {
            array.put(item.toJson());
        }
        manager.source.generate("events", array, new BatchGeneratedListener(manager, array, items, manager.listener));
    }

    static void reset(EventManager manager) {
        manager.cache.clear();
    }
}
