/*
 * Runs an AssetLookupTask for the asset's URL on the IO dispatcher, then passes its result to
 * UpdateAssetRecord on the cache scope's coroutine context.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.api.data.AssetEntry
import com.draratix.android.sdk.utility.AssetLookupTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StoreAssetRecord(
    private val asset: AssetEntry,
    private val cache: AdCacheManager
) {
    suspend fun store() {
        // Assets flagged skipDownload get neither a lookup nor a record update.
        if (asset.skipDownload) return
        val assetLookup = withContext(Dispatchers.IO) {
            AssetLookupTask(
                cache.downloader,
                asset.url
            ).run()
        }
        withContext(cache.scope.coroutineContext) { UpdateAssetRecord(assetLookup, asset, cache).update() }
    }
}
