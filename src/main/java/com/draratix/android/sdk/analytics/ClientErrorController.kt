package com.draratix.android.sdk.analytics

import com.draratix.android.sdk.utility.ErrorType

/** Receives the errors the SDK reports. */
fun interface ClientErrorController {
    fun reportError(type: ErrorType, message: String, level: Int)
}
