package com.draratix.android.sdk.utility

/** Looks the asset at [url] up in the disk cache and downloads it when it is missing. */
class AssetLookupTask(private val downloader: AdDownloader, private val url: String) {
    /** Returns whether the asset is on disk afterwards. */
    suspend fun run(): Boolean = downloader.storage.exists(AssetKeys.keyFor(url)) == true || downloader.downloadAsset(url)
}
