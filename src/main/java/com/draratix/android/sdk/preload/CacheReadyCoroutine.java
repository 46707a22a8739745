/*
 * Reports, as a boxed Boolean, whether the helper's DiskLruCache is open. A missing cache, or one
 * whose journal writer is null, counts as closed, so the result is false in both cases.
 */
package com.draratix.android.sdk.preload;

import com.draratix.android.sdk.utility.DiskLruCache;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Reports whether the disk cache is open
 */
public final class CacheReadyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DefaultDiskLruCacheHelper owner;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create builds a fresh instance bound to the new continuation, and invokeSuspend on that
        // copy does the work.
        return ((CacheReadyCoroutine) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        DiskLruCache cache = owner.diskLruCache;
        boolean closed;
        if (cache != null) {
            // Locks on the cache instance so that journalWriter is read under the same monitor
            // that other code synchronizing on this cache holds.
            synchronized (cache) {
                closed = cache.journalWriter == null;
            }
        } else {
            // If no cache has been created yet, it counts as not open.
            closed = true;
        }
        return Boxing.boxBoolean(!closed);
    }

    public CacheReadyCoroutine(DefaultDiskLruCacheHelper owner, Continuation<? super CacheReadyCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CacheReadyCoroutine(owner, (Continuation) continuation);
    }
}
