package com.draratix.android.sdk.preload

import kotlinx.coroutines.withContext

internal class RemoveAssetReference(
    private val cache: AdCacheManager,
    private val assetKey: String
) {
    suspend fun remove(): Unit? {
        // Returns null when no asset is cached under the key, Unit otherwise.
        val asset = cache.getAdMetadata(assetKey) ?: return null
        asset.adIds.remove(assetKey)
        if (asset.adIds.isEmpty()) {
            // The entry is cleared only once its last reference is removed; other holders keep it
            // cached.
            withContext(cache.scope.coroutineContext) {
                ClearAssetEntry(asset, cache).clear()
            }
        }
        return Unit
    }
}
