package com.ironsource.adqualitysdk.sdk.webload;

import java.io.UnsupportedEncodingException;

final class EventManager$1$1$1 extends MainThreadTask {
    private EventManager$1$1 outer;
    private Response response;

    EventManager$1$1$1(EventManager$1$1 outer, Response response) {
        super();
        this.outer = outer;
        this.response = response;
    }

    @Override
    public final void run() throws UnsupportedEncodingException {
        outer.outer.listener.onResponse(this.response);
    }
}
