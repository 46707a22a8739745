/*
 * Deferred layout callback: it holds the filtered items and the listener that produced them, and
 * when run it calls that listener's handler with its request and response.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

final class LayoutTask extends MainThreadTask {

    private LayoutChangeListener owner;
    private List items;

    LayoutTask(LayoutChangeListener listener, List itemList) {
        this.owner = listener;
        this.items = itemList;
    }

    @Override
    public final void execute() {
        this.owner.handler.invoke(this.owner.request, this.owner.response, this.items);
    }
}
