/*
 * Records a cached asset's url, the ids of the ads that use it and its download state, with a
 * writer and reader that round-trip it through JSON.
 */
package com.draratix.android.sdk.api.data

import org.json.JSONArray
import org.json.JSONObject

/** A cached ad asset: its url, the ads that use it and its download state. */
class AssetEntry(var url: String) {
    /**
     * A set, so an ad id added twice is held only once.
     */
    val adIds: MutableSet<String> = mutableSetOf()
    var cached = false
    var mediaDownloadFailures = 0
    var skipDownload = false

    object AssetEntryJsonWriter {
        fun toJson(asset: AssetEntry): JSONObject = JSONObject()
            .put("url", asset.url)
            .put("ad_ids", JSONArray(asset.adIds))
            .put("cached", asset.cached)
            .put("media_download_failures", asset.mediaDownloadFailures)
            .put("skip_download", asset.skipDownload)
    }

    object AssetEntryJsonReader {
        fun fromJson(json: JSONObject): AssetEntry = AssetEntry(json.getString("url")).apply {
            // A missing ad_ids array reads as an empty list rather than failing.
            val ids = json.optJSONArray("ad_ids") ?: JSONArray()
            for (i in 0 until ids.length()) adIds.add(ids.getString(i))
            cached = json.optBoolean("cached")
            mediaDownloadFailures = json.optInt("media_download_failures")
            skipDownload = json.optBoolean("skip_download")
        }
    }
}
