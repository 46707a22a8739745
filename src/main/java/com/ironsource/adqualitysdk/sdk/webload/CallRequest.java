package com.ironsource.adqualitysdk.sdk.webload;

/** The call that a handler answers; handed to every handler and expression of that call. */
class CallRequest {
}
