/*
 * Plays JiaoZi's video through one IjkMediaPlayer, created anew in prepare() from
 * currentDataSource, with this object listening to all of its events. Controls reach the player
 * only while one exists; after release() the getters return 0 and commands do nothing. Each player
 * event is wrapped in an Event and posted to JiaoZi's main-thread handler. There it reaches
 * whichever JiaoZi view is current when it runs, or nobody.
 */
package com.app.quba.mainhome.smallvideo.detail.custommedia;

import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.app.quba.utils.LogOut;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * JiaoZi's media interface on ijkplayer. JiaoZi calls it on its media thread; the player's events
 * are handed to the current JiaoZi player on the main thread.
 */
public class JZIjkMediaPlayer extends JZMediaInterface implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    private static final String TAG = "JZIjkMediaPlayer";
    /**
     * Created lazily in instance(); the method is synchronized so that two threads cannot build
     * two instances.
     */
    private static JZIjkMediaPlayer instance;

    private IjkMediaPlayer ijkMediaPlayer;

    public static synchronized JZIjkMediaPlayer instance() {
        if (instance == null) {
            instance = new JZIjkMediaPlayer();
        }
        return instance;
    }

    @Override
    public void prepare() {
        try {
            // Listeners are set before setDataSource and prepareAsync, so no early event is
            // missed.
            ijkMediaPlayer = new IjkMediaPlayer();
            ijkMediaPlayer.setOnPreparedListener(this);
            ijkMediaPlayer.setOnCompletionListener(this);
            ijkMediaPlayer.setOnBufferingUpdateListener(this);
            ijkMediaPlayer.setOnSeekCompleteListener(this);
            ijkMediaPlayer.setOnVideoSizeChangedListener(this);
            ijkMediaPlayer.setOnErrorListener(this);
            ijkMediaPlayer.setOnInfoListener(this);
            ijkMediaPlayer.setDataSource(currentDataSource.toString());
            // Preparation is asynchronous; its outcome arrives later through onPrepared or
            // onError.
            ijkMediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogOut.e(TAG, "prepare error:" + e.getMessage());
            // A failure here goes through the same path as a player error, with what 1 and extra 0
            // passed on to the JiaoZi view.
            onError(ijkMediaPlayer, 1, 0);
        }
    }

    @Override
    public void start() {
        if (ijkMediaPlayer != null) ijkMediaPlayer.start();
    }

    @Override
    public void pause() {
        if (ijkMediaPlayer != null) ijkMediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer != null && ijkMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.seekTo(time);
    }

    @Override
    public void release() {
        // Clearing the field turns later calls into no-ops instead of calls on a released player.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Playback starts as soon as preparation ends, on the player's callback, before the JiaoZi
        // view hears of onPrepared.
        ijkMediaPlayer.start();
        post(new Event() {
            void on(JZVideoPlayer player) {
                player.onPrepared();
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        post(new Event() {
            void on(JZVideoPlayer player) {
                player.onAutoCompletion();
            }
        });
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        post(new Event() {
            void on(JZVideoPlayer player) {
                player.setBufferProgress(percent);
            }
        });
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        post(new Event() {
            void on(JZVideoPlayer player) {
                player.onSeekComplete();
            }
        });
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // The size is stored in JiaoZi's manager at once, so it is already there when the posted
        // event runs on the main thread.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        post(new Event() {
            void on(JZVideoPlayer player) {
                player.onVideoSizeChanged();
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        post(new Event() {
            void on(JZVideoPlayer player) {
                player.onError(what, extra);
            }
        });
        // Returning true tells the player the error has been handled here.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {
        post(new Event() {
            void on(JZVideoPlayer player) {
                player.onInfo(what, extra);
            }
        });
        return false;
    }

    /** An event for the JiaoZi player that is current when it reaches the main thread. */
    private abstract static class Event implements Runnable {
        abstract void on(JZVideoPlayer player);

        @Override
        public void run() {
            // The current view is looked up when the event runs, not when it is posted, so an
            // event that arrives after the video changed goes to the new view; with no current
            // view it is dropped.
            if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                on(JZVideoPlayerManager.getCurrentJzvd());
            }
        }
    }

    private void post(Event event) {
        // Every event goes through this handler, so JiaoZi views are touched only on the main
        // thread.
        JZMediaManager.instance().mainThreadHandler.post(event);
    }
}
