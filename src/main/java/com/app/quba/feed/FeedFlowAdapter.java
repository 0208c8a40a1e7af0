/*
 * Shows article content items and can chain a second FeedAdapter after them in one list. Positions
 * below the content list's size map to content items by type string. Higher positions are shifted
 * down by that size and passed to the appended adapter for view type, holder creation and binding.
 * setAppendAdapter passes 3 to setTypestart, the first code after the content types 0 to 2. The
 * item count is the sum of both parts.
 */
package com.app.quba.feed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.app.quba.feed.viewholder.FeedContentImgView;
import com.app.quba.feed.viewholder.FeedContentTextView;
import com.app.quba.feed.viewholder.FeedContentTitleView;
import com.app.quba.feed.viewholder.FeedDetailbaseView;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ViewHolder;

import java.util.List;

public class FeedFlowAdapter extends RecyclerView.Adapter {
    private Context context;

    public FeedFlowAdapter(Context context) {
        this.context = context;
    }

    private List<FeedDetailModel.FeedDetailItem> list;
    private FeedAdapter appendAdapter;

    public void setData(List<FeedDetailModel.FeedDetailItem> list) {
        // A null list is ignored and the current one kept; the given list is held by reference.
        if (list != null) {
            this.list = list;
        }
    }

    public void setAppendAdapter(FeedAdapter appendAdapter) {
        this.appendAdapter = appendAdapter;
        this.appendAdapter.setTypestart(3);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new ViewHolder(context, new FeedContentTextView(context));
                break;
            case 1:
                viewHolder = new ViewHolder(context, new FeedContentImgView(context));
                break;
            case 2:
                viewHolder = new ViewHolder(context, new FeedContentTitleView(context));
                break;
        }
        // Codes other than 0 to 2 are passed to the appended adapter; without one, or when it
        // returns null, a title view is used.
        if (viewHolder == null && appendAdapter != null) {
            viewHolder = appendAdapter.onCreateViewHolder(parent, viewType);
        }
        if (viewHolder == null) viewHolder = new ViewHolder(context, new FeedContentTitleView(context));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Content views bind content items; any other holder came from the appended adapter and
        // gets the shifted position.
        if (holder.itemView instanceof FeedDetailbaseView) {
            ((FeedDetailbaseView) holder.itemView).setData(list.get(position));
        } else {
            appendAdapter.onBindViewHolder(holder, position - list.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null && position < list.size()) {
            // A missing type is shown as text, as unknown types are.
            String type = list.get(position).getType();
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
        } else if (appendAdapter != null) {
            // Example: with 4 content items, position 6 becomes appended position 2.
            return appendAdapter.getItemViewType(list != null ? position - list.size() : position);
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        int onlienum = appendAdapter == null ? 0 : appendAdapter.getItemCount();
        // Example: 4 content items and 5 appended entries give 9 rows.
        return onlienum + (list != null ? list.size() : 0);//正常的加广告的
    }
}
