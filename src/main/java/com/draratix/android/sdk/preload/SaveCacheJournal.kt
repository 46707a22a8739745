/*
 * Serializes every cached ad into one JSON object under its ad-cache key, then writes that text to
 * disk through the ad cache serializer. A failed write is logged and reported as a cache-journal
 * error.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.utility.ErrorType
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONObject

internal class SaveCacheJournal(private val cache: AdCacheManager) {
    suspend fun save() {
        val adJson = JSONObject()
        cache.adCache.forEach { adJson.put(it.key, it.value.toJson()) }
        val cacheJournal = adJson.toString()

        // save cache journal to disk
        cache.assert.runningOnBackgroundThread()
        // A false result is the only failure signal here, and nothing is retried.
        if (cache.adCacheSerializer.save(cache.appContext, cacheJournal))
            DraraTixLog.d("Cache Journal saved to file")
        else {
            val errorMessage = "There was an error saving the Ad cache journal"
            DraraTixLog.e(errorMessage)
            cache.clientErrorController.reportError(ErrorType.HYPRErrorTypeCacheJournal, errorMessage, 4)
        }
    }
}
