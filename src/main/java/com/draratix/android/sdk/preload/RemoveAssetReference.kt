package com.draratix.android.sdk.preload

import kotlinx.coroutines.withContext

internal class RemoveAssetReference(
    private val cache: AdCacheManager,
    private val adId: String
) {
    suspend fun remove(): Unit? {
        // Returns null when no cached asset refers to the ad, Unit otherwise.
        val asset = cache.getAdMetadata(adId) ?: return null
        asset.adIds.remove(adId)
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
