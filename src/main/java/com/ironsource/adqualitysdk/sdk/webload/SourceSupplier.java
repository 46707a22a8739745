/*
 * Captures a url and its JSON so that LoadTask can build the Response later, on the worker thread,
 * with ResponseParser.fromJson.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONObject;

final class SourceSupplier implements PageLoader.ResultSupplier {
    private String url;
    private JSONObject json;

    SourceSupplier(JSONObject json, String url) {
        this.json = json;
        this.url = url;
    }

    @Override
    public final Response get() {
        return ResponseParser.fromJson(this.json, this.url);
    }
}
