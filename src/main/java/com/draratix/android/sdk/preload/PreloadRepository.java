package com.draratix.android.sdk.preload;

import androidx.appcompat.app.AppCompatActivity;

import com.draratix.android.sdk.api.data.AdInfo;
import com.draratix.android.sdk.api.data.AssetEntry;

import java.io.Closeable;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Defines the interface for the preloaded ad cache. This interface contains all the necessary
 * functions (getting, adding, preloading) for the cache itself.
 */
public interface PreloadRepository extends Closeable {

    /**
     * Holds the cached ads
     */
    Map getCachedAds();

    /**
     * Add a listener for any cache state changes
     */
    void addStateListener(CacheListener callback);

    /**
     * Removes an ad from the preload cache
     *
     * @param adId the adId to remove
     */
    Object removeAd(String adId, Continuation continuation);

    /**
     * Retrieves preloaded [AdInfo] from ad placement
     *
     * @param adId the adId to retrieve the preloaded data
     * @return [AdInfo] if retrievable
     */
    AdInfo getAdData(String adId);

    /**
     * Caches an [AdInfo] response at the [adId] placement
     *
     * @param adId the adId to use as an identifier
     * @param adInfo the adInfo to cache
     */
    Object cacheAdResponse(String adId, AdInfo adInfo, Continuation continuation);

    /**
     * Marks the cached asset of a url as not cached
     *
     * @param url the url of the asset
     */
    Object markAssetNotCached(String url, Continuation continuation);

    /**
     * Retrieves preloaded ad metadata from ad placement
     *
     * @param adId the adId to retrieve the preloaded data
     * @return [AssetEntry] if retrievable
     */
    AssetEntry getAdMetadata(String adId);

    /**
     * Caches an [AssetEntry] under the [url] of its asset
     *
     * @param url the url of the asset
     * @param assetEntry the [AssetEntry] to cache
     */
    Object cacheAdMetadata(String url, AssetEntry assetEntry, Continuation continuation);

    /**
     * Cancels the asset downloads of an ad, or all of them
     *
     * @param adId the adId whose downloads to cancel, or null for all
     */
    Unit cancelDownloads(String adId);

    /**
     * Retrieves the cached asset of a url
     *
     * @param url the url of the asset
     */
    AssetEntry getAdAsset(String url);

    /**
     * Caches an asset from a URL
     */
    Object cacheAsset(String url, String adId, Continuation continuation);

    /**
     * Clears the cache
     */
    Object clearCache(Continuation<? super Boolean> continuation);

    /**
     * Removes the asset of the given url from the disk cache
     *
     * @param url the url of the asset
     */
    Object removeAssetFromDisk(String url, Continuation continuation);

    /**
     * Reports for each cached ad whether its media asset is cached
     */
    Object getCachedAdStates(Continuation<? super Map<String, Boolean>> continuation);

    /**
     * Loads the cache state from the journals into memory
     */
    Object loadCacheState(Continuation continuation);

    /**
     * Returns the path of a cached asset
     *
     * @param parentActivity [AppCompatActivity] whose files directory holds the cache
     * @param path the url of the asset
     */
    Object loadAssetPath(AppCompatActivity parentActivity, String path, Continuation continuation);
}
