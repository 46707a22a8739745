package com.draratix.android.sdk.tracking;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Callbacks for playback and ad events. Every method has a default that returns Unit at once
 * without suspending, so an implementation overrides only the events it needs, and any event it
 * does not override is silently ignored.
 */
public interface TrackingEventListener {
    /**
     * Called while playback is occurring
     */
    default Object onTimeTick(long timeMillis, Continuation<? super Unit> continuation) {
        // The default ignores timeMillis and returns directly, so the caller resumes with no
        // suspension point.
        return Unit.INSTANCE;
    }

    /**
     *  Called when video playback has started.
     */
    default Object onVideoStart(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called when the playhead reaches the first quarter of the video.
     */
    default Object onVideoFirstQuartile(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called when the playhead reaches the video midpoint.
     */
    default Object onVideoMidpoint(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called when the playhead reaches the third quarter of the video.
     */
    default Object onVideoThirdQuartile(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called when the player has completed playing the video.
     */
    default Object onVideoComplete(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called when the video has been skipped.
     */
    default Object onVideoSkipped(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called when the video has been paused.
     */
    default Object onVideoPaused(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called when the video has been resumed.
     */
    default Object onVideoResumed(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called when ad is clicked.
     */
    default Object onAdClicked(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called when ad is closed.
     */
    default Object onAdClosed(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called when ad is loaded for presentation.
     */
    default Object onAdImpression(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called on user facing errors.
     */
    default Object onAdError(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called when the ad has finished loading
     */
    default Object onAdLoaded(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Called when tracking has started
     */
    default Object onTrackingStarted(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
