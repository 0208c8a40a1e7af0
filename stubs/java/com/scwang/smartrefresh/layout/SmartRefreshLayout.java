// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a layout around one
// content view, with the setters the app calls; the app only ever disables its refresh, so it has
// no pull gesture and draws no header.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored in this stub, unlike SmartRefreshLayout, which turns its pull-to-refresh on or off.
     */
    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return this;
    }
}
