/*
 * Keeps one PlayerView at a time inside a given container and plays short videos in it. Each play
 * call first runs release, which shows the placeholder view again, releases the old player and
 * empties the container, then builds a new player. isPlaying and replay use the player directly,
 * so they need a prior play call.
 */
package com.draralio.sdk.ui.littlevideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;

public class PlayerModel {
    private PlayerView mPlayerView;
    private final ViewGroup mPlayerContainer, mViewStub;
    private final Context mContext;
    private MediaInfo mLastMediaInfo;

    public PlayerModel(ViewGroup player, ViewGroup viewStub) {
        // Only the container is checked; a null viewStub fails later, on the first release.
        if (player == null) throw new RuntimeException("player must have a container");
        mPlayerContainer = player;
        mViewStub = viewStub;
        mContext = mPlayerContainer.getContext();
    }

    public void play(MediaInfo data, LittleVideoFragment.InnerUserCallback userCallback) {
        if (data == null) return;
        // Tears down any earlier player before the new one is added, so the container never holds
        // two.
        release();

        mLastMediaInfo = data;

        mPlayerView = new PlayerView(mContext);
        mPlayerView.setUserCallback(userCallback);
        mPlayerView.setControllerStyle(1);
        mPlayerContainer.addView(mPlayerView);

        mPlayerView.playShortVideo(mLastMediaInfo, true);
    }

    public void pause() {
        if (mPlayerView != null) {
            // Logs under the fragment's tag each time pause reaches a live player.
            FSLogcat.e("LittleVideoFragment","pause player2");
            mPlayerView.pause();
        }
    }

    public void resume() {
        if (mPlayerView != null) mPlayerView.resume();
    }

    public void release() {
        mViewStub.setVisibility(View.VISIBLE);
        if (mPlayerView != null) mPlayerView.release();
        mPlayerContainer.removeAllViews();
    }

    public boolean isPlaying() {
        return mPlayerView.isPlaying();
    }

    public void replay() {
        // Restarts the last item on the existing player without building a new one.
        mPlayerView.playShortVideo(mLastMediaInfo, true);
    }
}
