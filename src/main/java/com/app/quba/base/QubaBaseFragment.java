/*
 * Reports a fragment's page to DataReportUtil as resumed or paused each time it becomes visible or
 * hidden to the user. Five lifecycle and visibility hooks all run checkVisible. It acts only on a
 * change of the combined state, and it calls onFirstVisible before the first
 * onVisibleChanged(true).
 */
package com.app.quba.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.quba.report.DataReportUtil;

public abstract class QubaBaseFragment extends Fragment {

    /**
     * Set in onAttach; null before the fragment is attached.
     */
    protected Context mContext;
    private boolean mVisible;
    private boolean mFirstVisibleDone;

    protected abstract String getPageId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkVisible();
    }

    /**
     * The fragment is visible while it is resumed, its view exists, it is not hidden and its pager
     * (if any) shows it.
     */
    private void checkVisible() {
        boolean visible = isResumed() && getView() != null && !isHidden() && getUserVisibleHint();
        // Several hooks can fire for one change, such as setUserVisibleHint followed by onResume,
        // so an unchanged state is skipped and each shift is reported once.
        if (visible == mVisible) {
            return;
        }
        mVisible = visible;
        if (visible && !mFirstVisibleDone) {
            mFirstVisibleDone = true;
            onFirstVisible();
        }
        onVisibleChanged(visible);
    }

    /**
     * Called once, when the fragment is first shown to the user with its view made.
     */
    protected void onFirstVisible() {
    }

    protected void onVisibleChanged(boolean visible) {
        // Subclasses that override this without calling super stop the page reports.
        DataReportUtil.onEvent(visible ? DataReportUtil.ON_ACTIVITY_RESUMED : DataReportUtil.ON_ACTIVITY_PAUSED,
                null, getPageId(), null);
    }
}
