package com.ironsource.adqualitysdk.sdk.webload;

/** State of the slice-and-shift string decoder. */
final class ShiftDecodeState {

    static final Object lock = new Object();
    static int index;

    private ShiftDecodeState() {
    }
}
