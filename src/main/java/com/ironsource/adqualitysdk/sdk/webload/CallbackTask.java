package com.ironsource.adqualitysdk.sdk.webload;

/** A task a caller hands on to be run on a later turn of the main thread. */
abstract class CallbackTask extends MainThreadTask {
}
