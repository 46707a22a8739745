/*
 * Declares the preload calls that JavaScript makes: sizing, image preloads, the lifecycle of a
 * VAST offer, and preloaded web views keyed by view model identifier.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.webview.PreloadedWebView

/** The preload operations that JavaScript calls. */
interface PreloadManager {
    fun updateDisplaySize()

    fun preloadUIImage(url: String, x: Int, y: Int, contentScaleFactor: Float?, shouldCache: Boolean?, tint_x: Int?, tint_y: Int?)

    fun preloadPortraitImage(portraitUrl: String, x: Int, y: Int, shouldCache: Boolean?)

    fun retrieveVastOffer(adToPreload: String)

    fun commitVastOffer(adState: String, adId: String)

    fun cacheVastAssetForOffer(adId: String, assetURL: String, cancelExistingDownloads: Boolean)

    fun removeVastOffer(adId: String)

    fun resetVastCache(): Boolean

    /**
     * storeInstance, removeInstance and getPreloadedWebView all take a view model identifier of
     * the same kind.
     */
    fun storeInstance(viewModelIdentifier: String)

    fun removeInstance(viewModelIdentifier: String)

    fun getPreloadedWebView(viewModelIdentifier: String): PreloadedWebView?
}
