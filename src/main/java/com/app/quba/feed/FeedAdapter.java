/*
 * Shows a list of FeedAdDataEntity rows, drawing normal news entries with FeedbaseView subclasses
 * and other entries with holders from FeedViewTypeFactory. getItemViewType reduces each entry to a
 * code from 0 to 3, or to an ad entry's own view_type, and adds typestart; onCreateViewHolder
 * subtracts it again to pick the view. setData notifies by itself, while before, after and addLate
 * only change the list and leave notifying to the caller. Tapping a FeedbaseView row marks its
 * item read, reports the position and opens a detail screen.
 */
package com.app.quba.feed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.feed.feedholder.FeedViewTypeFactory;
import com.app.quba.feed.video.FeedVideoDetailActivity;

import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter {
    /**
     * Null until the first batch arrives; getItemCount treats null as empty, so bind and type
     * lookups never reach get on it.
     */
    private List<FeedAdDataEntity> feeds;
    private Context context;
    private FeedViewTypeFactory factory;
    /**
     * Offset added to every view type and removed in onCreateViewHolder. With typestart 100, a
     * video row reports 101 and is built as case 1. Both sides must see the same value, so set it
     * before rows are shown.
     */
    private int typestart = 0;
    public static final String FEED_TYPE_IMAGE = "news_image";
    public static final String FEED_TYPE_AUDIO = "news_audio";
    public static final String FEED_TYPE_VIDEO = "news_video";
    public static final String FEED_TYPE_NEWS = "news";

    public FeedAdapter(Context context) {
        this.context = context;
        factory = new FeedViewTypeFactory();
    }

    public void setData(List<FeedAdDataEntity> datas) {
        feeds = datas;
        notifyDataSetChanged();
    }

    /**
     * With no list yet, the caller's list object itself becomes the backing list, so later changes
     * to it show up here.
     */
    public void after(List<FeedAdDataEntity> datas) {
        if (feeds == null)
            feeds = datas;
        else
            feeds.addAll(datas);
    }

    public void before(List<FeedAdDataEntity> datas) {
        if (feeds == null)
            feeds = datas;
        else
            feeds.addAll(0, datas);
    }

    /**
     * Adds the entries that joined a batch after before/after copied it (ads that loaded late),
     * each next to the entry it follows in that batch.
     */
    public void addLate(List<FeedAdDataEntity> datas) {
        for (int i = 0; feeds != null && i < datas.size(); i++) {
            if (!feeds.contains(datas.get(i))) {
                // The first entry goes at the index of the second, just before it; every other
                // entry goes right after its predecessor. For example, feeds [x, A, B] and batch
                // [ad, A, B] put ad at indexOf(A)=1, giving [x, ad, A, B].
                feeds.add(i == 0 ? feeds.indexOf(datas.get(1)) : feeds.indexOf(datas.get(i - 1)) + 1, datas.get(i));
            }
        }
    }

    public void setTypestart(int typestart) {
        this.typestart = typestart;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int type = viewType - typestart;
        RecyclerView.ViewHolder holder;
        // Codes 0 to 3 come from getItemViewType; any other value is an ad entry's view_type and
        // goes to the factory.
        switch (type) {
            case 0:
                holder = new com.draralio.sdk.uibase.ui.adapter.viewholder.ViewHolder(context, new FeedAudioView(context));
                break;
            case 1:
                holder = new com.draralio.sdk.uibase.ui.adapter.viewholder.ViewHolder(context, new FeedVideoView(context));
                break;
            case 2:
                holder = new com.draralio.sdk.uibase.ui.adapter.viewholder.ViewHolder(context, new FeedNewsView1(context));
                break;
            case 3:
                holder = new com.draralio.sdk.uibase.ui.adapter.viewholder.ViewHolder(context, new FeedNewsView(context));
                break;
            default:
                holder = factory.createViewHolder(parent, type);
                break;
        }
        if (holder.itemView instanceof FeedbaseView) {
            ((FeedbaseView) holder.itemView).setParent(parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FeedAdDataEntity data = feeds.get(position);
        if (data != null) {
            if (holder.itemView instanceof FeedbaseView) {
                ((FeedbaseView) holder.itemView).setData(data);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the listener call, so the fragment's later notifyItemChanged
                        // rebinds the row with the read flag already set.
                        data.feedItem.isReade = true;
                        if (onFeedItemClickListenter != null) {
                            // 点击更换ui
                            onFeedItemClickListenter.onItemClick(position);
                        }
                        // The video screen takes (id, source) and the other screen takes (source,
                        // id), so the argument orders differ.
                        if (FEED_TYPE_VIDEO.equalsIgnoreCase(data.feedItem.getType())) {
                            FeedVideoDetailActivity.startFeedVideoDetailActivity(context, data.feedItem.getId(), data.feedItem.getNewsSource());
                        } else {
                            FeedDetailActivity.startFeedDetailActivity(context, data.feedItem.getNewsSource(), data.feedItem.getId());
                        }
                    }
                });
            } else if (holder instanceof BaseViewHolder) {
                ((BaseViewHolder) holder).setData(data, position, this);
            }
        }
    }

    @Override
    public int getItemCount() {
        return feeds == null ? 0 : feeds.size();
    }

    @Override
    public int getItemViewType(int position) {
        FeedAdDataEntity data = feeds.get(position);
        int type;
        // For normal, non-audio entries, video gives 1, exactly one image gives 2 and anything
        // else gives 3; audio or non-normal entries give 0. Normal entries must carry a feedItem,
        // because its type is read before any null check. A normal news item with three images
        // gives 3 and is built as FeedNewsView.
        if (data.view_type == FeedbaseView.TYPE_FEED_NORMAL && !FEED_TYPE_AUDIO.equalsIgnoreCase(data.feedItem.getType())) {
            if (FEED_TYPE_VIDEO.equalsIgnoreCase(data.feedItem.getType())) {
                type = 1;
            } else if (data.feedItem != null && data.feedItem.getListImages() != null && data.feedItem.getListImages().size() == 1) {
                type = 2;
            } else
                type = 3;
        } else
            type = 0;
        // An entry with a ttFeedAd overrides all of that with its own view_type.
        if (data.ttFeedAd != null) {
            type = data.view_type;
        }
        return type + typestart;
    }

    public OnFeedItemClickListenter onFeedItemClickListenter;

    public void setOnFeedItemClickListenter(OnFeedItemClickListenter onFeedItemClickListenter) {
        this.onFeedItemClickListenter = onFeedItemClickListenter;
    }

    public interface OnFeedItemClickListenter {
        void onItemClick(int pos);
    }
}
