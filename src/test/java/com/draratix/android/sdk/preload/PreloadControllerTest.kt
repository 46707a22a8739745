/*
 * Robolectric tests for the preload controller, built on a real WebView's JS engine, a cache
 * manager, and an image cache. It runs on a main-thread scope with a supervisor job and a handler
 * that collects uncaught failures. Tests call the controller's script-facing methods directly,
 * then use js to wait for all launched work and read the last script the WebView evaluated.
 * Results are checked in the cache manager, its journal and disk files, and the image cache
 * directory.
 */
package com.draratix.android.sdk.preload

import android.os.Looper.getMainLooper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.draratix.android.sdk.api.data.AdInfo
import com.draratix.android.sdk.core.js.JsEngine
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.AssetKeys.keyFor
import com.draratix.android.sdk.utility.ImageCacheManager
import kotlinx.coroutines.*
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.LocalServer
import java.io.File
import java.util.concurrent.Semaphore

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h600dp-xhdpi")
class PreloadControllerTest {
    private val hits = mutableListOf<String>()
    private val srv = server(hits)
    private val ok = LocalServer.url(srv, "/ok")
    private val web = WebView(ctx)
    /**
     * Under a supervisor job, a failing child leaves its siblings running; its children are the
     * work that js waits for.
     */
    private val job = SupervisorJob()
    private val caught = mutableListOf<Throwable>()
    private val cache = manager()
    /**
     * Uncaught failures from launched work are collected in caught instead of failing the test
     * directly.
     */
    private val c = PreloadController(JsEngine(web), cache, ImageCacheManager(ctx, NetworkController()), ctx,
        CoroutineScope(Dispatchers.Main + job + CoroutineExceptionHandler { _, e -> caught += e }))

    /** Waits for the controller's work, then returns the last script run. */
    private fun js(): String? {
        // Joining inside main keeps idling the paused looper, so work posted to Main can finish.
        main { job.children.toList().joinAll() }
        // One more idle runs anything the finished work posted, such as the script evaluation.
        shadowOf(getMainLooper()).idle()
        return shadowOf(web).lastEvaluatedJavascript
    }

    @After fun stop() = srv.stop(0)

    @Test fun created() {
        js()
        // The controller binds itself under this name and exposes exactly these six methods to
        // page script.
        val bound = shadowOf(web).getJavascriptInterface("HYPRCacheListener")
        assertSame(c, bound)
        assertEquals(setOf("preloadUIImage", "preloadPortraitImage", "retrieveVastOffer", "commitVastOffer", "cacheVastAssetForOffer", "removeVastOffer"),
            bound.javaClass.methods.filter { it.isAnnotationPresent(JavascriptInterface::class.java) }.map { it.name }.toSet())
    }

    @Test fun displaySize() {
        c.updateDisplaySize()
        assertEquals("var HYPRPreloadController = new PreloadController(400, 600);", js())
    }

    @Test fun preloadImages() {
        c.preloadUIImage(ok, 0, 0, null, null, null, null)
        c.preloadPortraitImage("$ok/p", 0, 0, true)
        js()
        // Each image is stored in the image cache directory under its URL's key and holds the
        // server's "x".
        for (url in listOf(ok, "$ok/p")) assertEquals("x", File(ctx.cacheDir, "draratix_images/${keyFor(url)}").readText())
    }

    @Test fun retrieveVastOffer() {
        val offer = """{"id":"a","vast_tag_url":"t"}"""
        c.retrieveVastOffer(offer)
        val script = js()!!
        assertEquals("t", cache.getAdData("a").vastTagUrl)
        assertEquals("t", JSONObject(File(ctx.filesDir, "draratix_cache_journal_internal_vast").readText()).getJSONObject("a").getString("url"))
        // The reply script embeds the original offer and the stored ad's JSON.
        assertEquals("HYPRPreloadController.cachedVastOfferWithDirective(${JSONObject(offer)}, ${cache.getAdData("a").toJsonString()})", script)
        c.retrieveVastOffer("{}")
        // An empty offer fails inside launched work. The handler records the failure and no new
        // script is evaluated, so the last script is the same object as before.
        assertSame(script, js())
        assertEquals(1, caught.size)
    }

    @Test fun commitVastOffer() {
        main { cache.cacheAsset(ok, "a") }
        c.commitVastOffer("""{"identifier":"a","url":"u","last_parse_date":"d","tag_parse_failures":1,
            "tag_download_failures":2,"vastJSONString":"j","mediaAssetURL":"$ok","media_download_failures":3}""", "a")
        val script = js()!!
        val ad = cache.getAdData("a")
        assertEquals(listOf("u", "d", 1, 2, "j", ok), listOf(ad.vastTagUrl, ad.lastParseDate, ad.tagParseFailures, ad.tagDownloadFailures, ad.vastJsonString, ad.mediaAssetUrl))
        // media_download_failures is stored on the asset entry for the media URL, not on the ad.
        assertEquals(3, cache.getAdAsset(ok).mediaDownloadFailures)
        assertTrue(File(ctx.filesDir, "draratix_cache_journal_internal_vast").readText().contains("\"j\""))
        // The reply is a call to updateVastCacheState carrying the ad's identifier and cached
        // state.
        val state = JSONObject(script.removePrefix("HYPRRequestParameterManager.updateVastCacheState(").removeSuffix(");"))
        assertTrue(state.getBoolean("cached") && state.getString("identifier") == "a")
    }

    @Test fun cacheRemoveAndReset() {
        main { cache.cacheAdResponse("a", AdInfo("a", cache)) }
        c.cacheVastAssetForOffer("a", ok, true)
        js()
        assertTrue(cache.getAdMetadata("a")!!.cached)
        c.removeVastOffer("a")
        js()
        assertNull(cache.getAdMetadata("a"))
        c.cacheVastAssetForOffer("b", ok, false)
        js()
        // resetVastCache reports success and leaves no metadata for b.
        assertTrue(c.resetVastCache())
        assertNull(cache.getAdMetadata("b"))
    }

    @Test fun cancelExistingDownloads() {
        val arrived = Semaphore(0); val release = Semaphore(0)
        val slowSrv = LocalServer.http { arrived.release(); release.acquire(); LocalServer.respond(it, 200, "x".toByteArray()) }
        val slow = LocalServer.url(slowSrv, "/slow")
        c.cacheVastAssetForOffer("a", slow, false)
        // The download is launched on Main, so the looper is idled until the slow request reaches
        // the server.
        while (!arrived.tryAcquire()) { shadowOf(getMainLooper()).idle(); Thread.sleep(2) }
        // Asking for another asset for the same ad while the first download hangs cancels that
        // download.
        c.cacheVastAssetForOffer("a", ok, true)
        shadowOf(getMainLooper()).idle()
        release.release()
        js()
        slowSrv.stop(0)
        // The cancelled download leaves no cached entry and no file, while the newer asset is
        // cached.
        assertFalse(cache.getAdAsset(slow).cached || File(ctx.filesDir, "draratix_cache/${keyFor(slow)}.0").exists())
        assertTrue(cache.getAdAsset(ok).cached)
    }

    @Test fun instances() {
        c.storeInstance("v")
        c.storeInstance("w")
        js()
        // A stored instance is handed out once, tagged with its name; the second lookup returns
        // null.
        assertEquals("v", c.getPreloadedWebView("v")!!.tag)
        assertNull(c.getPreloadedWebView("v"))
        // Taking the instance out is reported to page script through nativePreloadDidRemove.
        assertEquals("HYPRPreloadController.nativePreloadDidRemove('v')", js())
        c.removeInstance("w")
        // removeInstance sends the same notice and drops the WebView without handing it out.
        assertEquals("HYPRPreloadController.nativePreloadDidRemove('w')", js())
        assertNull(c.getPreloadedWebView("w"))
    }
}
