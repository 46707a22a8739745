package com.ironsource.adqualitysdk.sdk.webload;

import java.util.concurrent.CopyOnWriteArrayList;

/** The parties told when the server refuses the events. */
public final class Subscribers extends CopyOnWriteArrayList<Subscribers.Subscriber> {
    public interface Subscriber {
        void onForbidden();
    }
}
