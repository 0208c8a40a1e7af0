/*
 * Base ViewHolder for the feed list. It keeps the root view and its Context, maps a view type to a
 * layout in createViewByStyle, and declares two empty bind overloads for subclasses to override.
 * An adapter calls createViewByStyle while creating a holder and then calls bind for each
 * position. A refresh listener can be stored here for subclasses to use.
 */
package com.app.quba.mainhome.littlevideo.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.mainhome.littlevideo.bean.BaseEntity;
import com.app.quba.utils.LogOut;

public class BaseHolder extends RecyclerView.ViewHolder {
    public View mRoot;
    public Context mContext;
    public onRefreshingPageListener mOnRefreshingPageListener;
    /**
     * VIDEO is also the value LittleVideoAdapter.getItemViewType returns for a VideoEntity.
     * createViewByStyle compares against all these constants, so their values must stay distinct.
     */
    public static final int VIDEO = 0;
    public static final int RED_TASK_0 = 18;
    public static final int RED_TASK_1 = 11;
    public static final int RED_TASK_2 = 12;
    public static final int RED_TASK_3 = 13;
    public static final int RED_TASK_4 = 14;
    public static final int RED_TASK_5 = 15;
    public static final int RED_TASK_6 = 16;
    public static final int RED_TASK_22 = 17;

    public BaseHolder(View root) {
        super(root);
        // Taking the Context from the root means a holder needs no separate context argument.
        mContext = root.getContext();
        mRoot = root;
    }

    /**
     * Picks a layout per view type. Any other type and any exception while inflating fall back
     * to item_red_task_14; that fallback sits outside the try, so its errors
     * propagate.
     */
    public static View createViewByStyle(Context context, ViewGroup parent, int viewType) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            if (viewType == VIDEO) {
                return layoutInflater.inflate(R.layout.item_little_video, parent, false);
            } else if (viewType == RED_TASK_1) {
                return layoutInflater.inflate(R.layout.item_red_task_11, parent, false);
            } else if (viewType == RED_TASK_2||viewType==RED_TASK_22||viewType==RED_TASK_3||viewType==RED_TASK_4) {
                return layoutInflater.inflate(R.layout.redtask_news_guide, parent, false);
            } else if (viewType == RED_TASK_6) {
                // This is the same layout as the fallback, so a type of -1 also ends up with
                // item_red_task_14.
                return layoutInflater.inflate(R.layout.item_red_task_14, parent, false);
            } else if (viewType == RED_TASK_5) {
                return layoutInflater.inflate(R.layout.redtask_list_signed, parent, false);
            } else if (viewType == RED_TASK_0) {
                return layoutInflater.inflate(R.layout.withdraw_one_item_type, parent, false);
            }
        } catch (Exception e) {
            // Only the exception message is logged; the stack trace is dropped.
            LogOut.debug("bobge", "createViewByStyle error:" + e.getMessage());
        }

        return LayoutInflater.from(context).inflate(R.layout.item_red_task_14, parent, false);
    }

    /**
     * Empty default, so an adapter can call either overload on any holder.
     */
    public void bind(BaseEntity item, int position, int fPosition) {
    }

    /**
     * Also empty here; LittleVideoViewHolder overrides it to fill its views.
     */
    public void bind(BaseEntity item, int position, int fPosition, boolean isDelayLoadAvatar) {
    }

    /**
     * Kept in a public field; nothing in this class calls refreshPage.
     */
    public void setOnRefreshingPageListener(onRefreshingPageListener mOnRefreshingPageListener) {
        this.mOnRefreshingPageListener = mOnRefreshingPageListener;
    }

    //刷新UI
    public interface onRefreshingPageListener {
        void refreshPage();
    }


}
