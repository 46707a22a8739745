/*
 * Holds the saved state of DefaultDiskLruCacheHelper.open between resumptions: the key, context,
 * mutex and label, plus the result it was resumed with.
 */
package com.draratix.android.sdk.preload;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of [DefaultDiskLruCacheHelper.open]
 */
public final class PreloadContinuation extends ContinuationImpl {
    public Object savedObject;
    public String cacheKey;
    public Context context;
    public kotlinx.coroutines.sync.Mutex lock;
    public Object result;
    public int label;
    public final DefaultDiskLruCacheHelper owner;

    public PreloadContinuation(DefaultDiskLruCacheHelper owner, Continuation<? super PreloadContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, then re-enters open with a null key and context. The values
        // needed to continue are the ones saved in this object's fields.
        label |= Integer.MIN_VALUE;
        return owner.open(null, null, this);
    }
}
