/*
 * Sends a number to every registered listener, in the order the listeners were added, on the
 * thread that calls tick.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners of each tick. */
final class DelayScheduler {
    /**
     * Copy-on-write storage lets a listener be added while a tick is running; that running tick
     * does not see the new listener.
     */
    private final CopyOnWriteArrayList<TickListener> listeners = new CopyOnWriteArrayList<>();

    interface TickListener {
        void onTick(int id);
    }

    void add(TickListener listener) {
        listeners.add(listener);
    }

    void tick(int id) {
        for (TickListener listener : listeners) {
            listener.onTick(id);
        }
    }
}
