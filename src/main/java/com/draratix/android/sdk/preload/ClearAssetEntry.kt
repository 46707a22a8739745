/*
 * Removes one asset from disk and from the in-memory asset cache, then rewrites the asset journal.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.api.data.AssetEntry
import com.draratix.android.sdk.utility.AssetKeys

internal class ClearAssetEntry(
    private val asset: AssetEntry,
    private val cache: AdCacheManager
) {
    suspend fun clear() {
        cache.removeAssetFromDisk(asset.url)

        cache.assetCache.remove(AssetKeys.keyFor(asset.url))
        // This is saved last, after the in-memory removal, so the written journal can reflect it.
        cache.saveAssetJournal()
    }
}
