/*
 * Wraps a video player listener: each forward call becomes a MainThreadTask posted through
 * MainThreadDispatcher, which later passes the same player and MediaPlayer to the wrapped
 * listener.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.media.MediaPlayer;

final class CompletionRelay implements VideoPlayer.VideoPlayerListener {

    final VideoPlayer.VideoPlayerListener delegate;

    CompletionRelay(VideoPlayer.VideoPlayerListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void forward(final VideoPlayer player, final MediaPlayer mediaPlayer) {
        MainThreadDispatcher.post(new MainThreadTask() {
            @Override
            public final void execute() {
                CompletionRelay.this.delegate.forward(player, mediaPlayer);
            }
        });
    }
}
