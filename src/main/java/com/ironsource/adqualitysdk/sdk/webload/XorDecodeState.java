package com.ironsource.adqualitysdk.sdk.webload;

import java.util.Arrays;

/** State of the XOR string decoder. */
final class XorDecodeState {

    static final Object lock = new Object();
    static int index;
    static int offset;

    private XorDecodeState() {
    }

    // The encoded characters from start on, as the decoder's working buffer.
    static char[] prepare(long key, char[] chars, int start) {
        return Arrays.copyOfRange(chars, start, chars.length);
    }
}
