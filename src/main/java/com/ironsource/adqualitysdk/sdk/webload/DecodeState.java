/*
 * Static fields for the character-grid string decoder, shared by all its callers and guarded by
 * one lock object.
 */
package com.ironsource.adqualitysdk.sdk.webload;

/** State of the character-grid string decoder. */
final class DecodeState {

    static final Object LOCK = new Object();
    static int index;
    static int left;
    static int right;
    static int leftRow;
    static int leftCol;
    static int rightRow;
    static int rightCol;

    private DecodeState() {
    }
}
