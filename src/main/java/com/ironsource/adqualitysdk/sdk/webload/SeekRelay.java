/*
 * Wraps a seek listener: each forward call is posted as a MainThreadTask through
 * MainThreadDispatcher, which later passes the same player and MediaPlayer to the wrapped
 * listener.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.media.MediaPlayer;

final class SeekRelay implements SeekablePlayer.SeekListener {

    final SeekablePlayer.SeekListener delegate;

    SeekRelay(SeekablePlayer.SeekListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void forward(final SeekablePlayer player, final MediaPlayer mediaPlayer) {
        MainThreadDispatcher.post(new MainThreadTask() {
            @Override
            public final void execute() {
                SeekRelay.this.delegate.forward(player, mediaPlayer);
            }
        });
    }
}
