/*
 * Holds one preloaded ad's VAST tag state and moves it to and from JSON through the nested writer
 * and reader. getParameters adds whether the media asset is cached, which it finds by asking the
 * asset store about the media url.
 */
package com.draratix.android.sdk.api.data

import com.draratix.android.sdk.preload.PreloadRepository
import com.draratix.android.sdk.utility.JsonUtils
import org.json.JSONObject

/** A preloaded ad: its VAST state, and the store that holds its media asset. */
class AdInfo(var identifier: String, val assetStore: PreloadRepository) {
    var vastTagUrl: String? = null
    var lastParseDate: String? = null
    /**
     * Both failure counters start at zero and are read back with optInt, so a journal that lacks
     * the key also yields zero.
     */
    var tagParseFailures = 0
    var tagDownloadFailures = 0
    var vastJsonString: String? = null
    var mediaAssetUrl: String? = null

    fun toJson(): JSONObject = AdInfoJsonWriter.toJson(this)

    fun toJsonString(): String = toJson().toString()

    /** The ad's cache state: its JSON and whether its media asset is cached. */
    fun getParameters(): JSONObject = toJson().put("cached", mediaAssetUrl?.let { assetStore.getAdAsset(it).cached } ?: false)

    object AdInfoJsonWriter {
        // JSONObject.put with a null value removes the key, so unset fields are left out of the
        // output; the reader maps a missing key back to null.
        fun toJson(ad: AdInfo): JSONObject = JSONObject()
            .put("identifier", ad.identifier)
            .put("url", ad.vastTagUrl)
            .put("last_parse_date", ad.lastParseDate)
            .put("tag_parse_failures", ad.tagParseFailures)
            .put("tag_download_failures", ad.tagDownloadFailures)
            .put("vastJSONString", ad.vastJsonString)
            .put("mediaAssetURL", ad.mediaAssetUrl)
    }

    object AdInfoJsonReader {
        /**
         * The identifier is read with getString, so JSON without it throws JSONException; every
         * other key is optional.
         */
        fun fromJson(json: JSONObject, assetStore: PreloadRepository): AdInfo =
            AdInfo(json.getString("identifier"), assetStore).apply {
                vastTagUrl = JsonUtils.optStringOrNull("url", json)
                lastParseDate = JsonUtils.optStringOrNull("last_parse_date", json)
                tagParseFailures = json.optInt("tag_parse_failures")
                tagDownloadFailures = json.optInt("tag_download_failures")
                vastJsonString = JsonUtils.optStringOrNull("vastJSONString", json)
                mediaAssetUrl = JsonUtils.optStringOrNull("mediaAssetURL", json)
            }
    }
}
