package com.draratix.android.sdk.preload;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Sends an update to the provided listener if the listener is not null
 */
public final class AdCacheStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdCacheManager cacheManager;
    public final String adState;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AdCacheStateLambda) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any listener is notified.
        ResultKt.throwOnFailure(result);
        // The listener is read once into a local, so the null check and the call use the same
        // reference even if listener changes meanwhile.
        CacheListener listener = cacheManager.getListener();
        Unit unit;
        if (listener != null) {
            listener.updateVastCacheState(adState);
            unit = Unit.INSTANCE;
        } else {
            // With no listener the lambda completes with null instead of Unit.
            unit = null;
        }
        return unit;
    }

    public AdCacheStateLambda(AdCacheManager cacheManager, String adState, Continuation<? super AdCacheStateLambda> continuation) {
        super(2, (Continuation) continuation);
        this.cacheManager = cacheManager;
        this.adState = adState;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AdCacheStateLambda(cacheManager, adState, (Continuation) continuation);
    }
}
