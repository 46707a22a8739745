package com.ironsource.adqualitysdk.sdk.webload;

/** State of the two-key string decoder. */
final class TwoKeyDecodeState {

    static final Object lock = new Object();
    static int index;
    static char value;

    private TwoKeyDecodeState() {
    }
}
