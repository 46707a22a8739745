package com.draratix.android.sdk.preload

import android.content.Context
import android.webkit.JavascriptInterface
import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.core.js.JsEngine
import com.draratix.android.sdk.utility.DisplayUtils
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.ImageCacheManager
import com.draratix.android.sdk.utility.JsonUtils
import com.draratix.android.sdk.webview.PreloadedWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * Performs the preload operations.
 */
class PreloadController(
    jsEngine: JsEngine,
    private val cacheController: PreloadRepository,
    private val imageCacheManager: ImageCacheManager,
    private val applicationContext: Context,
    private val preloadedWebViewMap: MutableMap<String, PreloadedWebView>,
    private val coroutineScope: CoroutineScope,
    private val preloadControllerSharedInterface: PreloadSharedInterface
) : PreloadSharedInterface, PreloadManager, CoroutineScope {

    /**
     * Starts with an empty view map and a JS bridge over the given engine as the shared interface.
     */
    constructor(
        jsEngine: JsEngine,
        cacheController: PreloadRepository,
        imageCacheManager: ImageCacheManager,
        applicationContext: Context,
        coroutineScope: CoroutineScope
    ) : this(
        jsEngine,
        cacheController,
        imageCacheManager,
        applicationContext,
        mutableMapOf<String, PreloadedWebView>(),
        coroutineScope,
        PreloadJsBridge(jsEngine)
    )

    /**
     * All launched work runs in the supplied scope, so cancelling that scope also cancels pending
     * preloads.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    init {
        // Runs after the constructor properties are assigned, so the shared interface exists when
        // the controller hands itself over, and the cache's state reaches JavaScript.
        forwardEvent(this)
        cacheController.addStateListener(PreloadControllerFactory.newVastCacheStateUpdater(jsEngine))
    }

    override fun updateDisplaySize() {
        val width = DisplayUtils.pixelsToDp(
            applicationContext.resources.displayMetrics.widthPixels,
            applicationContext
        )
        val height = DisplayUtils.pixelsToDp(
            applicationContext.resources.displayMetrics.heightPixels,
            applicationContext
        )

        setDisplaySize(width, height)
    }

    @RetainMethodSignature
    @JavascriptInterface
    override fun preloadUIImage(
        url: String,
        x: Int,
        y: Int,
        contentScaleFactor: Float?,
        shouldCache: Boolean?,
        tint_x: Int?,
        tint_y: Int?
    ) {
        // Only the URL is used; position, scale, caching and tint arguments have no effect here.
        launch {
            imageCacheManager.cacheImage(url)
        }
    }

    @RetainMethodSignature
    @JavascriptInterface
    override fun preloadPortraitImage(
        portraitUrl: String,
        x: Int,
        y: Int,
        shouldCache: Boolean?
    ) {
        launch {
            imageCacheManager.cacheImage(portraitUrl)
        }
    }

    @RetainMethodSignature
    @JavascriptInterface
    override fun retrieveVastOffer(adToPreload: String) {
        launch {
            val adParamsJSON = JSONObject(adToPreload)
            // A missing "id" throws inside the coroutine, so the caller sees no error and no
            // notification is sent.
            val adId = adParamsJSON.getString("id")
            val ad = cacheController.getAdData(adId)

            val vastTagUrlInput = adParamsJSON.optString("vast_tag_url")
            // optString yields an empty string for a missing key, so an absent or unchanged URL
            // leaves the stored ad untouched and skips the write; the preload notification is sent
            // either way.
            if (vastTagUrlInput.isNotEmpty() && vastTagUrlInput != ad.vastTagUrl) {
                ad.vastTagUrl = vastTagUrlInput
                cacheController.cacheAdResponse(adId, ad)
            }
            notifyAdPreloaded(ad.toJsonString(), adParamsJSON)
        }
    }

    @RetainMethodSignature
    @JavascriptInterface
    override fun commitVastOffer(adState: String, adId: String) {
        DraraTixLog.d("commitVastOffer offerState=$adState adId=$adId")
        launch {
            // get the ad data
            val ad = cacheController.getAdData(adId)
            
            val json = JSONObject(adState)
            ad.identifier = json.getString("identifier")
            ad.vastTagUrl = JsonUtils.optStringOrNull("url", json)
            ad.lastParseDate = JsonUtils.optStringOrNull("last_parse_date", json)
            // getInt throws when either failure counter is missing, which aborts the update before
            // anything is persisted.
            ad.tagParseFailures = json.getInt("tag_parse_failures")
            ad.tagDownloadFailures = json.getInt("tag_download_failures")
            ad.vastJsonString = JsonUtils.optStringOrNull("vastJSONString", json)
            ad.mediaAssetUrl = JsonUtils.optStringOrNull("mediaAssetURL", json)
            // Only an existing metadata entry for the identifier is updated; a missing failure
            // count is stored as 0.
            ad.assetStore.getAdMetadata(ad.identifier)?.let { adAsset ->
                JsonUtils.optStringOrNull("mediaAssetURL", json)?.also { adAsset.url = it }
                adAsset.mediaDownloadFailures = json.optInt("media_download_failures", 0)
            }
            // The ad is persisted before its media asset entry, so the ad record is saved even if
            // the asset update fails.
            cacheController.cacheAdResponse(adId, ad)

            // update the cached asset entry of the media asset, if there is one
            ad.mediaAssetUrl?.let {
                val assetEntry = cacheController.getAdAsset(it)
                assetEntry.mediaDownloadFailures = json.optInt("media_download_failures")
                JsonUtils.optStringOrNull("mediaAssetURL", json)?.also { assetEntry.url = it }
                cacheController.cacheAdMetadata(it, assetEntry)
            }
        }
    }

    @RetainMethodSignature
    @JavascriptInterface
    override fun cacheVastAssetForOffer(adId: String, assetURL: String, cancelExistingDownloads: Boolean) {
        DraraTixLog.d("cacheVastAssetForOffer adId=$adId cancelExistingDownloads=$cancelExistingDownloads")
        launch {
            // Removal has to come before the new download starts, or it would also discard the
            // asset being cached here.
            if (cancelExistingDownloads) {
                cacheController.cancelDownloads(adId)
            }

            cacheController.cacheAsset(assetURL, adId)
        }
    }

    @RetainMethodSignature
    @JavascriptInterface
    override fun removeVastOffer(adId: String) {
        launch {
            cacheController.removeAd(adId)
        }
    }

    override fun resetVastCache(): Boolean {
        DraraTixLog.d("resetVastCache")
        // Blocks the calling thread until the cache is cleared on the IO dispatcher; the returned
        // value is that clearing's result.
        return runBlocking(Dispatchers.IO) {
            cacheController.clearCache()
        }
    }

    /**
     * Creates a new PreloadedWebView instance and stores it
     * so that it can be retrieved with PreloadManager#getPreloadedWebView
     *
     * @param viewModelIdentifier used as key for mapping preloadedWebView instance
     */
    override fun storeInstance(viewModelIdentifier: String) {
        DraraTixLog.d("storeInstance for $viewModelIdentifier")
        // Creation is asynchronous, so a lookup made right after this call can return null until
        // the coroutine has stored the view.
        launch {
            val preloadedWebView = PreloadedWebView(applicationContext)
            preloadedWebView.initialize(viewModelIdentifier, null)
            preloadedWebViewMap[viewModelIdentifier] = preloadedWebView
        }
    }

    /**
     * Remove PreloadedWebView instance from map of <viewModelIdentifier, PreloadedWebView> and
     * release the instance in the shared interface
     *
     * @param viewModelIdentifier used as key for mapping preloadedWebView instance
     */
    override fun removeInstance(viewModelIdentifier: String) {
        DraraTixLog.d("removeInstance for $viewModelIdentifier")
        preloadedWebViewMap.remove(viewModelIdentifier)
        releaseInstance(viewModelIdentifier)
    }

    /**
     * Set displaySize
     */
    override fun setDisplaySize(width: Int, height: Int) {
        preloadControllerSharedInterface.setDisplaySize(width, height)
    }

    /**
     * Pass the given object on to the shared interface.
     */
    override fun forwardEvent(obj: Any) {
        preloadControllerSharedInterface.forwardEvent(obj)
    }

    /**
     * Release the given instance in the shared interface
     */
    override fun releaseInstance(viewModelIdentifier: String) {
        preloadControllerSharedInterface.releaseInstance(viewModelIdentifier)
    }

    /**
     * Notify the shared interface of a preloaded ad
     */
    override fun notifyAdPreloaded(cachedAdJSON: String, adToPreload: JSONObject) {
        preloadControllerSharedInterface.notifyAdPreloaded(cachedAdJSON, adToPreload)
    }

    /**
     * Get PreloadedWebView instance based on viewModelIdentifier
     * remove the entry from the preloadedWebViewMap and release the instance from Shared
     * Interface
     * @return PreloadedWebView instance, or null if none is stored for the identifier
     * @param viewModelIdentifier mapped id for preloadedWebView instance
     */
    override fun getPreloadedWebView(viewModelIdentifier: String): PreloadedWebView? {
        DraraTixLog.d("getPreloadedWebView for $viewModelIdentifier")
        // Removal happens on retrieval, so each stored view is handed out at most once; a second
        // call with the same identifier returns null.
        if (preloadedWebViewMap.containsKey(viewModelIdentifier)) {
            DraraTixLog.d("Preloaded WebView found for $viewModelIdentifier")
            val preloadedWebView = preloadedWebViewMap[viewModelIdentifier]
            removeInstance(viewModelIdentifier)
            return preloadedWebView
        }
        return null
    }
}
