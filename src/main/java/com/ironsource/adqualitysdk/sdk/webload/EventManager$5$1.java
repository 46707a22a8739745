package com.ironsource.adqualitysdk.sdk.webload;

final class EventManager$5$1 extends MainThreadTask {
    private EventManager$5 outer;

    EventManager$5$1(EventManager$5 outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        EventManager.flush(this.outer.outer);
    }
}
