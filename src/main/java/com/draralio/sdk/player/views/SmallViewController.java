package com.draralio.sdk.player.views;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.R;

/**
 * Styles 3 and 4, a video in a list: compact controls, the title only when asked for (style 4),
 * back only in full screen.
 */
public class SmallViewController extends NormalViewController {

    private boolean mShowTitle;
    /**
     * Starts at 101, small, so init can lay out back and title before any state arrives.
     */
    private int mLayoutState = 101;

    public void setShowTitle(boolean showTitle) {
        mShowTitle = showTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yl_view_controller_small;
    }

    @Override
    public void init(ViewGroup host) {
        super.init(host);
        setLayoutState(mLayoutState);
    }

    @Override
    public void setLayoutState(int layoutState) {
        super.setLayoutState(layoutState);
        mLayoutState = layoutState;
        mBack.setVisibility(layoutState == 100 ? View.VISIBLE : View.GONE);
        // The title shows in full screen, or always once setShowTitle asked for it; that takes
        // effect at the next setLayoutState.
        mTitle.setVisibility(mShowTitle || layoutState == 100 ? View.VISIBLE : View.GONE);
    }
}
