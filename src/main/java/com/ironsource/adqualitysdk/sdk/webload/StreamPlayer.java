package com.ironsource.adqualitysdk.sdk.webload;

import android.media.MediaPlayer;

/** A media player's error listener that hands each error to its listener on the main thread. */
final class StreamPlayer implements MediaPlayer.OnErrorListener {

    interface StreamErrorListener {
        boolean forwardError(StreamPlayer player, MediaPlayer mediaPlayer, int what, int extra);
    }

    private final StreamErrorListener listener;

    StreamPlayer(StreamErrorListener listener) {
        this.listener = new ErrorRelay(listener);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return listener.forwardError(this, mediaPlayer, what, extra);
    }
}
