/*
 * Gives every RecyclerView row the same spacing: half the configured gap on each side, the full
 * gap below, and a top inset from dip2px of 0.
 */
package com.app.quba.mainhome.redtask.ItemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.base.QubaApplication;

import net.velmenex.tv.common.lib.utils.CommonUtils;

public class RedTaskItemDecoration extends RecyclerView.ItemDecoration {


    private int space = 0;

    public RedTaskItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //这个padding是用来解析第一个padding 的问题
        outRect.top = CommonUtils.dip2px(QubaApplication.get(),0);
        //下面是解析，每个item的边距
        //除以2是因为左右都有padding 是保持对称，这样才看起来舒服
        outRect.left = space >> 1;
        // The shift halves the gap and rounds down, so a space of 5 px gives 2 px on the left and
        // 2 px on the right.
        outRect.right = space >> 1;
        // The full gap goes below each row, so two neighbouring rows are separated by exactly one
        // gap.
        outRect.bottom = space;
    }
}
