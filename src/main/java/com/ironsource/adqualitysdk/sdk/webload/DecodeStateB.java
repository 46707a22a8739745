package com.ironsource.adqualitysdk.sdk.webload;

/** State of the lookup-table string decoder (second table). */
final class DecodeStateB {

    static final Object lock = new Object();
    static int index;
    static int length;

    private DecodeStateB() {
    }
}
