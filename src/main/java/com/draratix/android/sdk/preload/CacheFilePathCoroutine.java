package com.draratix.android.sdk.preload;

import android.content.Context;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Returns the file path of a cache entry
 *
 * @return path of the entry inside the Draratix cache directory
 */
public final class CacheFilePathCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DefaultDiskLruCacheHelper owner;
    public final Context context;
    public final String cacheKey;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CacheFilePathCoroutine) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The path is only built here; nothing checks that the directory or the file exists.
        String path = context.getFilesDir().getPath();
        // Example: files directory /data/files and key abc give the String
        // /data/files/draratix_cache/abc.0. The File is used only for its text, and ".0" is the file
        // of value index 0 in a DiskLruCache entry.
        return new File(path + File.separator + "draratix_cache") + File.separator + this.cacheKey + ".0";
    }

    public CacheFilePathCoroutine(DefaultDiskLruCacheHelper owner, Context context, String cacheKey, Continuation<? super CacheFilePathCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.owner = owner;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CacheFilePathCoroutine(owner, context, cacheKey, (Continuation) continuation);
    }
}
