package com.ironsource.adqualitysdk.sdk.webload;

import android.media.MediaPlayer;

/** A media player's info listener that hands each info event to its listener on the main thread. */
final class AudioPlayer implements MediaPlayer.OnInfoListener {

    interface AudioPlayerListener {
        void forward(AudioPlayer player, MediaPlayer mediaPlayer);
    }

    private final AudioPlayerListener listener;

    AudioPlayer(AudioPlayerListener listener) {
        this.listener = new InfoRelay(listener);
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        listener.forward(this, mediaPlayer);
        return false;
    }
}
