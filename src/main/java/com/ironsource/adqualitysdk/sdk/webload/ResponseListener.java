package com.ironsource.adqualitysdk.sdk.webload;

import java.io.UnsupportedEncodingException;

/** Receives the server's answer to a request, or the reason there is none. */
public interface ResponseListener {
    void onResponse(Response response) throws UnsupportedEncodingException;

    void onError(Response response, String message);
}
