package com.ironsource.adqualitysdk.sdk.webload;

import android.media.MediaPlayer;

/** A media player's completion listener that hands each completion to its listener on the main thread. */
final class VideoPlayer implements MediaPlayer.OnCompletionListener {

    interface VideoPlayerListener {
        void forward(VideoPlayer player, MediaPlayer mediaPlayer);
    }

    private final VideoPlayerListener listener;

    VideoPlayer(VideoPlayerListener listener) {
        this.listener = new CompletionRelay(listener);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        listener.forward(this, mediaPlayer);
    }
}
