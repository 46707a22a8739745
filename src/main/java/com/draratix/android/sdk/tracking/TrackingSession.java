/*
 * Adds progress reporting from a playhead and duration, and listener registration, to the playback
 * event callbacks, all as suspending calls.
 */
package com.draratix.android.sdk.tracking;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface TrackingSession extends TrackingEventListener {
    Object trackProgress(long playhead, long duration, Continuation<? super Unit> continuation);

    Object registerListener(TrackingEventListener eventListener, Continuation<? super Unit> continuation);
}
