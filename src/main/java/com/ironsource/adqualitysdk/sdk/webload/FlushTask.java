/*
 * When run, sends the manager's queue at once through the manager held by the listener.
 */
package com.ironsource.adqualitysdk.sdk.webload;

final class FlushTask extends MainThreadTask {
    private SingleEventListener outer;

    FlushTask(SingleEventListener outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        EventManager.flush(this.outer.outer);
    }
}
