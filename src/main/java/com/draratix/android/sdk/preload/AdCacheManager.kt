/*
 * Keeps ad responses and asset entries in memory, writes each map to its own JSON journal, and
 * rebuilds both maps from those journals in loadCacheState. Ads are added with cacheAdResponse;
 * assets are added with cacheAsset, which starts a store job as a child of supervisorJob and
 * records it under the ad id so cancelDownloads can stop one ad's job or all of them. Journal
 * write failures are logged and reported to clientErrorController, not thrown. cacheAdResponse,
 * loadCacheState, getCachedAds and getCachedAdStates assert the main thread, so callers must be on
 * it.
 */
package com.draratix.android.sdk.preload

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.draratix.android.sdk.analytics.ClientErrorController
import com.draratix.android.sdk.api.data.AdInfo
import com.draratix.android.sdk.api.data.AssetEntry
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.AdDownloader
import com.draratix.android.sdk.utility.AssetKeys
import com.draratix.android.sdk.utility.CacheSerializer
import com.draratix.android.sdk.utility.ErrorType
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.JournalFileSerializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

class AdCacheManager internal constructor(
    internal val clientErrorController: ClientErrorController,
    internal val appContext: Context,
    networkController: NetworkController,
    internal val diskLruCacheHelper: AdCacheStorage,
    internal val adCacheSerializer: CacheSerializer,
    private val assetCacheSerializer: CacheSerializer,
    internal val scope: CoroutineScope,
    internal val assert: ThreadAssert,
    private val supervisorJob: Job
) : PreloadRepository, CoroutineScope {

    /**
     * Builds the default disk storage and two journal serializers with different file names. It
     * also creates a fresh SupervisorJob, so each manager has its own parent for downloads.
     */
    constructor(
        clientErrorController: ClientErrorController,
        context: Context,
        networkController: NetworkController,
        scope: CoroutineScope,
        threadAssert: ThreadAssert
    ) : this(
        clientErrorController,
        context,
        networkController,
        DefaultDiskLruCacheHelper(context),
        JournalFileSerializer("draratix_cache_journal_internal_vast", clientErrorController),
        JournalFileSerializer("draratix_cache_journal_internal_asset", clientErrorController),
        scope,
        threadAssert,
        SupervisorJob()
    )

    /**
     * Adds supervisorJob and Dispatchers.Default to the given scope. Because it is a
     * SupervisorJob, one failing child does not cancel the others, and cancelDownloads(null) can cancel
     * just the children while the manager stays usable.
     */
    override val coroutineContext: CoroutineContext =
        (scope + scope.newCoroutineContext(supervisorJob + Dispatchers.Default)).coroutineContext

    /**
     * The downloader gets the outer scope, not this manager. Coroutines it starts there are not
     * children of supervisorJob, so cancelDownloads(null) does not reach them.
     */
    internal val downloader = AdDownloader(
        appContext,
        clientErrorController,
        networkController,
        diskLruCacheHelper,
        scope
    )
    /**
     * The lock is held until the launched store job is joined, so cacheAsset calls run one at a
     * time, each waiting for the previous store to finish.
     */
    private val mutex = Mutex()
    /**
     * Holds one job per ad id. A later cacheAsset for the same ad id overwrites the entry, and the
     * shown methods never remove entries.
     */
    private val downloadJobs = ConcurrentHashMap<String, Job>()
    /**
     * Only one listener is kept; addStateListener replaces it.
     */
    protected var listener: CacheListener? = null
    internal val adCache = ConcurrentHashMap<String, AdInfo>()
    /**
     * Keyed by AssetKeys.keyFor(url), not the raw url, so every lookup by url must go through
     * keyFor. One entry can be shared by several ad ids.
     */
    internal val assetCache = ConcurrentHashMap<String, AssetEntry>()
    /**
     * Because coroutineContext carries supervisorJob, this block runs as a child of it, so
     * cancelDownloads(null) also cancels a load in progress.
     */
    override suspend fun loadAssetPath(activity: AppCompatActivity, path: String) =
       withContext(coroutineContext){
           LoadAssetPath(path, this@AdCacheManager, activity).load()
       }
    /**
        Maps the asset at [url] to the provided [adId].
     */
    override suspend fun cacheAsset(url: String, adId: String) {
        coroutineScope {
            // guard setting / getting ad asset
            mutex.withLock {
                withContext(Dispatchers.Default) {
                    val key = AssetKeys.keyFor(url)
                    // For two ads A and B with the same url, A's call creates the entry with adIds
                    // {A}. B's call finds that entry and adds B. Each call still launches its own
                    // store job for the shared entry.
                    assetCache.getOrPut(key) { AssetEntry(url) }.apply { adIds.add(adId) }.also {
                        // The download is a child of supervisorJob kept under its ad id, so cancelDownloads can cancel it.
                        this@AdCacheManager.launch { StoreAssetRecord(it, this@AdCacheManager).store() }.also { job -> downloadJobs[adId] = job }.join()
                    }
                }
            }
        }
    }

    /**
     * Puts the ad into adCache before saving the journal, so the save sees the new entry. The
     * listener is then updated with this ad's parameters.
     */
    override suspend fun cacheAdResponse(adId: String, adInfo: AdInfo) {
        assert.runningOnMainThread()
        adCache[adId] = adInfo
        withContext(coroutineContext) {
            SaveCacheJournal(this@AdCacheManager).save()
        }
        updateAdCacheState(adInfo.getParameters().toString())
    }
    /**
     * Stores the entry under its key and writes the asset journal off the main thread. It then
     * refreshes the listener for every cached ad, not only the ids in asset.adIds.
     */
    override suspend fun cacheAdMetadata(url: String, asset: AssetEntry) {
        withContext(Dispatchers.Default) {
            assetCache[AssetKeys.keyFor(url)] = asset
            saveAssetJournal()
        }

        // getCachedAds asserts the main thread, so this call must stay inside Dispatchers.Main.
        withContext(Dispatchers.Main) {
            getCachedAds().values.forEach { value ->
                updateAdCacheState(value.getParameters().toString())
            }
        }
    }

    // Hands the ad's parameters to the listener on the main thread
    private suspend fun updateAdCacheState(adParameters: String) {
        // Runs the AdCacheStateLambda built from this manager and the parameters on the main
        // thread; the caller suspends until it finishes.
        withContext(Dispatchers.Main, AdCacheStateLambda(this, adParameters, null) as suspend CoroutineScope.() -> Unit?)
    }

    /**
     * Must be called on the main thread because getCachedAds asserts it.
     */
    override suspend fun getCachedAdStates(): Map<String, Boolean> {
        val cachedAdStates = mutableMapOf<String, Boolean>()
        // An ad with no mediaAssetUrl maps to false. A url with no cache entry gets a fresh AssetEntry,
        // so it reports that entry's default cached value.
        getCachedAds().forEach { cachedAdStates[it.key] = it.value.mediaAssetUrl?.let { getAdAsset(it).cached } ?: false }
        return cachedAdStates
    }
    /**
     * Writes one JSON object keyed by ad id, indented by 2. A failed save is logged and reported
     * with code 4, not thrown.
     */
    private suspend fun saveAdJournal() {
        val adCacheJournal = JSONObject()
        adCache.forEach { (key, value) ->
            adCacheJournal.put(key, AdInfo.AdInfoJsonWriter.toJson(value))
        }
        if(adCacheSerializer.save(appContext, adCacheJournal.toString(2))) {
            DraraTixLog.d("Cache Journal saved to file")
        } else {
            DraraTixLog.e("There was an error saving the cache journal")
            clientErrorController.reportError(ErrorType.HYPRErrorTypeCacheJournal, "There was an error saving the cache journal", 4)
        }
    }
    /**
     * Iterating a ConcurrentHashMap is weakly consistent, so an entry added during the loop may or
     * may not reach the written journal.
     */
    internal suspend fun saveAssetJournal() {
        withContext(coroutineContext) {
            val assetInfo = JSONObject()
            assetCache.forEach { (key, value) -> assetInfo.put(key, AssetEntry.AssetEntryJsonWriter.toJson(value)) }
            val assetCacheString = assetInfo.toString(2)
            DraraTixLog.d("writing the following to asset cache $assetCacheString".trimMargin())
            if (assetCacheSerializer.save(appContext, assetCacheString)) {
                DraraTixLog.d("Cache Journal saved to file")
            } else {
                DraraTixLog.e("There was an error saving the Asset cache journal")

                clientErrorController.reportError(
                    ErrorType.HYPRErrorTypeCacheJournal,
                    "There was an error saving the Asset cache journal",
                    4
                )
            }
        }
    }
    /**
     * Scans every entry and returns the first one whose adIds contains the id, or null. If several
     * entries list the id, map iteration order decides which one is returned.
     */
    override fun getAdMetadata(adId: String): AssetEntry? = assetCache.values.firstOrNull { adId in it.adIds }

    /**
     * An unknown url does nothing and does not write the journal.
     */
    override suspend fun markAssetNotCached(url: String) {
        assetCache[AssetKeys.keyFor(url)]?.apply {
            cached = false
            saveAssetJournal()
        }
    }

    /**
     * An unknown url yields a new AssetEntry that is not stored, so changing it does not affect
     * assetCache.
     */
    override fun getAdAsset(url: String): AssetEntry {
        return assetCache[AssetKeys.keyFor(url)] ?: AssetEntry(url)
    }
    /**
     * RemoveAssetFromDisk receives the computed cache key, not the url.
     */
    override suspend fun removeAssetFromDisk(url: String){
        withContext(coroutineContext) {
            val key = AssetKeys.keyFor(url)
            withContext(this@AdCacheManager.coroutineContext) {
                RemoveAssetFromDisk(this@AdCacheManager, key).remove()
            }
        }
    }
    override fun getAdData(adId: String): AdInfo {
        return adCache[adId] ?: AdInfo(adId, this)
    }

    /**
     * The ad is removed from adCache first, then its asset references. Both journals are written
     * after that, so they reflect the removal.
     */
    override suspend fun removeAd(adId: String) {
        withContext(Dispatchers.Default) {
            DraraTixLog.d("remove ad with id $adId")
            adCache.remove(adId)
            withContext(this@AdCacheManager.coroutineContext) {
                RemoveAssetReference(this@AdCacheManager, adId).remove()
            }
            saveAssetJournal()
            withContext(this@AdCacheManager.coroutineContext) {
                SaveCacheJournal(this@AdCacheManager).save()
            }
        }
    }

    /**
     * Running children are cancelled, both maps are cleared and the emptied journals are saved
     * before the journal files are deleted. The result is evictExpired's; a failed file delete is
     * only logged.
     */
    override suspend fun clearCache(): Boolean {
        return withContext(Dispatchers.Default) {
            DraraTixLog.d("clearCache")
            cancelDownloads(null)

            adCache.clear()
            assetCache.clear()

            withContext(this@AdCacheManager.coroutineContext) {
                SaveCacheJournal(this@AdCacheManager).save()
            }
            saveAssetJournal()
            val executeResult = diskLruCacheHelper.evictExpired()
            if (!adCacheSerializer.delete(appContext)) { DraraTixLog.e("Error deleting file in internal storage") }
            if(!assetCacheSerializer.delete(appContext)) { DraraTixLog.e("Error deleting file in internal storage") }
            executeResult
        }
    }

    override suspend fun loadCacheState(){
    // Both journals are parsed before anything in memory changes. If either JSON text is
    // malformed, JSONObject throws and adCache and assetCache keep their old contents. The files
    // on disk are kept, as the reloaded asset journal lists them as cached.
        val loadCache = withContext(coroutineContext) {
            val cacheJournalString = adCacheSerializer.load(appContext)
            val cacheJournal = JSONObject(cacheJournalString)
            HashMap<String, AdInfo>(cacheJournal.length()).apply {
                cacheJournal.keys().forEach {
                    this[it] = AdInfo.AdInfoJsonReader.fromJson(cacheJournal.getJSONObject(it), this@AdCacheManager)
                }
            }
        }

        val assetCache = withContext(coroutineContext) {
            val cacheJournalString = assetCacheSerializer.load(appContext)
            val cacheJournal = JSONObject(cacheJournalString)
            HashMap<String, AssetEntry>(cacheJournal.length()).apply {
                cacheJournal.keys().forEach {
                    this[it] = AssetEntry.AssetEntryJsonReader.fromJson(cacheJournal.getJSONObject(it))
                }
            }
        }
        // Both journals were parsed on the manager's context; only the swap into the live maps
        // happens here on the main thread.
        assert.runningOnMainThread()
        DraraTixLog.d("setCacheStateToMemory")
        // Entries missing from the reloaded journal are dropped, not merged.
        adCache.clear()
        adCache.putAll(loadCache)
        this.assetCache.clear()
        this.assetCache.putAll(assetCache)
        // The listener is called with false on Dispatchers.Default, not on Main. With no listener
        // set, nothing is called.
        withContext(Dispatchers.Default) {
            listener?.stateChanged(false)
        }

    }

    override fun getCachedAds(): Map<String, AdInfo> {
        assert.runningOnMainThread()
        // The wrapper is read-only but live: later changes to adCache show through it.
        return Collections.unmodifiableMap(adCache)
    }

    override fun close() = diskLruCacheHelper.close()

    override fun cancelDownloads(adId: String?) {
        if (adId == null) {
            // Cancels the job's children, not the job itself
            DraraTixLog.d("cancelDownloads()")
            DraraTixLog.d("Jobs being cancelled:")
            supervisorJob.children.forEach {
                DraraTixLog.d(it.toString())
            }
            // Only the children are cancelled, so supervisorJob stays active and new downloads can
            // still be launched.
            supervisorJob.cancelChildren()
        } else {
            // Does nothing if no job is stored for this ad id.
            downloadJobs[adId]?.cancel()
        }
    }

    /**
     * Replaces any earlier listener; only the latest one is notified.
     */
    override fun addStateListener(listener: CacheListener) {
        this.listener = listener
    }

}
