package com.ironsource.adqualitysdk.sdk.webload;

/** State of the byte/short table string decoder. */
final class CryptoState {

    static final Object lock = new Object();
    static int index;
    static int key;
    static int position;
    static char current;
    static char previous;

    private CryptoState() {
    }
}
