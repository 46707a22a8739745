/*
 * Applies the request settings shared by both upload workers to an HTTPS connection before its
 * body is written: POST with output enabled, a connect timeout, the job's user agent and
 * keep-alive.
 */
package com.renvolix.analytics;

import androidx.work.Data;

import javax.net.ssl.HttpsURLConnection;

class ConnectionSetup
{
    public static HttpsURLConnection configureConnection(HttpsURLConnection connection, float connectTimeout, Data inputData, long dataSize)
    throws Exception
    {
        // The timeout arrives in seconds, so 15.0 becomes 15000 ms, and the cast truncates any
        // fraction of a millisecond.
        connection.setConnectTimeout((int) (connectTimeout*1000));
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent",inputData.getString(AnalyticsBridge.UserAgentKey));
        connection.setDoOutput(true);
        connection.setRequestProperty("Connection","Keep-Alive");

        // With a known positive size, the body is streamed rather than buffered in memory; a size
        // of 0 keeps the default buffered mode.
        if(dataSize > 0)
            connection.setFixedLengthStreamingMode(dataSize);

        return connection;
    }

    public static HttpsURLConnection setContentEncodingHeader(HttpsURLConnection connection, String value)
        throws Exception
    {
        connection.setRequestProperty("Content-Encoded", value);
        return connection;
    }
}
