package com.draratix.android.sdk.preload

import com.draratix.android.sdk.api.data.AssetEntry

/** Records the result of an asset lookup in [asset] and saves the asset journal. */
internal class UpdateAssetRecord(
    private val downloaded: Boolean,
    private val asset: AssetEntry,
    private val cache: AdCacheManager
) {
    suspend fun update() {
        if (downloaded) asset.cached = true else asset.mediaDownloadFailures++
        cache.saveAssetJournal()
    }
}
