package com.draratix.android.sdk.preload

import com.draratix.android.sdk.utility.ErrorType
import com.draratix.android.sdk.utility.DraraTixLog

internal class RemoveAssetFromDisk(
    private val cache: AdCacheManager,
    private val assetKey: String
) {
    suspend fun remove() {
        DraraTixLog.d("Removing asset from disk with key: $assetKey")
        // A key with no disk entry is logged and reported as a cache-journal error. Existing keys
        // are deleted and produce no report.
        if (!cache.diskLruCacheHelper.delete(assetKey)) {
            val errorMessage = "There was an error removing the asset with assetKey: $assetKey"
            DraraTixLog.e(errorMessage)
            cache.clientErrorController.reportError(ErrorType.HYPRErrorTypeCacheJournal, errorMessage, 4)
        }
    }
}
