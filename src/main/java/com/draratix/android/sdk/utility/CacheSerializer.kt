package com.draratix.android.sdk.utility

import android.content.Context

/** Saves, loads and deletes one journal text. */
interface CacheSerializer {
    fun save(context: Context, text: String): Boolean

    fun load(context: Context): String

    fun delete(context: Context): Boolean
}
