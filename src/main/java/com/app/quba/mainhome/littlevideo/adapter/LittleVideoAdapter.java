/*
 * RecyclerView adapter for the little-video feed list. setLists stores the list and refreshes the
 * whole view; getItemCount and getItemViewType read that same list. A VideoEntity item is given
 * the BaseHolder.VIDEO type, and onCreateViewHolder builds a LittleVideoViewHolder for that type.
 * onBindViewHolder casts each item to VideoEntity and passes the fPosition given at construction
 * to the holder's bind.
 */
package com.app.quba.mainhome.littlevideo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.mainhome.littlevideo.bean.BaseEntity;
import com.app.quba.mainhome.littlevideo.bean.VideoEntity;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.mainhome.littlevideo.holder.LittleVideoViewHolder;

import java.util.List;

public class LittleVideoAdapter extends RecyclerView.Adapter<BaseHolder> {
    private List<? extends BaseEntity> lists;
    /**
     * Passed unchanged into every bind call; the one-argument constructor sets it to 0.
     */
    private int fPosition;
    private Context mContext;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    /**
     * Nothing in this class changes this private flag, so LittleVideoViewHolder.bind always
     * receives false.
     */
    private boolean isDelayLoadAvatar = false;

    public LittleVideoAdapter(Context context, String prefix, int fPosition, View.OnClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.fPosition = fPosition;
        this.mOnClickListener = listener;
    }

    public LittleVideoAdapter(Context context) {
        this(context, null, 0, null);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view comes from BaseHolder.createViewByStyle, which inflates item_little_video for
        // VIDEO.
        if (viewType == BaseHolder.VIDEO) {
            return new LittleVideoViewHolder(BaseHolder.createViewByStyle(mContext, parent, viewType));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        BaseEntity item = lists.get(position);
        // The cast comes before any holder check, so every item in the list is expected to be a
        // VideoEntity.
        VideoEntity channelItem = (VideoEntity) item;

        // LittleVideoViewHolder gets the four-argument overload with the avatar flag; any other
        // BaseHolder gets the three-argument one.
        if (holder instanceof LittleVideoViewHolder) {
            holder.bind(channelItem, position, fPosition, isDelayLoadAvatar);
        } else {
            holder.bind(channelItem, position, fPosition);
        }

    }


    @Override
    public void onViewAttachedToWindow(@NonNull BaseHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof LittleVideoViewHolder) {
            LittleVideoViewHolder viewHolder = (LittleVideoViewHolder) holder;
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseHolder holder) {
        if (holder instanceof LittleVideoViewHolder) {
            LittleVideoViewHolder viewHolder = (LittleVideoViewHolder) holder;
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setLists is called.
        return (lists != null) ? lists.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // VideoEntity maps to VIDEO (0); any other item, or null from an unset list, maps to -1.
        BaseEntity item = this.getItemByPos(position);
        if (item instanceof VideoEntity) {
            return BaseHolder.VIDEO;
        } else {
            return -1;
        }
    }

    private BaseEntity getItemByPos(int position) {
        return lists != null ? lists.get(position) : null;
    }

    public void setLists(List<? extends BaseEntity> lists) {
        // The caller's list is kept by reference, so later changes to it show only after another
        // notify call.
        this.lists = lists;
        notifyDataSetChanged();
    }
}
