package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONObject;

/** Builds a response from its JSON form and writes it back as text. */
final class ResponseParser {
    private ResponseParser() {
    }

    static Response fromJson(JSONObject json, String url) {
        return new Response(url, new Response.StatusLine(json.optInt("status"), json.optString("message")), json.optString("body"));
    }

    static String toText(Response response) {
        return response.getUrl() + " " + response.getStatusLine().getCode() + " " + response.getStatusLine().getMessage() + " " + response.getBody();
    }
}
