package com.ironsource.adqualitysdk.sdk.webload;

/** State of the lookup-table string decoder. */
final class TableDecodeState {

    static final Object lock = new Object();
    static int index;
    static int length;

    private TableDecodeState() {
    }
}
