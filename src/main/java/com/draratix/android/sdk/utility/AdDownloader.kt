/*
 * Streams an asset's HTTP response body into the cache storage and turns each failure, whether
 * thrown or returned, into an error report and a false result.
 */
package com.draratix.android.sdk.utility

import android.content.Context
import com.draratix.android.sdk.analytics.ClientErrorController
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.preload.AdCacheStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import java.io.IOException

/** Downloads ad assets into the disk cache under [AssetKeys.keyFor] of their url. */
class AdDownloader(
    appContext: Context,
    private val clientErrorController: ClientErrorController,
    private val networkController: NetworkController,
    internal val storage: AdCacheStorage,
    scope: CoroutineScope
) {
    /** Returns whether the asset at [url] was stored; a failure is reported. */
    suspend fun downloadAsset(url: String): Boolean {
        val saved = try {
            // use closes the response stream whether the write succeeds or throws.
            networkController.get(url).inputStream.use {
                // This check runs after the connection opens, so a cancelled coroutine throws
                // CancellationException before anything is written; that exception is not an
                // IOException and is not caught below.
                currentCoroutineContext().ensureActive()
                // Comparing with true also counts a null result as a failed write.
                storage.writeStream(AssetKeys.keyFor(url), it) == true
            }
        } catch (exception: IOException) {
            DraraTixLog.e("Download of $url failed: ${exception.message}")
            false
        }
        // Both a thrown IOException and a false write lead to this report at level 4.
        if (!saved) {
            clientErrorController.reportError(ErrorType.HYPRErrorTypeAssetDownload, "There was an error downloading the asset at $url", 4)
        }
        return saved
    }
}
