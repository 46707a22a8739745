/*
 * Stores ad media in a size-limited disk LRU cache under the app's files directory. The cache is
 * opened lazily on first use and opened again after it has been closed. Every storage call goes
 * through the synchronized cache(), so the shared diskLruCache field is replaced only under that
 * lock. I/O failures become false, zero or a log line instead of exceptions. open makes callers
 * take turns on a coroutine mutex, runs its steps on the IO dispatcher, and releases the mutex
 * after both success and failure.
 */
package com.draratix.android.sdk.preload;

import android.content.Context;

import com.draratix.android.sdk.utility.DiskLruCache;
import com.draratix.android.sdk.utility.DraraTixLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * [AdCacheStorage] over a [DiskLruCache] in filesDir/draratix_cache, whose entries are the files
 * {@code <key>.0}
 */
public final class DefaultDiskLruCacheHelper implements AdCacheStorage {
    /**
     * 100 MiB; DiskLruCache.put evicts least recently used entries until the total fits under
     * this.
     */
    private static final long MAX_SIZE = 100L * 1024 * 1024;
    /**
     * Seven days, used by evictExpired as a cutoff on each file's last-modified time.
     */
    private static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(7);

    public DiskLruCache diskLruCache;
    private final Context context;
    /**
     * Created unlocked and held only while open runs.
     */
    private final Mutex mutex = MutexKt.Mutex(false);

    public DefaultDiskLruCacheHelper(Context context) {
        this.context = context;
    }

    /** Opens the disk cache when it was never opened or has been closed. */
    private synchronized DiskLruCache cache() throws IOException {
        // A null journalWriter means close() ran, so the cache is opened again from its journal.
        if (diskLruCache == null || diskLruCache.journalWriter == null) {
            diskLruCache = DiskLruCache.open(new File(context.getFilesDir(), "draratix_cache"), MAX_SIZE);
        }
        return diskLruCache;
    }

    @Override
    public long getTotalSize() {
        try {
            return cache().size();
        } catch (IOException e) {
            // A cache that cannot be opened reports zero bytes.
            return 0;
        }
    }

    /** Under the lock: opens the disk cache unless it is open, then returns the entry's file path. */
    @Override
    public Object open(Context context, String cacheKey, Continuation continuation) {
        PreloadContinuation c;
        // When the label has the sign bit set, this method is being resumed, and clearing the bit
        // restores the saved step; otherwise a new state object wraps the caller's continuation.
        if (continuation instanceof PreloadContinuation && (((PreloadContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            c = (PreloadContinuation) continuation;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new PreloadContinuation(this, continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object result = c.result;
        // Step 0 saves the arguments on the state object, then waits for the mutex; after a
        // suspension the method is called again with label 1.
        if (c.label == 0) {
            c.context = context;
            c.cacheKey = cacheKey;
            c.lock = mutex;
            c.label = 1;
            result = mutex.lock(null, c);
            if (result == suspended) return suspended;
        } else if (c.label == 1) {
            ResultKt.throwOnFailure(result);
        }
        try {
            // Step 1 asks on the IO dispatcher whether the cache is ready; the Boolean answer
            // comes back as result.
            if (c.label == 1) {
                c.label = 2;
                result = BuildersKt.withContext(Dispatchers.getIO(), new CacheReadyCoroutine(this, null), c);
                if (result == suspended) return suspended;
            }
            if (c.label == 2) {
                ResultKt.throwOnFailure(result);
                // When the cache is not ready, it is opened here; an IOException is wrapped so it
                // passes through the catch below, which still releases the lock.
                if (!(Boolean) result) {
                    try {
                        cache();
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
                c.label = 3;
                // The path from step 3 becomes this method's return value.
                result = BuildersKt.withContext(Dispatchers.getIO(), new CacheFilePathCoroutine(this, c.context, c.cacheKey, null), c);
                if (result == suspended) return suspended;
            }
            ResultKt.throwOnFailure(result);
        } catch (Throwable t) {
            // Any failure after locking releases the mutex before it is rethrown, so later callers
            // are not blocked.
            c.lock.unlock(null);
            throw t;
        }
        c.lock.unlock(null);
        return result;
    }

    @Override
    public Object writeStream(String outFile, InputStream inputStream, Continuation<? super Boolean> continuation) {
        try {
            // put copies into a temporary file and then renames it, so a failed write leaves no
            // entry under the key.
            cache().put(outFile, inputStream);
            return Boxing.boxBoolean(true);
        } catch (IOException e) {
            DraraTixLog.INSTANCE.e("Could not write " + outFile + ": " + e.getMessage());
            return Boxing.boxBoolean(false);
        }
    }

    @Override
    public Object clearAll(Continuation<? super Unit> continuation) {
        try {
            cache().evictAll();
        } catch (IOException e) {
            DraraTixLog.INSTANCE.e("Could not clear the cache: " + e.getMessage());
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object exists(String cacheKey, Continuation<? super Boolean> continuation) {
        try {
            // get also writes a READ line to the journal, so checking whether an entry exists
            // refreshes its recency.
            return Boxing.boxBoolean(cache().get(cacheKey) != null);
        } catch (IOException e) {
            return Boxing.boxBoolean(false);
        }
    }

    @Override
    public Object delete(String cacheKey, Continuation<? super Boolean> continuation) {
        try {
            // False both when the key had no entry and when the cache cannot be opened.
            return Boxing.boxBoolean(cache().remove(cacheKey));
        } catch (IOException e) {
            return Boxing.boxBoolean(false);
        }
    }

    /** Removes the entries written more than seven days ago; false when that fails. */
    @Override
    public Object evictExpired(Continuation<? super Boolean> continuation) {
        try {
            // Example: at time T, entries whose files were last written before T minus 604,800,000
            // ms are removed.
            cache().removeOlderThan(System.currentTimeMillis() - MAX_AGE_MILLIS);
            return Boxing.boxBoolean(true);
        } catch (IOException e) {
            return Boxing.boxBoolean(false);
        }
    }

    @Override
    public Object getFileSize(String cacheKey, Continuation<? super Long> continuation) {
        try {
            File file = cache().get(cacheKey);
            // A missing entry and an I/O failure both report a size of 0.
            return Boxing.boxLong(file == null ? 0 : file.length());
        } catch (IOException e) {
            return Boxing.boxLong(0);
        }
    }

    @Override
    public void close() throws IOException {
        // The field stays set after closing; the next cache() call sees the null writer and opens
        // the cache again.
        if (diskLruCache != null) diskLruCache.close();
    }
}
