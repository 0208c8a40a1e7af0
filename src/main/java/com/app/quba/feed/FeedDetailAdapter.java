/*
 * Binds article content items to text, image or title views according to each item's type string.
 * getItemViewType maps "text", "img" and "title" to 0, 1 and 2, and onCreateViewHolder builds the
 * matching view. setData replaces the list and refreshes, while after and before add items at the
 * end or start without notifying, so their callers must trigger a refresh themselves.
 */
package com.app.quba.feed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.feed.viewholder.FeedContentImgView;
import com.app.quba.feed.viewholder.FeedContentTextView;
import com.app.quba.feed.viewholder.FeedContentTitleView;
import com.app.quba.feed.viewholder.FeedDetailbaseView;

import java.util.List;

public class FeedDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FeedDetailModel.FeedDetailItem> feeds;

    public FeedDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FeedDetailModel.FeedDetailItem> temp) {
        feeds = temp;
        notifyDataSetChanged();
    }

    public void after(List<FeedDetailModel.FeedDetailItem> temp) {
        if (feeds == null) {
            // With no list yet, the given list itself is adopted, so later after or before calls
            // modify the caller's list object.
            feeds = temp;
        } else {
            feeds.addAll(temp);
        }
    }

    public void before(List<FeedDetailModel.FeedDetailItem> temp) {
        if (feeds == null) {
            feeds = temp;
        } else {
            feeds.addAll(0, temp);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        FeedViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new FeedViewHolder(new FeedContentTextView(context));
                break;
            case 1:
                holder = new FeedViewHolder(new FeedContentImgView(context));
                break;
            case 2:
                holder = new FeedViewHolder(new FeedContentTitleView(context));
                break;
        }
        // Any view type outside 0 to 2 gets a text view.
        if (holder == null) {
            holder = new FeedViewHolder(new FeedContentTextView(context));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedDetailModel.FeedDetailItem item = feeds.get(position);
        // Null items, and views that are not FeedDetailbaseView, are left unbound.
        if (item != null && holder.itemView instanceof FeedDetailbaseView) {
            ((FeedDetailbaseView) holder.itemView).setData(item);
        }
    }

    @Override
    public int getItemCount() {
        return feeds == null ? 0 : feeds.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown types, a missing type and a null item are shown as text.
        String type = feeds.get(position) == null ? null : feeds.get(position).getType();
        switch (type == null ? "" : type) {
            case "text":
                return 0;
            case "img":
                return 1;
            case "title":
                return 2;
            default:
                return 0;
        }
    }

    public class FeedViewHolder extends RecyclerView.ViewHolder {

        public FeedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
