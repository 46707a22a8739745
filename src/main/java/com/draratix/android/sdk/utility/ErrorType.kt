package com.draratix.android.sdk.utility

/** Kinds of error reported to the client error controller. */
enum class ErrorType {
    HYPRErrorTypeCacheJournal,
    HYPRErrorTypeAssetDownload
}
