package com.draralio.sdk.player.core;

import android.view.Surface;

/** A media player core (times in ms). */
public interface IMediaPlayer {

    void setPlayerCallback(PlayerCallback callback);

    void setSurface(Surface surface);

    void setDataSource(String url);

    /** Prepares asynchronously; PlayerCallback.onPrepared follows. */
    void prepare();

    void start();

    void pause();

    /**
     * SystemMediaPlayer clamps a negative position to 0.
     */
    void seekTo(long ms);

    boolean isPlaying();

    long getCurrentPosition();

    /**
     * Returns 0 before the player is prepared.
     */
    long getDuration();

    /** May be called more than once. */
    void release();

    /** The core's events, on the main thread. */
    interface PlayerCallback {
        void onPrepared();

        void onComplete();

        /**
         * The percentage as the core reports it, from 0 to 100.
         */
        void onBufferProgress(int bufferPercent);

        /**
         * For SystemMediaPlayer, these are MediaPlayer's what and extra codes.
         */
        void onError(int frameworkErr, int implErr);

        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height);

        void onSeekComplete();
    }
}
