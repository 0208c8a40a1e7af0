/*
 * Turns a flat list of RedTaskItem rows into holders chosen by each row's ui_type. getItemViewType
 * reports that ui_type, and onCreateViewHolder maps it to a holder class. onBindViewHolder then
 * passes the row, its position and fPosition to the holder's bind. setLists replaces the whole
 * list and redraws every row. The refresh listener is handed to each holder as it is created.
 */
package com.app.quba.mainhome.redtask.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.mainhome.littlevideo.bean.BaseEntity;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.mainhome.redtask.bean.RedTaskItem;
import com.app.quba.mainhome.redtask.holder.RedTask1ViewHolder;
import com.app.quba.mainhome.redtask.holder.RedTask2ViewHolder;
import com.app.quba.mainhome.redtask.holder.RedTask3ViewHolder;
import com.app.quba.mainhome.redtask.holder.RedTask4ViewHolder;
import com.app.quba.mainhome.redtask.holder.RedTaskWithdrawViewHolder;
import com.app.quba.utils.LogOut;

import java.util.List;

public class RedTaskAdapter extends RecyclerView.Adapter<BaseHolder> {
    private Context mContext;
    /**
     * Taken from From_who_position. The one-argument constructor sets it to 0. It is passed
     * unchanged to every holder's bind.
     */
    private int fPosition;
    private LayoutInflater mInflater;
    /**
     * Null until setLists runs, and getItemCount then reports 0. getItemViewType and
     * onBindViewHolder cast its elements to RedTaskItem, so only RedTaskItem rows can be stored
     * here.
     */
    private List<? extends BaseEntity> lists;

    public BaseHolder.onRefreshingPageListener mOnRefreshingPageListener;

    @Override
    public void onViewDetachedFromWindow(BaseHolder holder) {
    }
    private View.OnClickListener mOnClickListener;

    private boolean isDelayLoadAvatar = false; // 是否延迟加载头像
    public RedTaskAdapter(Context context){
        // Delegates with no source string, position 0 and no click listener.
        this(context, null, 0, null);
    }
    public RedTaskAdapter(Context context, String From_who_String,final int From_who_position,View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.fPosition = From_who_position;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The default holder is a RedTask4ViewHolder. It covers unmatched types, including the -1
        // from getItemViewType, and exceptions in the branches below. This line itself sits
        // outside the try, so an exception here reaches the caller.
        BaseHolder holder = new RedTask4ViewHolder(BaseHolder.createViewByStyle(mContext,parent,viewType));
        try {
            LogOut.debug("bobge","onCreateViewHolder:"+viewType);
            if (viewType == BaseHolder.RED_TASK_1){
                holder = new RedTask1ViewHolder(BaseHolder.createViewByStyle(mContext,parent,viewType));
            }else if (viewType==BaseHolder.RED_TASK_2||viewType==BaseHolder.RED_TASK_3||viewType==BaseHolder.RED_TASK_22||viewType==BaseHolder.RED_TASK_4){
                holder = new RedTask2ViewHolder(BaseHolder.createViewByStyle(mContext,parent,viewType));
            }else if (viewType==BaseHolder.RED_TASK_5){
                holder = new RedTask3ViewHolder(BaseHolder.createViewByStyle(mContext,parent,viewType));
            }else if (viewType==BaseHolder.RED_TASK_6){
                holder = new RedTask4ViewHolder(BaseHolder.createViewByStyle(mContext,parent,viewType));
            }else if (viewType==BaseHolder.RED_TASK_0){
                holder = new RedTaskWithdrawViewHolder(BaseHolder.createViewByStyle(mContext,parent,viewType));
            }
        }catch (Exception e){
            LogOut.debug("bobge","onCreateViewHolder error:"+e.getMessage());
        }

        // Only holders created after setOnRefreshingPageListener receive the listener.
        if (mOnRefreshingPageListener != null) {
            holder.setOnRefreshingPageListener(mOnRefreshingPageListener);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // A null row is not bound, so a recycled holder keeps showing its previous content.
        RedTaskItem entity = (RedTaskItem) lists.get(position);
        if (entity != null) {
            LogOut.debug("bobge","onBindViewHolder:"+position);
            holder.bind(entity, position, fPosition);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        if (lists != null) {
            return lists.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        RedTaskItem entity = (RedTaskItem)getItemByPos(position);
        // A null row or an unset ui_type of 0 gives -1, which onCreateViewHolder turns into the
        // default RedTask4ViewHolder.
        if (entity != null && entity.ui_type != 0) {
            LogOut.debug("bobge","entity.ui_type="+entity.ui_type);
            return entity.ui_type;
        }
        return -1;
    }

    private BaseEntity getItemByPos(int position) {
        if (lists != null) {
            return lists.get(position);
        }
        return null;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then rebinds every visible row through
     * notifyDataSetChanged.
     */
    public void setLists(List<? extends BaseEntity> lists) {
        this.lists = lists;
        notifyDataSetChanged();

    }

    public void setOnRefreshingPageListener(BaseHolder.onRefreshingPageListener onRefreshingPageListener) {
        this.mOnRefreshingPageListener = onRefreshingPageListener;
    }
}
