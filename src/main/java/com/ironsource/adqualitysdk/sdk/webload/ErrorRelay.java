/*
 * Wraps a stream error listener so each error is posted through MainThreadDispatcher and reaches
 * the wrapped listener with the same player, MediaPlayer, what and extra.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.media.MediaPlayer;

final class ErrorRelay implements StreamPlayer.StreamErrorListener {

    final StreamPlayer.StreamErrorListener delegate;

    ErrorRelay(StreamPlayer.StreamErrorListener listener) {
        this.delegate = listener;
    }

    @Override
    public final boolean forwardError(final StreamPlayer player, final MediaPlayer mediaPlayer, final int what, final int extra) {
        MainThreadDispatcher.post(new MainThreadTask() {
            @Override
            public final void execute() {
                ErrorRelay.this.delegate.forwardError(player, mediaPlayer, what, extra);
            }
        });
        // Returns false at once, because the wrapped listener only runs later inside the task and
        // its answer is never seen here.
        return false;
    }
}
