/*
 * Carries a successful response to the main thread. There, run passes it to the ResponseListener
 * of the BatchGeneratedListener that started the send, letting onResponse's checked encoding
 * exception pass through.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.io.UnsupportedEncodingException;

final class BatchSentTask extends MainThreadTask {
    private BatchResponseListener outer;
    private Response response;

    BatchSentTask(BatchResponseListener outer, Response response) {
        super();
        this.outer = outer;
        this.response = response;
    }

    @Override
    public final void run() throws UnsupportedEncodingException {
        outer.outer.listener.onResponse(this.response);
    }
}
