/*
 * Keeps waiting listeners in a copy-on-write list, so they can be added or removed while a
 * notification loops over them. start posts one main-looper task that sets the volatile started
 * flag and calls each listener registered at that moment.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/** The page loader's client: ready on the main thread once started, telling those waiting for it. */
public final class WebClient {
    private final CopyOnWriteArrayList<ReadyListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    WebClient(Context context) {
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            started = true;
            for (ReadyListener listener : listeners) {
                listener.onReady();
            }
        });
    }

    boolean isStarted() {
        return started;
    }

    void whenReady(ReadyListener listener) {
        listeners.add(listener);
    }

    void unregister(ReadyListener listener) {
        listeners.remove(listener);
    }
}
