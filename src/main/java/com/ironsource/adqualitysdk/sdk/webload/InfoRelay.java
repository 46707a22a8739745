/*
 * Wraps an audio player listener: each forward call is posted as a MainThreadTask through
 * MainThreadDispatcher, which later hands the same player and MediaPlayer to the wrapped listener.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.media.MediaPlayer;

final class InfoRelay implements AudioPlayer.AudioPlayerListener {

    final AudioPlayer.AudioPlayerListener delegate;

    InfoRelay(AudioPlayer.AudioPlayerListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void forward(final AudioPlayer player, final MediaPlayer mediaPlayer) {
        MainThreadDispatcher.post(new MainThreadTask() {
            @Override
            public final void execute() {
                InfoRelay.this.delegate.forward(player, mediaPlayer);
            }
        });
    }
}
