/*
 * Deferred attach or detach callback: it holds the handler that ViewAttachListener chose and the
 * items already filtered, and execute calls that handler with the listener's request and response.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

final class AttachTask extends MainThreadTask {

    private ViewAttachListener owner;
    private CallHandler handler;
    private List items;

    AttachTask(ViewAttachListener listener, CallHandler callHandler, List itemList) {
        this.owner = listener;
        this.handler = callHandler;
        this.items = itemList;
    }

    @Override
    public final void execute() {
        this.handler.invoke(this.owner.request, this.owner.response, this.items);
    }
}
