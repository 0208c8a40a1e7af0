/*
 * A base fragment that shows a floating reading-time window over its activity while the page is
 * visible and the user is logged in, and removes it when the page pauses or is hidden. Nothing
 * happens until setFloatWindowShow(true) is called. Visibility reaches it from two paths: the
 * lifecycle (onResume/onPause) and setUserVisibleHint. Both end in showFloatWindow or
 * hideFloatWindow, which delegate to the FloatWindowManager singleton keyed by the activity. A
 * click on the window opens the page held in RedUtils.h5Location.
 */
package com.app.quba.floatwindow;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.app.quba.base.QubaApplication;
import com.app.quba.base.QubaBaseFragment;
import com.app.quba.mainhome.feedflow.FeedFlowFragment;
import com.app.quba.mainhome.smallvideo.red.RedUtils;
import com.app.quba.utils.AccountUtils;
import com.app.quba.webview.X5WebviewActivity;
import com.tencent.bugly.crashreport.CrashReport;

import net.velmenex.tv.common.lib.utils.LogUtils;

/**
 * 浮窗fragment
 */
public abstract class FloatWindowFragment extends QubaBaseFragment {

    private static final String TAG = "FloatWindowFragment";
    /**
     * The last known visibility to the user, updated by resume, pause and visibility hints.
     */
    private boolean isVisible = false;
    /**
     * Starts false until the page calls setFloatWindowShow(true); every float-window branch below
     * stays inactive until then.
     */
    private boolean windowShow = false;
    protected View mRootView;

    @Override
    public void onResume() {
        super.onResume();

        // onResume does not check login; showFloatWindow does, and removes the window instead when
        // the user is logged out.
        if (windowShow) {
            if (getUserVisibleHint()) {
                isVisible = true;
            }
            // A null view means the layout isn't created yet. A false hint means another page of
            // the container is on screen, so no window is added.
            if (getView() == null || !getUserVisibleHint()) {
                return;
            }
            showFloatWindow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (windowShow) {
            // Only a logged-in user's window is removed here on pause.
            if (AccountUtils.checkIsLogin()){
                isVisible = false;
                if (getView() == null) {
                    return;
                }
                hideFloatWindow();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, hence the getView() checks before showing or
        // hiding.
        if (windowShow){
            if (AccountUtils.checkIsLogin()){
                isVisible = isVisibleToUser;
                if (isVisible) {
                    if (getView() == null) {
                        return;
                    }
                    showFloatWindow();
                } else {
                    if (getView() == null) {
                        return;
                    }
                    hideFloatWindow();
                }
            }
        }
    }

    /**
     * Only stores the flag; it shows or hides nothing by itself, so it must be set before the next
     * resume or visibility hint to take effect.
     */
    public void setFloatWindowShow(boolean keepWindow) {
        windowShow = keepWindow;
    }

    private void showFloatWindow() {
        try {
            LogUtils.d(TAG, "showFloatWindow");
            // A missing or destroyed activity has no window to attach to, so the method returns.
            if (getActivity() == null || (getActivity() != null && getActivity().isDestroyed())) {
                return;

            }
            if (!AccountUtils.checkIsLogin()) {
                hideFloatWindow();
                return;
            }
            // The manager first removes any window already registered for this activity, so
            // repeated shows replace the window rather than stacking new ones.
            FloatWindowManager.getInstance().addReadTimeView(QubaApplication.getContext(), getActivity());
            // Colors are applied after the add because the setters look up the window registered
            // for the activity. Feed-flow pages get red; every other page gets purple.
            if (this instanceof FeedFlowFragment) {
                FloatWindowManager.getInstance().setProgressOutsideColor(getActivity(), Color.parseColor("#FF0000"));
                FloatWindowManager.getInstance().setTextColor(getActivity(), Color.parseColor("#FF0000"));
            } else {
                FloatWindowManager.getInstance().setProgressOutsideColor(getActivity(), Color.parseColor("#7363FF"));
                FloatWindowManager.getInstance().setTextColor(getActivity(), Color.parseColor("#7363FF"));
            }
            // Registered after addReadTimeView because that removal step also clears this
            // activity's click listener.
            FloatWindowManager.getInstance().addOnFloatWindowClickListener(getActivity(), new FloatWindowManager.OnFloatWindowClickListener() {
                @Override
                public void onClick(View v) {
                    // With no target page set, a click does nothing.
                    if (TextUtils.isEmpty(RedUtils.h5Location)) {
                        return;
                    }
                    X5WebviewActivity.startWebViewActivity(getActivity(), RedUtils.h5Location);
                }
            });
        } catch (Exception e) {
            // Failures are printed and reported to Bugly as caught exceptions instead of crashing
            // the page.
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    private void hideFloatWindow() {
        try {
            LogUtils.d(TAG, "hideFloatWindow");
            FloatWindowManager.getInstance().removeReadTimeView(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }
}
