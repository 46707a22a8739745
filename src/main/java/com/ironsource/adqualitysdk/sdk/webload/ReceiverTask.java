/*
 * Deferred broadcast handling: it applies the owning receiver's filters to the receiver, context
 * and intent, in the same order as the synchronous path, then passes the result to the receiver's
 * handler.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.content.Context;
import android.content.Intent;

final class ReceiverTask extends MainThreadTask {

    private ReceiverListener owner;
    private Context context;
    private Intent intent;

    ReceiverTask(ReceiverListener listener, Context contextArg, Intent intentArg) {
        this.owner = listener;
        this.context = contextArg;
        this.intent = intentArg;
    }

    @Override
    public final void execute() {
        this.owner.handler.invoke(this.owner.request, this.owner.response,
                EventHub.applyFilters(owner.filters, new Object[]{this.owner, this.context, this.intent}));
    }
}
