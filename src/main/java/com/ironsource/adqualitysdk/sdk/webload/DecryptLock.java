package com.ironsource.adqualitysdk.sdk.webload;

/** State of the table-slice string decoder. */
final class DecryptLock {

    static final Object lock = new Object();
    static int index;

    private DecryptLock() {
    }
}
