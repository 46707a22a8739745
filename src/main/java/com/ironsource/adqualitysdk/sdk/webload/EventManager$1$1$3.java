package com.ironsource.adqualitysdk.sdk.webload;

final class EventManager$1$1$3 extends MainThreadTask {
    private EventManager$1$1 outer;
    private Response response;
    private String message;

    EventManager$1$1$3(EventManager$1$1 outer, Response response, String message) {
        super();
        this.outer = outer;
        this.response = response;
        this.message = message;
    }

    @Override
    public final void run() {
        this.outer.outer.listener.onError(this.response, this.message);
    }
}
