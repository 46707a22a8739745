package com.ironsource.adqualitysdk.sdk.webload;

/** State of the two-key string decoder. */
final class DecryptLockC {

    static final Object lock = new Object();
    static int index;
    static char value;

    private DecryptLockC() {
    }
}
