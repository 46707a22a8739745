package com.ironsource.adqualitysdk.sdk.webload;

import android.media.MediaPlayer;

/** A media player's seek listener that hands each completed seek to its listener on the main thread. */
final class SeekablePlayer implements MediaPlayer.OnSeekCompleteListener {

    interface SeekListener {
        void forward(SeekablePlayer player, MediaPlayer mediaPlayer);
    }

    private final SeekListener listener;

    SeekablePlayer(SeekListener listener) {
        this.listener = new SeekRelay(listener);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        listener.forward(this, mediaPlayer);
    }
}
