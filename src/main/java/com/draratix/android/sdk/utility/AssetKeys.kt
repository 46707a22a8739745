package com.draratix.android.sdk.utility

import java.security.MessageDigest

/** Maps asset urls to keys legal for [DiskLruCache]. */
object AssetKeys {
    /** The lowercase hex SHA-256 of [url]. */
    fun keyFor(url: String): String =
        MessageDigest.getInstance("SHA-256").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
}
