/*
 * Throws IllegalStateException, through check, when the calling thread's looper is not the
 * expected one.
 */
package com.draratix.android.sdk.assert_

import android.os.Looper

/** Asserts which thread the caller runs on. */
class ThreadAssert {
    fun runningOnMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Expected the main thread" }
    }

    /**
     * A thread without a looper has a null myLooper, so it passes.
     */
    fun runningOnBackgroundThread() {
        check(Looper.myLooper() != Looper.getMainLooper()) { "Expected a background thread" }
    }
}
