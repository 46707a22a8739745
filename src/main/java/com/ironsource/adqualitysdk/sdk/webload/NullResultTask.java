package com.ironsource.adqualitysdk.sdk.webload;

/** Tells the listener, on the main thread, that no response came. */
final class NullResultTask extends MainThreadTask {
    private final Response result;
    private final ResponseListener listener;

    NullResultTask(Response result, ResponseListener listener) {
        this.result = result;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onError(this.result, null);
    }
}
