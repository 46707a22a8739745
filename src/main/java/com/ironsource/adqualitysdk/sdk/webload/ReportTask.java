/*
 * Posted to the main thread by LoadTask after a successful load, so the listener receives its
 * non-null Response there.
 */
package com.ironsource.adqualitysdk.sdk.webload;

final class ReportTask extends MainThreadTask {
    private ResponseListener listener;
    private Response result;

    ReportTask(ResponseListener listener, Response result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void run() throws Exception {
        this.listener.onResponse(this.result);
    }
}
