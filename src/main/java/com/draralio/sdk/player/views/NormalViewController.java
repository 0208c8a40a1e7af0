/*
 * Binds the normal style's widgets once in init, then keeps them in step with what the controller
 * pushes (setData, setLayoutState, setPlayerState) and turns taps and seek-bar drags into
 * messages. mSeeking is shared between the drag callbacks and setData, so position updates do not
 * overwrite a drag in progress. init must run before any other call, since every handler reads the
 * views it finds.
 */
package com.draralio.sdk.player.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draralio.sdk.player.R;
import com.draralio.sdk.player.entity.PlayData;

/**
 * Style 0: a tap shows or hides the controls (title and back, play/pause, the seek bar with
 * position and duration, full screen) over the common overlays.
 */
public class NormalViewController extends BaseViewController implements SeekBar.OnSeekBarChangeListener {

    protected View mControls, mBack;
    protected TextView mTitle, mPlay, mFull, mPosition, mDuration;
    private SeekBar mSeek;
    /**
     * True from the start of a seek-bar drag to its end; while it is set, setData leaves the bar
     * and the duration alone so the thumb stays under the finger.
     */
    private boolean mSeeking;

    @Override
    protected int getLayoutId() {
        return R.layout.yl_view_controller_normal;
    }

    @Override
    public void init(ViewGroup host) {
        super.init(host);
        mControls = mRoot.findViewById(R.id.yl_controls);
        mBack = mRoot.findViewById(R.id.yl_back);
        mTitle = (TextView) mRoot.findViewById(R.id.yl_title);
        mPlay = (TextView) mRoot.findViewById(R.id.yl_play);
        mFull = (TextView) mRoot.findViewById(R.id.yl_full);
        mPosition = (TextView) mRoot.findViewById(R.id.yl_position);
        mDuration = (TextView) mRoot.findViewById(R.id.yl_duration);
        mSeek = (SeekBar) mRoot.findViewById(R.id.yl_seek);
        // The root, back, play and full views all share this class's onClick, which tells them
        // apart by identity.
        mRoot.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mFull.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mRoot) {
            mMessageController.sendMessage(66311);
        } else if (v == mPlay) {
            // State 2 is the state in which setPlayerState labels this button pause, so a tap then
            // sends 66301, and in any other state 66302.
            mMessageController.sendMessage(mState == 2 ? 66301 : 66302);
        } else if (v == mFull) {
            mMessageController.sendMessage(66303);
        } else if (v == mBack) {
            mMessageController.sendMessage(66307);
        } else {
            // Any other view goes to the base class's handler.
            super.onClick(v);
        }
    }

    @Override
    public void setData(PlayData data) {
        super.setData(data);
        if (data == null) return;
        mTitle.setText(data.getTitle());
        // The title still updates during a drag; only the progress fields wait for the drag to
        // end.
        if (mSeeking) return;
        mSeek.setMax((int) data.getDuration());
        mSeek.setProgress((int) data.getCurrentPos());
        // Buffered position as a share of the duration: a duration of 60000 with 25 percent
        // buffered gives 15000.
        mSeek.setSecondaryProgress((int) (data.getDuration() * data.getBufferPercent() / 100));
        mDuration.setText(time(data.getDuration()));
    }

    @Override
    public void setLayoutState(int layoutState) {
        // Layout state 100 offers exit; any other value offers full screen.
        mFull.setText(layoutState == 100 ? R.string.yl_mp_exit_full : R.string.yl_mp_full);
    }

    @Override
    public void setPlayerState(int state) {
        super.setPlayerState(state);
        // States other than 2 and 3 leave the label as it was.
        if (state == 2) mPlay.setText(R.string.yl_mp_pause);
        if (state == 3) mPlay.setText(R.string.yl_mp_play);
    }

    @Override
    public void showController() {
        mControls.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideController() {
        mControls.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowingController() {
        return mControls.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires both for user drags and for setData's setProgress, so the position text follows
        // either.
        mPosition.setText(time(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mSeeking = true;
        // The matching release in onStopTrackingTouch sends 66306 with the chosen progress.
        mMessageController.sendMessage(66305);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mSeeking = false;
        mMessageController.sendMessage(66306, seekBar.getProgress());
    }
}
