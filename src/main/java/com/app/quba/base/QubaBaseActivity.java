package com.app.quba.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.mainhome.smallvideo.red.RedUtils;
import com.app.quba.report.DataReportUtil;

/**
 * Every screen reports resume and pause with its page id; only setContentView(int) applies the
 * status-bar fit.
 */
public abstract class QubaBaseActivity extends FragmentActivity {

    /**
     * Whether the content view leaves room for the status bar. Read when the content view is set,
     * so subclasses may change it before or after super.onCreate.
     */
    protected boolean isFitSystemWindows = true;
    /** Whether the screen shows the reading-time float window; set before super.onCreate. */
    protected boolean showFloatWindow;
    /** The reward scene of the screen, e.g. "scene_feed". */
    protected String scene;

    protected abstract String getPageId();

    protected void setShowFloatWindow(boolean showFloatWindow) {
        this.showFloatWindow = showFloatWindow;
    }

    protected void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * A screen with the float window shows it while its window is attached: the window's token is
     * only valid from then on.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Read here, after the whole onCreate, so a value set anywhere in a subclass's onCreate
        // still takes effect.
        if (showFloatWindow) {
            getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    RedUtils.onViewAttachedToWindow(v, QubaBaseActivity.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    RedUtils.onViewDetachedFromWindow(v, QubaBaseActivity.this);
                }
            });
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only the layout's root view gets the flag, and only through this overload; views set
        // with the other setContentView overloads keep their own setting.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(isFitSystemWindows);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The report follows super, on every resume and pause, so getPageId must return a value
        // from the first resume on.
        DataReportUtil.onEvent(DataReportUtil.ON_ACTIVITY_RESUMED, null, getPageId(), null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataReportUtil.onEvent(DataReportUtil.ON_ACTIVITY_PAUSED, null, getPageId(), null);
    }
}
