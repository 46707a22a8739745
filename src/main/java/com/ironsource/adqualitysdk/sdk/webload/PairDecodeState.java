package com.ironsource.adqualitysdk.sdk.webload;

/** State of the sixteen-round pair decoder. */
final class PairDecodeState {

    static final Object lock = new Object();
    static int index;

    private PairDecodeState() {
    }
}
