/*
 * Retries a deferred load once the WebClient reports readiness. LoadTask registers it when the
 * client has not started. onReady removes it from the client and hands the same listener and
 * supplier back to PageLoader.execute.
 */
package com.ironsource.adqualitysdk.sdk.webload;

final class ReadyCallback implements ReadyListener {
    private PageLoader.ResultSupplier supplier;
    private LoadTask outer;
    private ResponseListener listener;

    ReadyCallback(LoadTask outer, ResponseListener listener, PageLoader.ResultSupplier supplier) {
        this.outer = outer;
        this.listener = listener;
        this.supplier = supplier;
    }

    @Override
    public final void onReady() {
        // It unregisters before retrying, so a later readiness signal cannot run the same request
        // a second time.
        this.outer.pageLoader.client.unregister(this);
        this.outer.pageLoader.execute(this.listener, this.supplier);
    }
}
