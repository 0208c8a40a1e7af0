/*
 * Base for fragments that are pages inside a parent pager. Resume and pause become frResume and
 * frPause calls only while the page is the visible one and its parent is visible, and isResumed
 * guards them so each fires once per switch. Subclasses provide rendering, refresh and the channel
 * id, and an optional listener is given the page position on destroy.
 */
package com.app.quba.mainhome.littlevideo;

import android.os.Bundle;
import android.view.View;

import com.app.quba.floatwindow.FloatWindowFragment;
import com.app.quba.mainhome.littlevideo.logic.RefreshState;

public abstract class IndexBaseFragment extends FloatWindowFragment {
    private static final String TAG = "IndexBaseFragment";

    /**
     * Stays -1 until a subclass or owner sets it; this is the value frDestroy receives.
     */
    protected int mPosition = -1; // 当前页面位置索引
    protected OnFrStateListener mFrStateListener;

    /**
     * Set by the parent; while false, resume and pause do not reach frResume or frPause.
     */
    private boolean isParentVisible = true;
    protected boolean isResumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The listener is told once and dropped before the base destroy runs.
        if (mFrStateListener != null) {
            mFrStateListener.frDestroy(mPosition);
            mFrStateListener = null;
        }

        super.onDestroy();
    }

    public void setParentVisible(boolean isParentVisible) {
        this.isParentVisible = isParentVisible;
    }

    public abstract void render(boolean isInit);

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && isParentVisible) {
            frResumeOnce();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && isParentVisible) {
            frPauseOnce();
        }
    }

    public final void frResumeOnce() {
        if (!isResumed) {
            isResumed = true;
            frResume();
        }
    }

    public abstract void frResume();

    public final void frPauseOnce() {
        if (isResumed) {
            isResumed = false;
            frPause();
        }
    }

    public abstract void frPause();

    public abstract void refresh(final boolean isSwipe, RefreshState state);

    public abstract String getChannelId();

    public interface OnFrStateListener {
        void frDestroy(int position);
    }
}
