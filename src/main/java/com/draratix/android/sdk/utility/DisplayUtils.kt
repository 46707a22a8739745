package com.draratix.android.sdk.utility

import android.content.Context
import kotlin.math.roundToInt

object DisplayUtils {
    /** [pixels] in density-independent pixels of [context]'s display. */
    fun pixelsToDp(pixels: Int, context: Context): Int = (pixels / context.resources.displayMetrics.density).roundToInt()
}
