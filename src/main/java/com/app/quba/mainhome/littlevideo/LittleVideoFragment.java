/*
 * Shows short videos in a two-column staggered grid with swipe-to-refresh. The root view is built
 * once, and on that first build the list is wired and data is requested. A request first loads the
 * channel list if it is empty, then fetches the first channel's feed. Each feed reply is mapped
 * from MediaInfo to VideoEntity and handed to the adapter, and the refresh spinner then stops; an
 * error only stops the spinner.
 */
package com.app.quba.mainhome.littlevideo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.mainhome.littlevideo.adapter.LittleVideoAdapter;
import com.app.quba.mainhome.littlevideo.api.LittleVideoAPIHelper;
import com.app.quba.mainhome.littlevideo.bean.BaseEntity;
import com.app.quba.mainhome.littlevideo.bean.LiveEntity;
import com.app.quba.mainhome.littlevideo.bean.VideoEntity;
import com.app.quba.mainhome.littlevideo.logic.RefreshState;
import com.app.quba.mainhome.littlevideo.recycler.IndexItemDecoration;
import com.app.quba.mainhome.littlevideo.recycler.IndexStaggeredGridLayoutManager;
import com.app.quba.view.VSwipeRefreshLayout;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;

import java.util.ArrayList;
import java.util.List;

import net.velmenex.tv.common.lib.utils.CommonUtils;
import net.velmenex.tv.common.lib.utils.LogUtils;

public class LittleVideoFragment extends IndexBaseFragment {

    private RecyclerView mRecyclerView;
    private LittleVideoAdapter mAdapter;
    private IndexStaggeredGridLayoutManager mStaggeredManager;
    private VSwipeRefreshLayout mVSwipeRefreshLayout;
    /**
     * Removal animation time for the item animator, in milliseconds.
     */
    private static final int ITEM_ANIMATION_TIME = 200;
    /**
     * Gap between grid items in dp, turned into pixels for the item decoration.
     */
    private static final int SPAN_PADDING_DP = 2;
    private static final int SPAN_COUNT = 2;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFloatWindowShow(true);
        // The view is kept across view recreations. When reused, it is first taken out of its old
        // parent, since a view can have only one parent.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_little_video,null);
            initView();
            initListener();
            // 2 marks the first load; swipe refresh passes 1.
            requestData(2);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    private void requestData(final int actionFrom) {
        // The channels come first: the grid shows the first channel's videos.
        if (LittleVideoAPIHelper.mChannelList.getData() == null || LittleVideoAPIHelper.mChannelList.getData().isEmpty()) {
            LittleVideoAPIHelper.getChannels(new Runnable() {
                @Override
                public void run() {
                    // After the channel fetch, an empty list ends the refresh; otherwise the
                    // request runs again and now goes straight to the feed, so a fetch that still
                    // yields nothing does not loop.
                    if (LittleVideoAPIHelper.mChannelList.getData() == null || LittleVideoAPIHelper.mChannelList.getData().isEmpty()) stopRefresh();
                    else requestData(actionFrom);
                }
            });
            return;
        }
        //1，刷新    2，默认首次进入
        LittleVideoAPIHelper.getFeedList(LittleVideoAPIHelper.mChannelList.getData().get(0).getId(), actionFrom, new NSubscriber<MediaList>() {
            @Override
            public void onError(Throwable e) {
                stopRefresh();
                LogUtils.i("ymc", "getChannels   onError");
            }

            @Override
            public void onNext(MediaList mediaList) {
                super.onNext(mediaList);
                LogUtils.i("ymc", "getChannels   success  " + mediaList);
                // The mapped list goes to the adapter first, then the spinner stops.
                setData(getDataList(mediaList));
                stopRefresh();
            }
        });
    }

    private void initListener() {
        mRecyclerView.addItemDecoration(new IndexItemDecoration(CommonUtils.dip2px(mContext, SPAN_PADDING_DP)));
        // Two vertical columns; GAP_HANDLING_NONE keeps items where they were laid out instead of
        // moving them to fill gaps between columns.
        mStaggeredManager = new IndexStaggeredGridLayoutManager(SPAN_COUNT,
                StaggeredGridLayoutManager.VERTICAL);
        mStaggeredManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(mStaggeredManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.getItemAnimator().setRemoveDuration(ITEM_ANIMATION_TIME);
        mRecyclerView.getLayoutManager().setItemPrefetchEnabled(false);  // 禁用预加载
        mAdapter = new LittleVideoAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        // A swipe repeats the request with action 1, marking it as a refresh.
        mVSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(1);
            }
        });
    }

    @Override
    public void frResume() {

    }

    @Override
    public void frPause() {

    }

    @Override
    public void render(boolean isInit) {

    }

    @Override
    public void refresh(boolean isSwipe, RefreshState state) {

    }

    @Override
    public String getChannelId() {
        return null;
    }

    private void initView() {
        mVSwipeRefreshLayout = (VSwipeRefreshLayout) mRootView.findViewById(R.id.swiperefreshlayout);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyvlerview);
    }

    /**
     * Maps each MediaInfo to a VideoEntity: the video id, title, H5 url as play url, image as
     * cover, play and like counts, and the provider avatar as poster when a provider exists. A
     * null list or null data gives an empty list, never null.
     */
    public static List<VideoEntity> getDataList(MediaList mediaList) {
        List<VideoEntity> videoEntities = new ArrayList<>();
        if(mediaList != null && mediaList.getData() != null) {
            for (int i = 0; i < mediaList.getData().size(); i++) {
                MediaInfo mediaInfo = mediaList.getData().get(i);
                VideoEntity videoEntity = new VideoEntity();
                videoEntity.id = mediaInfo.getVideo_id();
                videoEntity.title = mediaInfo.getTitle();
                videoEntity.playurl = mediaInfo.getH5_url();
                videoEntity.coverUrl = mediaInfo.getImage();

                videoEntity.playCntEntity = new VideoEntity.PlayCntEntity();
                videoEntity.playCntEntity.count = mediaInfo.getPlay_num();
                videoEntity.likeEntity = new VideoEntity.LikeEntity();
                videoEntity.likeEntity.count = mediaInfo.getLike_num();
                videoEntity.liveEntity = new LiveEntity();

                if(mediaInfo.getProvider() != null)
                videoEntity.liveEntity.poster = mediaInfo.getProvider().getAvatar();
                videoEntities.add(videoEntity);
            }
            return videoEntities;
        }else {
            return videoEntities;
        }
    }

    /**
     * Data arriving before initListener has made the adapter is dropped.
     */
    public void setData(List<? extends BaseEntity> videoEntities) {
        if (mAdapter != null)
        mAdapter.setLists(videoEntities);
    }

    /**
     * Does nothing before initView has found the layout.
     */
    private void stopRefresh(){
        if (mVSwipeRefreshLayout != null){
            mVSwipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    protected String getPageId() {
        return "p_quba_tab_video"; //小视频页面
    }
}
