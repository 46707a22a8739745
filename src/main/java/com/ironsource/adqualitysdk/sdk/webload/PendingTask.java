package com.ironsource.adqualitysdk.sdk.webload;

/** Work kept to be run later by whoever holds it. */
interface PendingTask {

    void execute();
}
