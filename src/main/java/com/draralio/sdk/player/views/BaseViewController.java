/*
 * Base of the player's overlay styles: init inflates the subclass's layout into the host and finds
 * the overlay views, setPlayerState maps each player state to the overlay that shows, and clicks
 * on retry, replay, related and continue go back to the player as message ids.
 * setMessageController must come before state 6, 8 or 9 or any click, since each of these sends a
 * message.
 */
package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.R;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.player.message.IMessageController;

/**
 * What every style shows over the video: loading (and buffering), the error with its retry, the
 * end with replay and the related video, and the mobile-data prompt.
 */
public abstract class BaseViewController implements IViewController, View.OnClickListener {

    protected View mRoot;
    protected IMessageController mMessageController;
    protected IBusiness.RelateListener mRelateListener;
    protected PlayData mData;
    protected int mState;
    private View mLoading, mError, mComplete, mRelate, mMobile;

    protected abstract int getLayoutId();

    @Override
    public void init(ViewGroup host) {
        // Clears the host first so a repeated init leaves one overlay, not a stack.
        host.removeAllViews();
        mRoot = LayoutInflater.from(host.getContext()).inflate(getLayoutId(), host, false);
        host.addView(mRoot);
        mLoading = mRoot.findViewById(R.id.yl_loading);
        mError = mRoot.findViewById(R.id.yl_error);
        mComplete = mRoot.findViewById(R.id.yl_complete);
        mRelate = mRoot.findViewById(R.id.yl_relate);
        mMobile = mRoot.findViewById(R.id.yl_mobile);
        // The layout must contain all these ids; a missing one throws here.
        mRelate.setOnClickListener(this);
        mRoot.findViewById(R.id.yl_retry).setOnClickListener(this);
        mRoot.findViewById(R.id.yl_replay).setOnClickListener(this);
        mRoot.findViewById(R.id.yl_mobile_continue).setOnClickListener(this);
    }

    @Override
    public void setMessageController(IMessageController messageController) {
        mMessageController = messageController;
    }

    @Override
    public void setRelateListener(IBusiness.RelateListener listener) {
        mRelateListener = listener;
    }

    @Override
    public void setData(PlayData data) {
        mData = data;
    }

    @Override
    public void setLayoutState(int layoutState) {
    }

    @Override
    public void setPlayerState(int state) {
        mState = state;
        // States not listed (1, 3, 10, 11) keep the overlays as they are.
        switch (state) {
            case 0:
                overlay(mLoading);
                break;
            case 2:
                overlay(null);
                break;
            case 4:
                // Buffering shows only the spinner over whatever else is visible, without hiding
                // the other overlays.
                mLoading.setVisibility(View.VISIBLE);
                break;
            case 5:
                mLoading.setVisibility(View.GONE);
                break;
            case 6:
                // The related-video button shows only when a RelateListener was set.
                mRelate.setVisibility(mRelateListener != null ? View.VISIBLE : View.GONE);
                overlay(mComplete);
                break;
            case 8:
                overlay(mError);
                break;
            case 9:
                overlay(mMobile);
                break;
        }
        // The controls give way to the end, the error and the prompt.
        if (state == 6 || state == 8 || state == 9) mMessageController.sendMessage(66310);
    }

    private void overlay(View shown) {
        // mRelate is not in this set; only state 6 changes it.
        for (View view : new View[]{mLoading, mError, mComplete, mMobile}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yl_retry) {
            mMessageController.sendMessage(66308);
        } else if (id == R.id.yl_replay) {
            mMessageController.sendMessage(66315);
        } else if (id == R.id.yl_relate) {
            // Sends the current PlayData from setData along with the request.
            mMessageController.sendMessage(66317, mData);
        } else if (id == R.id.yl_mobile_continue) {
            mMessageController.sendMessage(66316);
        }
    }

    /**
     * Does nothing here; styles with controls can override it.
     */
    @Override
    public void showController() {
    }

    @Override
    public void hideController() {
    }

    @Override
    public boolean isShowingController() {
        return false;
    }

    /** m:ss of a time in ms. */
    protected static String time(long ms) {
        // Example: 125000 ms is 125 s, shown as 2:05; an hour or more keeps counting minutes, e.g.
        // 3723000 ms gives 62:03.
        long s = ms / 1000;
        return String.format("%d:%02d", s / 60, s % 60);
    }
}
