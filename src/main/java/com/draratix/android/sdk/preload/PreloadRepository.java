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
     * Retrieves preloaded [AdInfo] from an adId
     *
     * @param adId the adId to retrieve the preloaded data
     */
    Object fetchAdData(String adId, Continuation continuation);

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
     * Retrieves preloaded ad metadata from an adId
     *
     * @param adId the adId to retrieve the preloaded data
     */
    Object fetchAdMetadata(String adId, Continuation continuation);

    /**
     * Retrieves preloaded ad metadata from ad placement
     *
     * @param adId the adId to retrieve the preloaded data
     * @return [AssetEntry] if retrievable
     */
    AssetEntry getAdMetadata(String adId);

    /**
     * Caches an [AssetEntry] at the [adId] placement
     *
     * @param adId the adId to use as an identifier
     * @param assetEntry the [AssetEntry] to cache
     */
    Object cacheAdMetadata(String adId, AssetEntry assetEntry, Continuation continuation);

    /**
     * Removes an ad from the preload cache
     *
     * @param adId the adId to remove
     */
    Unit removeAd(String adId);

    /**
     * Retrieves the cached asset of an ad
     *
     * @param adId the adId to retrieve the asset for
     */
    AssetEntry getAdAsset(String adId);

    /**
     * Caches an asset from a URL
     */
    Object cacheAsset(String url, String cacheKey, Continuation continuation);

    /**
     * Checks if the cache has a pending request to preload an ad.
     */
    Object hasPendingAds(Continuation<? super Boolean> continuation);

    /**
     * Preloads the ad of the given adId
     *
     * @param adId the adId used to preload the ad
     */
    Object preloadAdUrl(String adId, Continuation continuation);

    /**
     * Refreshes the cache to evict/delete expired data
     */
    Object refreshCache(Continuation<? super Map<String, Boolean>> continuation);

    /**
     * Clears the cache
     */
    Object clearCache(Continuation continuation);

    /**
     * Returns the path of a cached asset
     *
     * @param parentActivity [AppCompatActivity] whose files directory holds the cache
     * @param path the url of the asset
     */
    Object LoadAssetPath(AppCompatActivity parentActivity, String path, Continuation continuation);
}
