/*
 * Tells the subscriber, on the thread that runs the task, that its action was forbidden.
 */
package com.ironsource.adqualitysdk.sdk.webload;

final class ForbiddenTask extends MainThreadTask {
    private Subscribers.Subscriber subscriber;

    ForbiddenTask(Subscribers.Subscriber subscriber) {
        super();
        this.subscriber = subscriber;
    }

    @Override
    public final void run() {
        this.subscriber.onForbidden();
    }
}
