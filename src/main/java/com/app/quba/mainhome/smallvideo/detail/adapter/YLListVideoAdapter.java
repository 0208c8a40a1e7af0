/*
 * Feeds a RecyclerView with small-video and draw-ad items, and FeedViewTypeFactory picks each
 * holder from the entity's view_type. Binding hands each holder its entity, its position and the
 * adapter itself, and routes the holder's close button to OnFinishClickListener. Small-video rows
 * also get the initial position and are stretched to full height. The listener and the initial
 * position are read at bind time, so they should be set before rows bind.
 */
package com.app.quba.mainhome.smallvideo.detail.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.feed.feedholder.FeedViewTypeFactory;
import com.app.quba.feed.feedholder.adholder.DrawAdTypeHolder;
import com.app.quba.feed.feedholder.itemholder.SmallVideoHolder;
import com.app.quba.utils.LogOut;

import java.util.List;

public class YLListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FeedViewTypeFactory feedViewTypeFactory;
    private Context mContext;
    private List<FeedAdDataEntity> mSmallVideoEntityList;
    private OnFinishClickListener onFinishClickListener;
    private static final String TAG = "ListVideoAdapter";
    /**
     * The position the screen opened at, handed unchanged to every SmallVideoHolder when it binds.
     */
    private int mInitPosition;

    public void setOnFinishClickListener(OnFinishClickListener onFinishClickListener) {
        this.onFinishClickListener = onFinishClickListener;
    }

    public void setInitPosition(int mInitPosition) {
        this.mInitPosition = mInitPosition;
    }

    public interface OnFinishClickListener {
        void finish();
    }

    /**
     * Keeps the caller's list reference, so changes the caller makes to that list appear after a
     * notify call.
     */
    public YLListVideoAdapter(Context context, List<FeedAdDataEntity> list) {
        mContext = context;
        mSmallVideoEntityList = list;
        feedViewTypeFactory = new FeedViewTypeFactory();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return feedViewTypeFactory.createViewHolder(parent, viewType);
    }

    /**
     * Returns early on an empty list; holders of other types bind nothing. Any exception thrown
     * while binding is logged instead of being rethrown.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            LogOut.debug("bobge", "onBindViewHolder:" + position);
            if (mSmallVideoEntityList == null || mSmallVideoEntityList.size() == 0) {
                return;
            }
            if (holder instanceof SmallVideoHolder) {
                // Changes the existing params object so the video row fills the list's height.
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                ((SmallVideoHolder) holder).setInitPosition(mInitPosition);
                ((SmallVideoHolder) holder).setData(mSmallVideoEntityList.get(position), position, YLListVideoAdapter.this);
                ((SmallVideoHolder) holder).icon_finish_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onFinishClickListener != null) {
                            onFinishClickListener.finish();
                        }
                    }
                });
            } else if (holder instanceof DrawAdTypeHolder) {
                ((DrawAdTypeHolder) holder).icon_finish_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onFinishClickListener != null) {
                            onFinishClickListener.finish();
                        }
                    }
                });
                ((DrawAdTypeHolder) holder).setData(mSmallVideoEntityList.get(position), position, this);
            }
        } catch (Exception e) {
            LogOut.e(TAG, "ListVideoAdapter error:" + e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mSmallVideoEntityList == null ? 0 : mSmallVideoEntityList.size();
    }

    /**
     * Returns the entity's view_type, which the factory maps to a holder class; a null entry falls
     * back to type 0.
     */
    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType--" + position);
        if (mSmallVideoEntityList != null && mSmallVideoEntityList.get(position) != null) {
            return mSmallVideoEntityList.get(position).view_type;
        }
        return 0;
    }


    /**
     * Converts dp to px, rounding to the nearest integer: at density 3.0, 10.5dp gives
     * 31.5+0.5=32.0, so 32 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
