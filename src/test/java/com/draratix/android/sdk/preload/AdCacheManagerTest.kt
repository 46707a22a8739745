/*
 * Robolectric tests for the ad cache manager, run against the kit's local server, which serves "x"
 * and answers /bad with 404. Each test instance builds a fresh manager whose error reports land in
 * errors. Most calls go through main, so they run on the main dispatcher while the paused looper
 * is idled. Assertions check in-memory lookups, the JSON journals under the app's files directory,
 * the cached files on disk, and the state strings the listener receives.
 */
package com.draratix.android.sdk.preload

import androidx.appcompat.app.AppCompatActivity
import android.os.Looper
import com.draratix.android.sdk.api.data.AdInfo
import com.draratix.android.sdk.api.data.AssetEntry
import com.draratix.android.sdk.utility.AssetKeys.keyFor
import com.draratix.android.sdk.utility.DiskLruCache
import kotlinx.coroutines.*
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.LocalServer
import java.io.File
import java.util.concurrent.Semaphore

@RunWith(RobolectricTestRunner::class)
class AdCacheManagerTest {
    private val errors = mutableListOf<String>()
    private val hits = mutableListOf<String>()
    /**
     * Every request path the server sees is appended to hits in order, which is how tests count
     * downloads.
     */
    private val srv = server(hits)
    private val ok = LocalServer.url(srv, "/ok")
    private val m = manager(errors)
    private val states = mutableListOf<String>()
    /**
     * Stays null until stateChanged is called, so a test can tell a missing call from a call with
     * false.
     */
    private var changed: Boolean? = null

    init {
        m.addStateListener(object : CacheListener {
            override fun updateVastCacheState(adState: String) {
                // Each VAST state update is checked to arrive on the main looper before it is
                // recorded as a JSON string.
                assertSame(Looper.getMainLooper(), Looper.myLooper()); states += adState
            }
            override fun stateChanged(loading: Boolean) { changed = loading }
        })
    }

    @After fun stop() = srv.stop(0)

    /**
     * Reads one manager journal: vast maps ad ids to their responses, and asset maps keyFor(url)
     * to asset entries.
     */
    private fun journal(name: String) = JSONObject(File(ctx.filesDir, "draratix_cache_journal_internal_$name").readText())
    /**
     * The file the disk cache keeps for a URL is the URL's key with the .0 suffix.
     */
    private fun disk(url: String) = File(ctx.filesDir, "draratix_cache/${keyFor(url)}.0")
    /**
     * Caches, on main, an ad whose VAST tag URL is "v" plus the id, so ad("a") stores "va"; media
     * is the optional asset URL.
     */
    private fun ad(id: String, media: String? = null) = main { m.cacheAdResponse(id, AdInfo(id, m).apply { mediaAssetUrl = media; vastTagUrl = "v$id" }) }

    @Test fun cacheAdResponse() {
        ad("a")
        assertEquals("va", m.getAdData("a").vastTagUrl)
        assertEquals("va", journal("vast").getJSONObject("a").getString("url"))
        // Caching an ad response also sends exactly one state update, which names the ad.
        assertEquals("a", JSONObject(states.single()).getString("identifier"))
    }

    @Test fun cacheAsset() {
        val bad = LocalServer.url(srv, "/bad")
        // Two ads share ok, so only one /ok request is made and both ids land on one entry.
        main { m.cacheAsset(ok, "a"); m.cacheAsset(ok, "b"); m.cacheAsset(bad, "c") }
        val e = m.getAdAsset(ok)
        assertTrue(e.cached && e.adIds == setOf("a", "b") && disk(ok).readText() == "x")
        assertEquals(listOf("/ok", "/bad"), hits)
        assertTrue(journal("asset").getJSONObject(keyFor(ok)).getBoolean("cached"))
        // The 404 counts one media download failure, leaves the entry uncached, and reports
        // exactly one error.
        assertEquals(1, m.getAdAsset(bad).mediaDownloadFailures)
        assertFalse(m.getAdAsset(bad).cached)
        assertEquals(1, errors.size)
    }

    @Test fun cacheAdMetadataAndLookups() {
        // states is cleared so that the single update checked below comes from cacheAdMetadata.
        ad("a", ok); states.clear()
        val e = AssetEntry(ok).apply { adIds += "a"; cached = true }
        main { m.cacheAdMetadata(ok, e) }
        assertSame(e, m.getAdMetadata("a"))
        assertSame(e, m.getAdAsset(ok))
        assertTrue(journal("asset").has(keyFor(ok)))
        assertTrue(JSONObject(states.single()).getBoolean("cached"))
        assertNull(m.getAdMetadata("b"))
        // An unknown URL yields a fresh entry on each call rather than one stored in the cache.
        assertNotSame(m.getAdAsset("u"), m.getAdAsset("u"))
        // An unknown ad id yields a new AdInfo that carries that id, instead of null.
        assertEquals("b", m.getAdData("b").identifier)
        val ads = main { m.getCachedAds() }
        assertEquals(setOf("a"), ads.keys)
        ad("c")
        // The map fetched before c was cached now holds c, so getCachedAds does not return a
        // snapshot.
        assertTrue("c" in ads)
    }

    @Test fun getCachedAdStates() {
        main { m.cacheAsset(ok, "a") }
        ad("a", ok); ad("b"); ad("c", "u")
        // a's media was downloaded, b names no media, and c names a URL never cached, so only a is
        // true.
        assertEquals(mapOf("a" to true, "b" to false, "c" to false), main { m.getCachedAdStates() })
    }

    @Test fun cachedStateIsTheMediaAssets() {
        val bad = LocalServer.url(srv, "/bad")
        main { m.cacheAsset(ok, "a"); m.cacheAsset(bad, "a") }
        ad("a", ok); ad("a", bad)
        // Both updates are for ad a; the cached flag follows the media asset each response names,
        // true for ok and false for the 404 at bad.
        assertEquals(listOf(true, false), states.map { JSONObject(it).getBoolean("cached") })
    }

    @Test fun markAssetNotCached() {
        main { m.cacheAsset(ok, "a"); m.markAssetNotCached(ok) }
        assertFalse(m.getAdAsset(ok).cached)
        // Marking clears the flag both in memory and in the asset journal.
        assertFalse(journal("asset").getJSONObject(keyFor(ok)).getBoolean("cached"))
    }

    @Test fun removeAd() {
        ad("a"); ad("b")
        main { m.cacheAsset(ok, "a"); m.cacheAsset(ok, "b"); m.removeAd("a") }
        assertFalse("a" in journal("vast").keys().asSequence().toList())
        assertEquals(setOf("b"), m.getAdAsset(ok).adIds)
        // ok's file survives while b still references the asset and is deleted with the last
        // reference. Both journals end empty, and nothing is reported.
        assertTrue(disk(ok).exists())
        main { m.removeAd("b") }
        assertNull(m.getAdMetadata("b"))
        assertFalse(disk(ok).exists())
        assertEquals(0, journal("vast").length() + journal("asset").length())
        assertTrue(errors.isEmpty())
    }

    @Test fun clearCache() {
        val fresh = LocalServer.url(srv, "/fresh")
        ad("a")
        main { m.cacheAsset(ok, "a"); m.cacheAsset(fresh, "a") }
        // Back-dating ok's file to the epoch makes it the file clearCache deletes, while fresh,
        // just written, stays. All ads, metadata and journal files are cleared as well.
        disk(ok).setLastModified(0)
        assertTrue(main { m.clearCache() })
        assertTrue(main { m.getCachedAds() }.isEmpty() && m.getAdMetadata("a") == null)
        assertFalse(disk(ok).exists())
        assertTrue(disk(fresh).exists())
        assertEquals(emptyList<String>(), ctx.fileList().filter { it.startsWith("draratix_cache_journal") })
    }

    @Test fun loadCacheState() {
        ad("a"); main { m.cacheAsset(ok, "a") }
        // A second manager over the same files rebuilds ads and asset entries from the journals
        // and reports stateChanged(false) when loading ends.
        val m2 = manager()
        m2.addStateListener(object : CacheListener {
            override fun updateVastCacheState(adState: String) {}
            override fun stateChanged(loading: Boolean) { changed = loading }
        })
        main { m2.loadCacheState() }
        assertEquals("va", m2.getAdData("a").vastTagUrl)
        assertTrue(m2.getAdMetadata("a")!!.cached && disk(ok).exists())
        assertEquals(false, changed)
        // A truncated asset journal makes the reload fail, but the state loaded before is kept.
        File(ctx.filesDir, "draratix_cache_journal_internal_asset").writeText("{")
        assertTrue(runCatching { main { m2.loadCacheState() } }.isFailure)
        assertEquals(setOf("a"), main { m2.getCachedAds() }.keys)
        assertNotNull(m2.getAdMetadata("a"))
    }

    @Test fun loadAssetPath() {
        main { m.cacheAsset(ok, "a") }
        // An activity not attached (appcompat's R classes are not on this class path) over the app's files
        val host = object : AppCompatActivity() { override fun getFilesDir() = ctx.filesDir }
        // The cached file's path is returned for a downloaded URL, and null for a URL never
        // cached.
        assertEquals(disk(ok).path, main { m.loadAssetPath(host, ok) })
        assertTrue(disk(ok).exists())
        assertNull(main { m.loadAssetPath(host, "u") })
    }

    @Test fun cancelDownloadsAndClose() {
        val arrived = Semaphore(0); val release = Semaphore(0)
        // The slow server marks arrived once the request reaches it and answers only after
        // release, so cancelDownloads(null) runs while the download is in flight.
        val slowSrv = LocalServer.http { arrived.release(); release.acquire(); LocalServer.respond(it, 200, "x".toByteArray()) }
        val slow = LocalServer.url(slowSrv, "/slow")
        val d = CoroutineScope(Dispatchers.IO).async { m.cacheAsset(slow, "a") }
        arrived.acquire(); m.cancelDownloads(null); release.release()
        runBlocking { d.await() }
        // The cancelled download leaves neither a cached entry nor a file, and a later download
        // still succeeds.
        assertFalse(m.getAdAsset(slow).cached || disk(slow).exists())
        slowSrv.stop(0)
        main { m.cacheAsset(ok, "b") }
        assertTrue(m.getAdAsset(ok).cached)
        m.close()
        // close releases the disk cache's journal writer.
        assertNull((m.diskLruCacheHelper as DefaultDiskLruCacheHelper).diskLruCache.journalWriter)
    }

    @Test fun journalFailuresAndThreads() {
        main { manager().loadCacheState() }
        // A directory where the vast journal file belongs makes saving fail, which is reported
        // once with the fixed message.
        File(ctx.filesDir, "draratix_cache_journal_internal_vast").mkdirs()
        ad("a")
        assertEquals(listOf("There was an error saving the Ad cache journal"), errors)
        // cacheAdResponse has to run on the main thread; called from the IO dispatcher, it throws
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { runBlocking(Dispatchers.IO) { m.cacheAdResponse("b", AdInfo("b", m)) } }
    }

    @Test fun diskLruCache() {
        val dir = File(ctx.cacheDir, "lru")
        val c = DiskLruCache.open(dir, 2)
        for (k in listOf("a", "b")) c.put(k, "x".byteInputStream())
        // With a limit of 2, reading a before putting c leaves b as the least recently used entry,
        // so b is evicted.
        c.get("a"); c.put("c", "x".byteInputStream())
        c.close()
        assertNull(c.journalWriter)
        val r = DiskLruCache.open(dir, 2)
        // Reopening replays the journal: a and c come back, b does not, and size reports 2.
        assertEquals(listOf(true, false, true), listOf("a", "b", "c").map { r.get(it) != null })
        assertEquals(2L, r.size())
    }
}
