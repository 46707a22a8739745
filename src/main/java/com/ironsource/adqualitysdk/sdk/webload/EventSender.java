package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts an event as JSON and hands the answer, or the transport error, to the listener. */
final class EventSender {

    /**
     * Blocks the calling thread for the whole exchange. Exactly one of onError or onResponse is
     * called, unless building the Response itself throws.
     */
    void send(String url, JSONObject data, ResponseListener listener) {
        Response response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Status 400 and above is read from the error stream, so a 404 body is read here, and
            // a 200 body is read from the input stream.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // The error stream can be null when the server sent no body; in that case the body is
            // the empty string.
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            response = new Response(url, new Response.StatusLine(code, connection.getResponseMessage()), body);
            connection.disconnect();
        } catch (IOException e) {
            // A transport failure, such as a connection, write or read error, reports a null
            // response and the exception text, and then skips onResponse.
            listener.onError(null, e.toString());
            return;
        }
        // An encoding failure thrown by the listener is logged with the URL and not passed to the
        // caller.
        try {
            listener.onResponse(response);
        } catch (UnsupportedEncodingException e) {
            Logger.log(EventSender.class.getSimpleName(), url, e);
        }
    }
}
