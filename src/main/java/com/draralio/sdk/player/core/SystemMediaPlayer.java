/*
 * Wraps android.media.MediaPlayer behind IMediaPlayer and forwards each listener event to one
 * PlayerCallback. Three flags track what the media player may do: calls that need a prepared
 * player are skipped or return 0 otherwise, and after release every call but release itself leaves
 * the media player alone.
 */
package com.draralio.sdk.player.core;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * The player core over android.media.MediaPlayer. Calls that the media player's state does not
 * allow (before prepared, after an error or release) are skipped.
 */
class SystemMediaPlayer implements IMediaPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener {

    private final MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Must be set before setDataSource and before any media player event, since both call it
     * without a null check.
     */
    private PlayerCallback mCallback;
    private Surface mSurface;
    /**
     * mHasSource: the last setDataSource succeeded; mPrepared: from onPrepared until an error, a
     * new source or release; mReleased: set once, never cleared.
     */
    private boolean mHasSource, mPrepared, mReleased;

    SystemMediaPlayer() {
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
    }

    @Override
    public void setPlayerCallback(PlayerCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        if (!mReleased) mPlayer.setSurface(surface);
    }

    /** Starts over with a new source, so a finished or failed player can play again. */
    @Override
    public void setDataSource(String url) {
        if (mReleased) return;
        mPrepared = false;
        mHasSource = false;
        mPlayer.reset();
        // Puts the last given surface on the reset player so the new source draws on it.
        if (mSurface != null) mPlayer.setSurface(mSurface);
        try {
            mPlayer.setDataSource(url);
            mHasSource = true;
        } catch (Exception e) {
            // A bad address is reported as an unknown I/O error; mHasSource stays false, so
            // prepare does nothing.
            mCallback.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void prepare() {
        if (mHasSource && !mReleased) mPlayer.prepareAsync();
    }

    @Override
    public void start() {
        if (mPrepared) mPlayer.start();
    }

    @Override
    public void pause() {
        if (mPrepared && mPlayer.isPlaying()) mPlayer.pause();
    }

    @Override
    public void seekTo(long ms) {
        // Negative positions clamp to 0, e.g. seekTo(-500) seeks to 0; the value is then cast to
        // int.
        if (mPrepared) mPlayer.seekTo((int) Math.max(0, ms));
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public void release() {
        if (mReleased) return;
        mReleased = true;
        mPrepared = false;
        mPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before the callback so a start() made from onPrepared is not skipped.
        mPrepared = true;
        mCallback.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCallback.onComplete();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mCallback.onBufferProgress(percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Cleared so start, seek and the getters stay idle until a new source is prepared.
        mPrepared = false;
        mCallback.onError(what, extra);
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        mCallback.onInfo(what, extra);
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mCallback.onVideoSizeChanged(width, height);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mCallback.onSeekComplete();
    }
}
