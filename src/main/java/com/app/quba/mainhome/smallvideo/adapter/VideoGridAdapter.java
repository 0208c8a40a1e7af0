/*
 * Feeds a RecyclerView from a list of FeedAdDataEntity items, and each item's view_type field
 * picks the layout of its row. getItemViewType reads that field, and onCreateViewHolder passes it
 * to a FeedViewTypeFactory to build the holder. onBindViewHolder then hands the item, its position
 * and this adapter to the holder's setData. Only rows of type TYPE_APP_VIDEO_SMALL_LIST get a
 * click handler, which forwards to the listener set through setOnItemClickListener. The list is
 * kept by reference, so changes made through getmSmallVideoEntityList need a notify call on the
 * adapter before the view shows them.
 */
package com.app.quba.mainhome.smallvideo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.feed.feedholder.FeedViewTypeFactory;
import com.app.quba.utils.LogOut;
import com.app.quba.view.CircleImageView;

import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list object itself, not a copy, and a null list counts as zero items.
     */
    private List<FeedAdDataEntity> mSmallVideoEntityList;
    private static final String TAG = "VideoGridAdapter";
    private Context mContext;
    /**
     * The listener is read when a click happens, not when the row is bound, so a listener set
     * later still reaches rows already on screen.
     */
    private OnItemClickListener onItemClickListener;
    private StaggeredGridLayoutManager mLayoutManager;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    private FeedViewTypeFactory mFeedViewTypeFactory;
    public VideoGridAdapter(Context context, List<FeedAdDataEntity> smallVideoEntityList) {
        mContext = context;
        mSmallVideoEntityList =smallVideoEntityList;
        mFeedViewTypeFactory=new FeedViewTypeFactory();
    }

     public List<FeedAdDataEntity> getmSmallVideoEntityList() {
        return mSmallVideoEntityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mFeedViewTypeFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        try {
            // An out-of-range position on a non-empty list still throws in get, and the catch
            // below only logs it.
            if (mSmallVideoEntityList == null || mSmallVideoEntityList.size() == 0)
                return;
            // Holders of other types are left unbound, since setData exists only on
            // BaseViewHolder.
            if (holder instanceof BaseViewHolder) {
                if (mSmallVideoEntityList.get(position).view_type == FeedViewTypeFactory.TYPE_APP_VIDEO_SMALL_LIST) {
                    // The click reports the position captured at bind time, not the holder's
                    // current adapter position.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(view, holder, position);
                            }
                        }
                    });
                }
                ((BaseViewHolder) holder).setData(mSmallVideoEntityList.get(position), position, this);
            }
        } catch (Exception e) {
            LogOut.e(TAG, "VideoGridAdapter error:" + e.getMessage());
        }
    }

    public void setLayoutManager(StaggeredGridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public int getItemCount() {
        return mSmallVideoEntityList == null ? 0 : mSmallVideoEntityList.size();
    }

    /**
     * 在这里你可以根据特定的position或者是其他信息返回一个viewtype
     */
    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType--" + position);
        // The item's view_type is returned unchanged, so whatever value the item carries goes
        // straight to onCreateViewHolder as the viewType.
        return mSmallVideoEntityList == null ? 0 : mSmallVideoEntityList.get(position).view_type;
    }


    private void handleAdHolder(RecyclerView.ViewHolder holder, final int position) {
    }

    /**
     * Looks up the cover, avatar, nickname and description views once by id when the holder is
     * built.
     */
    public final class VideoListItemHolder extends RecyclerView.ViewHolder {
        public ImageView iv_cover;
        public CircleImageView iv_head_icon;
        public TextView user_nick_name;
        public TextView tv_desc;

        public VideoListItemHolder(View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            iv_head_icon = itemView.findViewById(R.id.iv_head_icon);
            user_nick_name = itemView.findViewById(R.id.user_nick_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);

        }
    }


         public interface OnItemClickListener
        {
            void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);
        }

}
