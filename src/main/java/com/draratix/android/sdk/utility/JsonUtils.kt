package com.draratix.android.sdk.utility

import org.json.JSONObject

object JsonUtils {
    /** The string at [key], or null when [json] has no value or JSON null there. */
    fun optStringOrNull(key: String, json: JSONObject): String? = if (json.isNull(key)) null else json.getString(key)
}
