/*
 * Opens an HttpURLConnection for a url with connect and read timeouts of 30,000 ms each.
 */
package com.draratix.android.sdk.network

import java.net.HttpURLConnection
import java.net.URL

/** Opens the SDK's HTTP connections. */
class NetworkController {
    fun get(url: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 30_000
            readTimeout = 30_000
        }
}
