/*
 * Plays one video in a row's player container, hiding the row's placeholder view and remembering
 * the video id so callers can tell which item is playing. play does not release an earlier player
 * itself; VideoFeedFragment releases the old model and builds a new one for each play. release
 * shows the placeholder again, frees the player, empties the container and hides it.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;

public class PlayerModel {
    private PlayerView mPlayerView;
    private final ViewGroup mPlayerContainer, mViewStub;
    private final Context mContext;
    private MediaInfo mLastMediaInfo;
    private String mVideoId;

    public PlayerModel(ViewGroup player, ViewGroup viewStub) {
        if (player == null) throw new RuntimeException("player must have a container");
        mPlayerContainer = player;
        mViewStub = viewStub;
        mContext = mPlayerContainer.getContext();
    }

    public void play(MediaInfo data, UserCallback callback) {
        if (data == null ) return;
        // Swaps the placeholder out for the player container before the player is added.
        mViewStub.setVisibility(View.GONE);
        mPlayerContainer.setVisibility(View.VISIBLE);

        mLastMediaInfo = data;

        mPlayerView = new PlayerView(mContext);
        mPlayerView.setUserCallback(callback);
        mPlayerView.setControllerStyle(3);
        mPlayerContainer.addView(mPlayerView);

        mPlayerView.play(mLastMediaInfo);
        // Kept after release too, so checkPlaying still matches the last id; for example, after
        // playing "a" and releasing, checkPlaying("a") is true.
        mVideoId = data.getVideo_id();
    }

    public void pause() {
        if (mPlayerView != null) mPlayerView.pause();
    }

    public void resume() {
        if (mPlayerView != null) mPlayerView.resume();
    }

    public void release() {
        mViewStub.setVisibility(View.VISIBLE);
        if (mPlayerView != null) mPlayerView.release();
        mPlayerContainer.removeAllViews();
        mPlayerContainer.setVisibility(View.GONE);
    }

    public boolean isPlaying() {
        return mPlayerView.isPlaying();
    }

    public boolean checkPlaying(String videoId) {
        // TextUtils.equals counts two nulls as equal, so checkPlaying(null) is true before any
        // play.
        return TextUtils.equals(mVideoId, videoId);
    }

    public boolean canBack() {
        // False before any play, so the back press is then handled by the caller.
        return mPlayerView != null && mPlayerView.canBack();
    }
}
