/*
 * Keeps one journal as a private file in the app's files directory and overwrites it on each save.
 */
package com.draratix.android.sdk.utility

import android.content.Context
import com.draratix.android.sdk.analytics.ClientErrorController
import java.io.IOException

/** A [CacheSerializer] over the internal file [name]; a missing journal loads as an empty one. */
class JournalFileSerializer(
    private val name: String,
    private val clientErrorController: ClientErrorController
) : CacheSerializer {

    override fun save(context: Context, text: String): Boolean = try {
        // MODE_PRIVATE replaces the whole file, so after each save it holds only the latest text.
        context.openFileOutput(name, Context.MODE_PRIVATE).use { it.write(text.toByteArray()) }
        true
    } catch (exception: IOException) {
        DraraTixLog.e("Could not write $name: ${exception.message}")
        false
    }

    override fun load(context: Context): String {
        val file = context.getFileStreamPath(name)
        // Returns "{}" so that callers can parse an empty JSON object.
        if (!file.exists()) return "{}"
        return try {
            file.readText()
        } catch (exception: IOException) {
            // A read failure is logged and reported as a cache journal error, then loads as if the
            // file were missing.
            val message = "Could not read $name: ${exception.message}"
            DraraTixLog.e(message)
            clientErrorController.reportError(ErrorType.HYPRErrorTypeCacheJournal, message, 4)
            "{}"
        }
    }

    /**
     * False when the file did not exist or could not be deleted.
     */
    override fun delete(context: Context): Boolean = context.deleteFile(name)
}
