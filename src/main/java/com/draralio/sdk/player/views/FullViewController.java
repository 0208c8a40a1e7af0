package com.draralio.sdk.player.views;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.draralio.sdk.player.R;
import com.draralio.sdk.player.entity.PlayData;

/**
 * Style 1, a video that fills its page (the host handles taps on it): a thin progress line and
 * the common overlays.
 */
public class FullViewController extends BaseViewController {

    private ProgressBar mProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.yl_view_controller_full;
    }

    @Override
    public void init(ViewGroup host) {
        super.init(host);
        mProgress = (ProgressBar) mRoot.findViewById(R.id.yl_progress);
    }

    @Override
    public void setData(PlayData data) {
        super.setData(data);
        if (data == null) return;
        // Max, progress and secondary share the duration's units, so the line fills by position.
        mProgress.setMax((int) data.getDuration());
        mProgress.setProgress((int) data.getCurrentPos());
        // The buffered share in the bar's units: a duration of 200000 at 40 percent gives a
        // secondary progress of 80000.
        mProgress.setSecondaryProgress((int) (data.getDuration() * data.getBufferPercent() / 100));
    }
}
