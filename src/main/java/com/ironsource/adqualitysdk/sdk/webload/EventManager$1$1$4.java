package com.ironsource.adqualitysdk.sdk.webload;

final class EventManager$1$1$4 extends MainThreadTask {
    private Subscribers.Subscriber subscriber;

    EventManager$1$1$4(Subscribers.Subscriber subscriber) {
        super();
        this.subscriber = subscriber;
    }

    @Override
    public final void run() {
        this.subscriber.onForbidden();
    }
}
