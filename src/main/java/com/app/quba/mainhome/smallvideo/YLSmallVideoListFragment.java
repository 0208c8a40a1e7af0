/*
 * Shows a two-column staggered grid of small videos fetched page by page from YLFeedRequest, with
 * pull-to-refresh, automatic load-more and a network error view. loadData is guarded by isLoading
 * and wraps each response item as a FeedAdDataEntity in tempVideoAdList. fetchDrawFeedAd then
 * appends that batch to mVideoList, which the grid adapter shares, and notifies the wrapping
 * AutoLoadMoreAdapter. Clicking an item opens YLSmallVideoActivity with a window of up to 20
 * neighbouring items. Visibility and pause events start and stop the shared RedUtils timer and
 * point its listener at the host QubaHomeActivity's floating window.
 */
package com.app.quba.mainhome.smallvideo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.feed.feedholder.FeedViewTypeFactory;
import com.app.quba.floatwindow.FloatWindowFragment;
import com.app.quba.floatwindow.FloatWindowManager;
import com.app.quba.loadmore.AutoLoadMoreAdapter;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.feedflow.FeedFlowFragment;
import com.app.quba.mainhome.smallvideo.adapter.VideoGridAdapter;
import com.app.quba.mainhome.smallvideo.bean.VideoAdEntity;
import com.app.quba.mainhome.smallvideo.detail.YLSmallVideoActivity;
import com.app.quba.mainhome.smallvideo.red.RedUtils;
import com.app.quba.utils.LogOut;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.YLFeedRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.velmenex.tv.common.lib.utils.NetworkUtils;

/**
 * 小视频列表展示
 */
public class YLSmallVideoListFragment extends FloatWindowFragment {

    private static final String TAG = YLSmallVideoListFragment.class.getSimpleName();

    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Set while a request is in flight; loadData returns early while it is set, so a refresh
     * pulled during a load-more is dropped, not queued. Only handleStatus clears it.
     */
    private boolean isLoading;

    private RecyclerView mVideoRv;
    private View mNetwrokErrorLayout;
    private VideoGridAdapter mVideoListAdapter;

    private AutoLoadMoreAdapter mAutoLoadMoreAdapter;
    /**
     * Shared by reference with VideoGridAdapter and never reassigned, so every clear and addAll
     * here is what the adapter renders.
     */
    private List<FeedAdDataEntity> mVideoList;
    /**
     * Holds only the latest response page; it is cleared at the start of each successful response,
     * then appended to mVideoList.
     */
    private ArrayList<FeedAdDataEntity> tempVideoAdList;

    /**
     * True once the tab has been visible, so the hidden branch stops the timer only after a
     * visible period and not on an initial false hint.
     */
    private boolean hasStarted = false;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogOut.debug(TAG, "setUserVisibleHint " + isVisibleToUser);
        if (isVisibleToUser) {// 切换到用户可见
            hasStarted = true;
            showFloatWindow();
        } else {// 切换到用户不可见
            if(hasStarted){
                hasStarted = false;
                LogOut.debug(TAG,"结束界面");
                LogOut.debug("bobge","YLSmallVideoListFragment onPause");
                hideFloatWindow();
            }
        }
    }

    public static YLSmallVideoListFragment newInstance() {
        return new YLSmallVideoListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setFloatWindowShow(true);
        View contentView = inflater.inflate(R.layout.fragment_small_video_list, container, false);
        // initViews must run first, because loadData uses mRefreshLayout, mVideoList and
        // mAutoLoadMoreAdapter, which it creates.
        initViews(contentView);

        loadData(2);

        addListener();
        return contentView;
    }

    /**
     * 拉取视频列表
     *
     * @param loadType loadType 0-上拉加载更多 1-下拉刷新 2-首次加载
     */
    private void loadData(final int loadType) {

        // The network check runs even when a load is already in flight, and it also swaps the
        // error view and list visibility as a side effect.
        if (!isNetworkAvailable() || isLoading) {
            return;
        }
        isLoading = true;
        // Load-more (type 0) relies on the AutoLoadMoreAdapter footer for feedback, so only
        // refresh (1) and first load (2) show the swipe spinner.
        if(loadType!=0){
            mRefreshLayout.setRefreshing(true);
        }
        try {
            // Requests 10 items for this load type; each callback path below ends in
            // handleStatus(false), which releases isLoading.
            YLFeedRequest.instance().ugcList(loadType, 10,new NSubscriber<MediaList>() {

                @Override
                public void onError(Throwable e) {
                    LogOut.debug(TAG, "getSmallVideoList OnFailed:" + e.getMessage());
                    handleStatus(false);
                    // Puts the load-more footer into its error state; its retry callback calls
                    // loadData(0).
                    mAutoLoadMoreAdapter.showLoadError();
                }

                @Override
                public void onNext(MediaList data) {
                    super.onNext(data);
                    if(data ==null){
                        handleStatus(false);
                        return;
                    }
                    try {
                        if (data ==null || data.getData() == null) {
                            handleStatus(false);
                            return;
                        }
                        // Refresh and first load replace the list only once a non-null page has
                        // arrived, so a request error leaves the old items on screen.
                        if(loadType!=0){
                            mVideoList.clear();
                        }
                        tempVideoAdList.clear();
                        for (int i = 0; i < data.getData().size(); i++) {
                            FeedAdDataEntity entity = new FeedAdDataEntity(FeedViewTypeFactory.TYPE_APP_VIDEO_SMALL_LIST);
                            VideoAdEntity videoAdEntity = new VideoAdEntity(data.getData().get(i));
                            // This index is within the current page only: after a load-more the
                            // new items start again at 0, so it does not match the item's position
                            // in mVideoList.
                            videoAdEntity.poistion = i;
                            entity.videoAdEntity = videoAdEntity;
                            tempVideoAdList.add(entity);
                        }
                        fetchDrawFeedAd();

                    } catch (Exception e) {
                        // One bad item aborts the whole page and nothing is appended, although a
                        // refresh may already have cleared mVideoList.
                        handleStatus(false);
                        mAutoLoadMoreAdapter.showLoadError();
                        LogOut.e(TAG, "loadData error:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Covers a synchronous failure while issuing the request, so isLoading is not left
            // stuck at true.
            handleStatus(false);
            mAutoLoadMoreAdapter.showLoadError();
            LogOut.e(TAG, "getSmallVideoList error:" + e.getMessage());
        }
    }

    /**
     * 将本次拉取的数据追加到列表并刷新
     */
    private void fetchDrawFeedAd() {
        handleStatus(false);
        // Appends the page after the existing items in response order; for a refresh the list was
        // cleared just before.
        mVideoList.addAll(tempVideoAdList);
        // getAdapter() returns the AutoLoadMoreAdapter wrapper set in initViews, not
        // mVideoListAdapter.
        mVideoRv.getAdapter().notifyDataSetChanged();
        mAutoLoadMoreAdapter.finishLoading();
    }

    /**
     * Keeps isLoading and the swipe spinner in step; every completion path calls it with false.
     */
    private void handleStatus(boolean status) {
        isLoading = status;
        mRefreshLayout.setRefreshing(status);
    }

    private void initViews(View contentView) {
        mRefreshLayout = contentView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);
        mVideoRv = contentView.findViewById(R.id.rv_video_list);
        mNetwrokErrorLayout = contentView.findViewById(R.id.network_view);

        // Two vertical staggered columns; the same manager is also handed to the grid adapter.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        mVideoRv.setLayoutManager(staggeredGridLayoutManager);
        mVideoRv.addItemDecoration(new GridDividerItemDecoration(4, Color.WHITE));
        mVideoList = new ArrayList<>();
        tempVideoAdList = new ArrayList<>();
        mVideoListAdapter = new VideoGridAdapter(getActivity(), mVideoList);
        mVideoListAdapter.setLayoutManager(staggeredGridLayoutManager);
        // Wraps the grid adapter so the RecyclerView gets the load-more footer and its load and
        // retry callbacks.
        mAutoLoadMoreAdapter = new AutoLoadMoreAdapter(getActivity(), mVideoListAdapter);
        mVideoRv.setAdapter(mAutoLoadMoreAdapter);
    }

    private void addListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }
        });
        mAutoLoadMoreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.OnLoadListener() {
            @Override
            public void onRetry() {
                LogOut.debug(TAG, "onRetry ");
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                LogOut.debug(TAG, "onLoadMore ");
                loadData(0);
            }
        });
        mVideoListAdapter.setOnItemClickListener(new VideoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                List<FeedAdDataEntity> smallVideoEntityList = mVideoListAdapter.getmSmallVideoEntityList();
                ArrayList<FeedAdDataEntity> tempSmallVideoList = new ArrayList<>();
                SparseArray<List<VideoAdEntity>> adMap = new SparseArray<>();
                // 以点击位置为中心截取最多20条传给详情页
                int startPosition = position < 10 ? 0 : position - 5;
                // Example: clicking position 12 of 40 items gives start 7; since 40 - 7 = 33 > 20
                // the end is 27, so items 7 to 26 are copied. Clicking position 3 of 15 gives
                // start 0 and end 15.
                int size = (smallVideoEntityList.size() - startPosition > 20) ? (startPosition + 20) :
                        smallVideoEntityList.size();
                LogOut.debug("bobge","startPosition="+startPosition+"size="+size);
                for (int i = startPosition; i < size; i++) {
                    tempSmallVideoList.add(smallVideoEntityList.get(i));
                }
                // The index is relative to the copied window, e.g. 12 - 7 = 5 in the example
                // above.
                YLSmallVideoActivity.enterSmallVideoActivity(getActivity(), position - startPosition, tempSmallVideoList);
            }
        });
        // The cast needs the host to be QubaHomeActivity. showFloatWindow later replaces this
        // listener with this class's own NeedUpdateViewListener.
        RedUtils.getInstance().setNeedUpdateViewListener(new FeedFlowFragment.NeedUpdateViewListener((QubaHomeActivity) getActivity()));
    }

    /**
     * Set by onPause, so onResume can tell a return from the background apart from the first
     * resume.
     */
    private boolean isPaused = false;

    /**
     * 判断网络是否可用
     */
    private boolean isNetworkAvailable() {
        // When offline, shows the error view instead of the list and makes a tap on it retry as a
        // first load (type 2).
        if (!NetworkUtils.isAvailable(getActivity())) {
            mNetwrokErrorLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);

            mNetwrokErrorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(2);
                }
            });
            return false;
        }
        mRefreshLayout.setVisibility(View.VISIBLE);
        mNetwrokErrorLayout.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogOut.debug(TAG, "onresume");
        // isPaused stops the first onResume from starting the timer a second time.
        // setUserVisibleHint already handles showing the tab. A hidden tab leaves the shared timer
        // to the tab on screen.
        if (isPaused) {
            isPaused = false;
            if (getUserVisibleHint()) {
                showFloatWindow();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogOut.debug(TAG, "onPause");
        isPaused = true;
        // Stops the shared timer on every pause, whether or not this tab is the visible one.
        hideFloatWindow();
    }


    private void showFloatWindow(){
        LogOut.debug("TTDrawFeedAd","smallVideoListFragment startTimer");
        LogOut.debug(TAG,"开始界面");
        // RedUtils is a singleton, so each time this tab becomes active it sets the red type and
        // listener again before resuming the timer.
        RedUtils.getInstance().setRedType(RedUtils.VIDEO_RED_TYPE);
        RedUtils.getInstance().firstCheck();
        RedUtils.getInstance().setNeedUpdateViewListener(new NeedUpdateViewListener((QubaHomeActivity) getActivity()));
        LogOut.debug("bobge","YLSmallVideoListFragment onResume");
        RedUtils.getInstance().onResume();
    }

    private void hideFloatWindow(){
        RedUtils.getInstance().stopTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy, cancels and ends the shared RedUtils session.
        RedUtils.getInstance().cancleTime();
        RedUtils.getInstance().end();
    }

    @Override
    protected String getPageId() {
        return "p_quba_tab_video";
    }

    /**
     * The weak reference lets the RedUtils singleton hold this listener without keeping the
     * activity reachable; once the activity is collected, updates are skipped.
     */
    public static class NeedUpdateViewListener implements RedUtils.OnNeedUpdateViewListener {
        WeakReference<QubaHomeActivity> target;

        public NeedUpdateViewListener(QubaHomeActivity qubaHomeActivity) {
            this.target = new WeakReference<QubaHomeActivity>(qubaHomeActivity);
        }

        @Override
        public void onUpdateView(int watchCount, int totalCount, String desc, int totalTime, int currentProcess,
                                 int extcoin, boolean showRedReward) {
            LogOut.debug("RedUtils","NeedUpdateViewListener onUpdateView");
            if (target != null && target.get() != null) {
                LogOut.debug("RedUtils","NeedUpdateViewListener onUpdateView2");
                FloatWindowManager.getInstance().updateView(target.get(), watchCount, totalCount, desc, totalTime, currentProcess, extcoin, showRedReward);
            }

        }

        @Override
        public void showRewardToast(String title, String subTitle) {
            if (target != null && target.get() != null) {
            }

        }
    }

}
