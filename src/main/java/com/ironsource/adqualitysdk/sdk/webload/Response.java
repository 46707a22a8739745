/*
 * Holds one server answer as three immutable fields: the URL it answered, a nested status line of
 * code and message, and the body text. Both constructors are package-private, so only code in this
 * package can build one; other code can only read it.
 */
package com.ironsource.adqualitysdk.sdk.webload;

/** A server's answer to a URL: its status line and body. */
public final class Response {
    private final String url;
    private final StatusLine statusLine;
    private final String body;

    Response(String url, StatusLine statusLine, String body) {
        this.url = url;
        this.statusLine = statusLine;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    public String getBody() {
        return body;
    }

    /** The status code and its message. */
    public static final class StatusLine {
        private final int code;
        private final String message;

        StatusLine(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
