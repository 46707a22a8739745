package com.draratix.android.sdk.preload

import android.content.Context
import com.draratix.android.sdk.utility.AssetKeys

internal class LoadAssetPath(
    private val assetKey: String,
    private val cache: AdCacheManager,
    private val context: Context
) {
    suspend fun load(): String? {
        val key = AssetKeys.keyFor(assetKey)
        // Any exception, or an asset missing from the disk cache, yields null instead of a path.
        return try {
            if (!cache.diskLruCacheHelper.exists(key)) {
                null
            } else cache.diskLruCacheHelper.open(context, key) as String
        } catch (exception: Exception) {
            null
        }
    }
}
