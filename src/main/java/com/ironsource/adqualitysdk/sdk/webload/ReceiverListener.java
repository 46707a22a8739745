/*
 * Broadcast receiver that sends each received intent to a handler, either directly inside
 * onReceive or through a ReceiverTask posted to the main thread.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

final class ReceiverListener extends BroadcastReceiver {

    /**
     * Package-visible so that ReceiverTask can read the handler, request, response and filters.
     */
    final CallHandler handler;
    final CallRequest request;
    final CallResponse response;
    final List filters;

    private EventHub hub;
    private boolean sync;

    ReceiverListener(EventHub hubArg, boolean syncArg, CallHandler handlerArg, CallRequest requestArg, CallResponse responseArg, List filtersArg) {
        this.hub = hubArg;
        this.sync = syncArg;
        this.handler = handlerArg;
        this.request = requestArg;
        this.response = responseArg;
        this.filters = filtersArg;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // In sync mode the filters see this receiver, the context and the intent, in that order,
        // before the handler is called.
        if (this.sync) {
            this.handler.invoke(this.request, this.response,
                    EventHub.applyFilters(this.filters, new Object[]{this, context, intent}));
        } else {
            // When async, filtering is deferred too: ReceiverTask applies the filters itself to
            // the same receiver, context and intent.
            MainThreadDispatcher.post(new ReceiverTask(this, context, intent));
        }
    }
}
