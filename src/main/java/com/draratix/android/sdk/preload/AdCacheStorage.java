package com.draratix.android.sdk.preload;

import android.content.Context;

import java.io.Closeable;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * File system storage abstraction for writing/delete cache files or entries
 */
public interface AdCacheStorage extends Closeable {

    /**
     * Total size of the entire ad cache
     */
    long getTotalSize();

    /**
     * Opens a cache entry, if it exists
     *
     * @param context The [Context] to return the file path for the cache directory
     * @param cacheKey The cached file to open
     */
    Object open(Context context, String cacheKey, Continuation continuation);

    /**
     * Writes input stream to filesystem
     *
     * @param outFile The file to write the data to
     * @param inputStream The incoming data stream to write to the file
     */
    Object writeStream(String outFile, InputStream inputStream, Continuation<? super Boolean> continuation);

    /**
     * Clears the entire ad cache
     */
    Object clearAll(Continuation<? super Unit> continuation);

    /**
     * Reports whether a cache entry with the specified [cacheKey] exists
     *
     * @param cacheKey The cache key to check for existence
     */
    Object exists(String cacheKey, Continuation<? super Boolean> continuation);

    /**
     * Deletes an asset from the cache
     *
     * @param cacheKey The cache key to delete
     */
    Object delete(String cacheKey, Continuation<? super Boolean> continuation);

    /**
     * Evicts the expired cache entries
     */
    Object evictExpired(Continuation<? super Boolean> continuation);

    /**
     * The cached file size for a cache entry
     *
     * @param cacheKey The cache key to retrieve the filesize for
     */
    Object getFileSize(String cacheKey, Continuation<? super Long> continuation);
}
