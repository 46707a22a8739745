package com.draratix.android.sdk.utility

import android.content.Context
import com.draratix.android.sdk.network.NetworkController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/** Downloads images and keeps them in cacheDir/draratix_images under [AssetKeys.keyFor] of their url. */
class ImageCacheManager(private val context: Context, private val networkController: NetworkController) {
    /** Returns the kept file, or null when the download fails. */
    suspend fun cacheImage(url: String): File? = withContext(Dispatchers.IO) {
        val file = File(File(context.cacheDir, "draratix_images").apply { mkdirs() }, AssetKeys.keyFor(url))
        try {
            networkController.get(url).inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        } catch (exception: IOException) {
            DraraTixLog.e("Could not cache the image at $url: ${exception.message}")
            file.delete()
            null
        }
    }
}
