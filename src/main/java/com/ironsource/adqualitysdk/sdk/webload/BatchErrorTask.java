/*
 * Carries a failed send's response and error message to the main thread. There, run passes both to
 * the ResponseListener held by the BatchGeneratedListener that started the send.
 */
package com.ironsource.adqualitysdk.sdk.webload;

final class BatchErrorTask extends MainThreadTask {
    private BatchResponseListener outer;
    private Response response;
    private String message;

    BatchErrorTask(BatchResponseListener outer, Response response, String message) {
        super();
        this.outer = outer;
        this.response = response;
        this.message = message;
    }

    @Override
    public final void run() {
        this.outer.outer.listener.onError(this.response, this.message);
    }
}
