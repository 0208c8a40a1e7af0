/*
 * Builds the channel tabs from the server's channel list, then loads the chosen channel's videos
 * into one list whose rows can host a player. At most one PlayerModel exists at a time, in
 * mPlayerModel; each path that replaces the list, starts another video, scrolls the playing row
 * away or destroys the view releases it first. mView doubles as an alive flag: network callbacks
 * return early once onDestroyView has cleared it, and mChannelId drops replies for a channel that
 * is no longer selected.
 */
package com.draralio.sdk.ui.category;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralio.sdk.entity.ChannelList;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.YLFeedRequest;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.feed.InnerViewHolder;
import com.draralio.sdk.ui.feed.MediaViewHolder;
import com.draralio.sdk.ui.video.feedsytle.PlayerModel;
import com.draralio.sdk.uibase.ui.BaseFragment;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel page: the SDK's channels (getChannels) as tabs over the chosen channel's videos
 * (feedList), a tapped row playing in place. Playback pauses when the page is paused or hidden.
 */
public class ChannelFragment extends BaseFragment implements MultiAdapter.OnItemClickListener {

    private View mView;
    private LinearLayout mTabs;
    private RecyclerView mRecyclerView;
    private MultiAdapter mAdapter;
    private final List<Object> mList = new ArrayList<>();
    private List<ChannelList.Channel> mChannels = new ArrayList<>();
    /**
     * The channel selected last; a feed reply for any other channel is dropped.
     */
    private String mChannelId;
    /**
     * The player bound to the row that is playing, or null when nothing plays.
     */
    private PlayerModel mPlayerModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.yl_fragment_channel, container, false);
        mTabs = mView.findViewById(R.id.yl_channel_tabs);
        mRecyclerView = mView.findViewById(R.id.yl_channel_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MultiAdapter();
        mAdapter.register(getViewHolder());
        mAdapter.set(mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A row leaving the window stops playback only when its video is the one playing;
                // other rows detach without effect.
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (holder instanceof InnerViewHolder && mPlayerModel != null
                        && mPlayerModel.checkPlaying(((InnerViewHolder) holder).mMediaInfo.getVideo_id())) {
                    release();
                }
            }
        });
        loadChannels();
        return mView;
    }

    /** The row of a video; a caller's page may give its own. */
    protected MediaViewHolder getViewHolder() {
        return new MediaViewHolder();
    }

    private void loadChannels() {
        YLFeedRequest.instance().getChannels(new NSubscriber<ChannelList>() {
            @Override
            public void onNext(ChannelList result) {
                // An empty or failed channel list leaves the page as it was, with no tabs and no
                // feed.
                if (mView == null || result == null || result.getData() == null || result.getData().isEmpty()) return;
                mChannels = result.getData();
                // Cleared so that a second load does not double the tabs; tab i is built from
                // mChannels entry i, and select relies on that pairing.
                mTabs.removeAllViews();
                for (final ChannelList.Channel channel : mChannels) {
                    TextView tab = new TextView(getContext());
                    tab.setText(channel.getName());
                    tab.setTextSize(16);
                    tab.setGravity(Gravity.CENTER);
                    tab.setPadding(30, 0, 30, 0);
                    tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            select(channel.getId());
                        }
                    });
                    mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // The first channel opens by default; the guard above ensures there is one.
                select(mChannels.get(0).getId());
            }
        });
    }

    private void select(final String channelId) {
        mChannelId = channelId;
        // Colours tabs by index, pairing child i with mChannels entry i in the order loadChannels
        // built them.
        for (int i = 0; i < mChannels.size(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(
                    mChannels.get(i).getId().equals(channelId) ? Color.RED : Color.DKGRAY);
        }
        YLFeedRequest.instance().feedList(channelId, 2, new NSubscriber<MediaList>() {
            @Override
            public void onNext(MediaList result) {
                // Replies may arrive out of order: if channel A is chosen and then B, A's late
                // reply fails the mChannelId check and is ignored.
                if (mView == null || !channelId.equals(mChannelId) || result == null || result.getData() == null) return;
                // Released before the rows are replaced, since the player lives inside a row that
                // is about to be rebound.
                release();
                mList.clear();
                mList.addAll(result.getData());
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Only rows that have a player area can play; taps on other rows do nothing.
        if (!(holder instanceof InnerViewHolder)) return;
        InnerViewHolder row = (InnerViewHolder) holder;
        // Any earlier video is stopped first, so two rows never play at once.
        release();
        mPlayerModel = new PlayerModel(row.mPlayerLayout, row.mCpLayout);
        mPlayerModel.play(row.mMediaInfo, null);
    }

    private void release() {
        // Does nothing when no player exists, and leaves mPlayerModel null either way.
        if (mPlayerModel != null) mPlayerModel.release();
        mPlayerModel = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mPlayerModel == null) return;
        // Pauses when hidden and resumes the same player when shown again.
        if (hidden) mPlayerModel.pause();
        else mPlayerModel.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses but keeps the player, so its row stays bound to it.
        if (mPlayerModel != null) mPlayerModel.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and clears mView so that network replies arriving later return
        // early.
        release();
        mView = null;
    }
}
