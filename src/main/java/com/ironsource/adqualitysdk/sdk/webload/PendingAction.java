/*
 * A pending task that calls a handler with a shared item list and places itself first in that list
 * for the length of the call.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

final class PendingAction implements PendingTask {

    private List items;
    private CallHandler handler;
    private CallRequest request;
    private CallResponse response;

    PendingAction(List itemList, CallHandler callHandler, CallRequest callRequest, CallResponse callResponse) {
        this.items = itemList;
        this.handler = callHandler;
        this.request = callRequest;
        this.response = callResponse;
    }

    @Override
    public final void execute() {
        // The list must be mutable; the handler sees this action at index 0 followed by the
        // original items, and removing index 0 afterwards restores the list.
        this.items.add(0, this);
        this.handler.invoke(this.request, this.response, this.items);
        this.items.remove(0);
    }
}
