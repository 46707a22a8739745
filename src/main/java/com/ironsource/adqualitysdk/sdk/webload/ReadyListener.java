package com.ironsource.adqualitysdk.sdk.webload;

/** Told once the web client is ready. */
interface ReadyListener {
    void onReady();
}
