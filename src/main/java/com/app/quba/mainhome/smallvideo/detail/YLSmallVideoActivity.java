/*
 * Shows short videos one per screen in a vertical RecyclerView that snaps page by page, starting
 * at the position passed in the launch intent and fetching pages of ten items from YLFeedRequest.
 * Each fetch fills tempVideoAdList, hands it to AdManager to insert draw ads, then merges it into
 * mVideoList, the list the wrapped YLListVideoAdapter reads directly. When scrolling settles on a
 * new item, handlePlay releases every player and starts the snapped one or shows the cellular-data
 * dialog, and prestrainLoad fetches more when the end is near. A connectivity receiver, registered
 * in onResume and unregistered in onPause, switches between the list and an error layout and
 * starts or stops playback, while attach and detach callbacks time each item's exposure.
 */
package com.app.quba.mainhome.smallvideo.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;

import com.app.quba.R;
import com.app.quba.ad.AdManager;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.feed.feedholder.FeedViewTypeFactory;
import com.app.quba.feed.feedholder.itemholder.SmallVideoHolder;
import com.app.quba.floatwindow.FloatWindowManager;
import com.app.quba.loadmore.AutoLoadMoreAdapter;
import com.app.quba.mainhome.smallvideo.YLSmallVideoEventReport;
import com.app.quba.mainhome.smallvideo.bean.VideoAdEntity;
import com.app.quba.mainhome.smallvideo.detail.adapter.YLListVideoAdapter;
import com.app.quba.mainhome.smallvideo.red.RedUtils;
import com.app.quba.utils.AccountUtils;
import com.app.quba.utils.FixMemLeak;
import com.app.quba.utils.LogOut;
import com.app.quba.utils.StatuBarUtils;
import com.app.quba.view.CustomLinearLayoutManager;
import com.app.quba.view.VSwipeRefreshLayout;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.YLFeedRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.velmenex.tv.common.lib.utils.NetworkUtils;

public class YLSmallVideoActivity extends QubaBaseActivity {

    private static final String TAG = "SmallVideoActivity";
    /**
     * The same list instance is handed to YLListVideoAdapter, so every clear or addAll here must
     * be followed by notifyDataSetChanged on the recycler's adapter.
     */
    private List<FeedAdDataEntity> mVideoList;
    private RecyclerView mRecyclerView;
    private PagerSnapHelper snapHelper;
    private CustomLinearLayoutManager layoutManager;
    /**
     * Index of the item to show first, read from the "position" extra; stays 0 when the extra is
     * absent.
     */
    private int mInitPosition;
    private VSwipeRefreshLayout mSwipeRefresh;
    private YLListVideoAdapter mVideoAdapter;
    private AutoLoadMoreAdapter mAutoLoadMoreAdapter;
    private LinearLayout mNetwrokErrorLayout;
    /**
     * Set by prestrainLoad to keep scroll-triggered loads from stacking; cleared together with
     * isLoading in handleStatus.
     */
    private boolean isLoadingMore = false;
    /**
     * True from the start of loadData until handleStatus(false); while set, further loads are
     * ignored and touches on the list are swallowed.
     */
    private boolean isLoading;
    /**
     * The item view the snap helper last settled on, used to skip replaying when a scroll ends on
     * the same item.
     */
    private View mCurrentView;
    /**
     * Reused buffer for one fetched batch: cleared on every successful response, filled, given to
     * AdManager, then copied into mVideoList.
     */
    private ArrayList<FeedAdDataEntity> tempVideoAdList;

    /**
     * Passes the list as a Serializable extra, so its elements must be serializable for the intent
     * to be delivered.
     */
    public static void enterSmallVideoActivity(Context context, int position, ArrayList dataList) {
        if (context == null) return;
        Intent sv = new Intent(context, YLSmallVideoActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            sv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (dataList != null) {
            sv.putExtra("VideoList", dataList);
        }
        sv.putExtra("position", position);
        context.startActivity(sv);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These settings are made before super.onCreate so they are already in place while the
        // base class's onCreate runs.
        setShowFloatWindow(true);
        setScene("scene_video");
        isFitSystemWindows = false;
        super.onCreate(savedInstanceState);
        StatuBarUtils.setStatusTextColor(false, YLSmallVideoActivity.this);
        setContentView(R.layout.activity_small_video);
        // handleIntent must run before initView, which builds the adapter from mVideoList and
        // scrolls to mInitPosition; loadData then needs the views and adapters initView creates.
        handleIntent();
        initView();
        loadData(isLoadMore());
        addListener();
    }

    /**
     * Chooses the request mode for the first load: 0 (append) when a list came in with the intent,
     * 2 otherwise; any non-zero mode makes handleDataList replace the list and loadData reset the
     * adapter's start position.
     */
    private int isLoadMore() {
        if (mVideoList != null && mVideoList.size() != 0) {
            return 0;
        }
        return 2;
    }

    private void handleIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                // Unchecked cast; if the extra is missing this yields null, the loop below throws,
                // and the catch leaves mVideoList null so initView creates an empty list.
                mVideoList = (List<FeedAdDataEntity>) getIntent().getExtras().getSerializable("VideoList");
                mInitPosition = getIntent().getExtras().getInt("position");
                for (int i = 0; i < mVideoList.size(); i++) {
                    // Entries without a video entity keep their own view type; all others are
                    // forced to the small-video type.
                    if (mVideoList.get(i).videoAdEntity == null) continue;
                    mVideoList.get(i).view_type = FeedViewTypeFactory.TYPE_APP_VIDEO_SMALL;
                    LogOut.debug(TAG, "title=" + mVideoList.get(i).videoAdEntity.mediaInfo.getTitle());
                }
                LogOut.debug(TAG, "handleIntent mVideoList.size:" + mVideoList.size());
            } catch (Exception e) {
                LogOut.e(TAG, "handleIntent error:" + e.getMessage());
            }
        }
    }

    private void registerNetworkStatus() {
        IntentFilter intentFilter = new IntentFilter();
        //版本适配,7.0以上网络状态变化的广播接收器的注册,只能是动态,且只能添加相对应的一个action
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering also delivers the current
        // state at once and netReceiver runs on every resume.
        registerReceiver(netReceiver, intentFilter);
    }

    /**
     * Besides returning the state, shows the error layout and hides the list when offline, and the
     * reverse when online; the receiver calls it just for this side effect.
     */
    private boolean isNetworkAvailable() {
        boolean result = NetworkUtils.isAvailable(this);
        if (!result) {
            mNetwrokErrorLayout.setVisibility(View.VISIBLE);
            mSwipeRefresh.setVisibility(View.GONE);
        } else {
            mNetwrokErrorLayout.setVisibility(View.GONE);
            mSwipeRefresh.setVisibility(View.VISIBLE);
        }
        return result;
    }

    private void loadData(int isLoadMore) {
        // The network check comes before the isLoading check so the error layout is updated even
        // when a load is already running.
        if (!isNetworkAvailable()) return;
        if (isLoading) return;
        isLoading = true;
        // Refresh and first-load modes show the pull-to-refresh spinner and reset the adapter's
        // start position; append mode (0) shows neither.
        if (isLoadMore != 0) {
            mVideoAdapter.setInitPosition(0);
            mSwipeRefresh.setRefreshing(true);
        }
        try {
            // Requests ten items per call with the mode as first argument; every outcome below
            // ends in handleStatus(false), which is what allows the next load.
            YLFeedRequest.instance().ugcList(isLoadMore, 10, new NSubscriber<MediaList>() {
                @Override
                public void onError(Throwable e) {
                    LogOut.debug(TAG, "getSmallVideoList OnFailed:" + e.getMessage());
                    handleStatus(false);
                    mAutoLoadMoreAdapter.showLoadError();
                }

                @Override
                public void onNext(MediaList mediaList) {
                    super.onNext(mediaList);
                    if (mediaList != null) {
                        try {
                            // A null payload only clears the loading state; unlike the error paths
                            // it does not switch the footer to its error view.
                            if (mediaList.getData() == null) {
                                handleStatus(false);
                                return;
                            }
                            // An empty data list makes get(0) throw, so an empty page goes to the
                            // catch below and shows the load error instead of being merged.
                            LogOut.debug(TAG, "getSmallVideoList onNext:" + mediaList.getData().get(0).toString());
                            tempVideoAdList.clear();
                            for (int i = 0; i < mediaList.getData().size(); i++) {
                                FeedAdDataEntity item = new FeedAdDataEntity(FeedViewTypeFactory.TYPE_APP_VIDEO_SMALL);
                                item.videoAdEntity = new VideoAdEntity(mediaList.getData().get(i));
                                tempVideoAdList.add(item);
                            }
                            // Passes the mode on so the merge step knows whether to replace or
                            // append.
                            fetchDrawFeedAd(isLoadMore);
                        } catch (Exception e) {
                            handleStatus(false);
                            mAutoLoadMoreAdapter.showLoadError();
                            LogOut.e(TAG, "loadData error:" + e.getMessage());
                        }
                    } else {
                        handleStatus(false);
                    }
                }
            });
        } catch (Exception e) {
            handleStatus(false);
            LogOut.e("bobge", "getSmallVideoList error:" + e.getMessage());
        }
    }

    /**
     * Always called with false in this class, so it ends a load: both guards clear and the spinner
     * stops.
     */
    private void handleStatus(boolean b) {
        isLoading = b;
        isLoadingMore = b;
        mSwipeRefresh.setRefreshing(b);
    }

    private void handleDataList(int isLoadMore) {
        try {
            // Example: after a pull-to-refresh (mode 1) with 30 items shown and 10 fetched, the
            // list holds 10; in mode 0 it would hold 40.
            if (isLoadMore != 0) {
                mVideoList.clear();
            }
            mVideoList.addAll(tempVideoAdList);
            // Notifies through the recycler's adapter, the AutoLoadMoreAdapter wrapper, so its
            // footer position is recomputed along with the items.
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mAutoLoadMoreAdapter.finishLoading();
        } catch (Exception e) {
            LogOut.e("bobge", "handleDataList error:" + e.getMessage());
        }
    }

    private void fetchDrawFeedAd(int isLoadMore) {
        // The refreshList callback only re-notifies the adapter; the merge below runs as soon as
        // insertDrawAd returns and does not wait for it.
        AdManager.getInstance().insertDrawAd(AdManager.mAdConfigs, tempVideoAdList, new AdManager.InsertAdRefreshListener() {
            @Override
            public void refreshList() {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        handleStatus(false);
        handleDataList(isLoadMore);
    }

    private void initView() {
        mNetwrokErrorLayout = (LinearLayout) findViewById(R.id.network_error_layout);
        mSwipeRefresh = (VSwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        mSwipeRefresh.setColorSchemeResources(R.color.swiperefreshcolor);
        mRecyclerView = (RecyclerView) findViewById(R.id.small_video_recycler);
        // PagerSnapHelper makes each fling stop on exactly one item, which findSnapView later
        // reports as the current video.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        if (mVideoList == null) {
            mVideoList = new ArrayList<>();
        }
        tempVideoAdList = new ArrayList<>();
        // The adapter keeps a reference to mVideoList, so this list must exist before the adapter
        // is built.
        mVideoAdapter = new YLListVideoAdapter(this, mVideoList);
        mVideoAdapter.setInitPosition(mInitPosition);
        // The recycler gets the wrapper, not the video adapter, so getAdapter() elsewhere returns
        // the wrapper.
        mAutoLoadMoreAdapter = new AutoLoadMoreAdapter(this, mVideoAdapter);
        mRecyclerView.setAdapter(mAutoLoadMoreAdapter);
        //定位到选中的视频
        layoutManager.scrollToPositionWithOffset(mInitPosition, 0);
    }

    private void addListener() {
        mAutoLoadMoreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.OnLoadListener() {
            @Override
            public void onRetry() {
                LogOut.i(TAG, "onRetry ");
                loadData(0);

            }

            @Override
            public void onLoadMore() {
                LogOut.i("bobge", "onLoadMore ");
                loadData(0);
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isLoading) {
                    return true;
                }
                return false;
            }
        });

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                try {
                    //曝光统计开始
                    LogOut.debug("bobge", "onChildViewAttachedToWindow");
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                    if (holder != null) {
                        // Positions at or past mVideoList.size() (such as an extra row added by
                        // the wrapper) are skipped, as are negative positions of holders not yet
                        // bound.
                        int position = holder.getAdapterPosition();
                        if (position >= 0 && mVideoList != null && position < mVideoList.size()) {
                            FeedAdDataEntity feedAdDataEntity = mVideoList.get(position);
                            if (feedAdDataEntity != null && feedAdDataEntity.videoAdEntity != null) {
                                // Marks the start of this item's exposure; exposureImp measures
                                // from this value when the view detaches.
                                feedAdDataEntity.videoAdEntity.explosureTime = System.currentTimeMillis();
                                LogOut.debug(TAG, "曝光统计开始->" + feedAdDataEntity.videoAdEntity.mediaInfo.getTitle());
                            }

                        }
                    }
                } catch (Exception e) {
                    LogOut.e(TAG, "onChildViewAttachedToWindow error:" + e.getMessage());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                LogOut.debug("bobge", "onChildViewDetachedFromWindow");
                //曝光统计结束
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (holder != null) {
                    // Detach ends the exposure period that attach started for the same adapter
                    // position.
                    exposureImp(holder.getAdapterPosition());
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View snapView = snapHelper.findSnapView(layoutManager);
                        // A fling that settles back on the same item must not release and restart
                        // its player.
                        if (snapView == mCurrentView) {
                            return;
                        }
                        mCurrentView = snapView;
                        handlePlay();

                        // Runs after every settle on a new item, so loading ahead is checked once
                        // per page change.
                        prestrainLoad();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 1 replaces the whole list with the new page.
                loadData(1);
            }
        });
        mVideoAdapter.setOnFinishClickListener(new YLListVideoAdapter.OnFinishClickListener() {
            @Override
            public void finish() {
                YLSmallVideoActivity.this.finish();
            }
        });
        //红包回调接口
        RedUtils.getInstance().setNeedUpdateViewListener(new NeedUpdateViewListener(this));
    }

    /**
     * Example: an item that started playing 1200 ms ago and attached 1500 ms ago logs 1200 and
     * 1500 and both timestamps reset to 0; if it had played only 300 ms, or never started
     * (startPlayTime 0), nothing is logged or reset.
     */
    private void exposureImp(int position) {
        //曝光回调
        try {
            if (null == mVideoList) return;
            if (position < 0 || position >= mVideoList.size()) return;
            FeedAdDataEntity feedAdDataEntity = mVideoList.get(position);
            if (feedAdDataEntity != null && feedAdDataEntity.videoAdEntity != null) {
                VideoAdEntity adEntity = feedAdDataEntity.videoAdEntity;
                long explosureDuration = System.currentTimeMillis() - adEntity.explosureTime;
                long playDuration = System.currentTimeMillis() - adEntity.startPlayTime;
                if (playDuration >= 500 && adEntity.startPlayTime > 0) {
                    LogOut.debug("bobge", "曝光统计结束-> @播放时长 = " + playDuration + "&曝光时长 = " + explosureDuration);
                    adEntity.startPlayTime = 0;
                    adEntity.explosureTime = 0;
                }
            }
        } catch (Exception e) {
            LogOut.e(TAG, "exposureImp error:" + e.getMessage());
        }
    }

    /**
     * Layout position of the item that was playing before, used as the source item in the scroll
     * report; starts at 0.
     */
    private int oldPosition = 0;

    private void handlePlay() {
        try {
            //先释放掉之前的播放器
            JZVideoPlayer.releaseAllVideos();
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(mCurrentView);
            // Items that are not SmallVideoHolder, such as ad or footer rows, get no playback, no
            // report, and leave oldPosition unchanged.
            if (holder != null && holder instanceof SmallVideoHolder) {
                //播放当前张的视频
                boolean isPlay = false;
                // Plays at once on Wi-Fi or once the user has dismissed the cellular-data dialog
                // by choosing to continue; otherwise shows that dialog instead.
                if (NetworkUtils.isWifiConnected(this) || JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                    ((SmallVideoHolder) holder).small_video_player.startVideo();
                    RedUtils.getInstance().resetStatus();
                    isPlay = true;
                } else {
                    ((SmallVideoHolder) holder).small_video_player.showWifiDialog();
                }
                if (holder.getLayoutPosition() < mVideoList.size()) {
                    MediaInfo mediaInfo = mVideoList.get(holder.getLayoutPosition()).videoAdEntity.mediaInfo;
                    // Example: moving from position 3 to 4 gives true, from 4 back to 3 gives
                    // false; the same position also gives false.
                    boolean isScrollDown = (oldPosition < holder.getLayoutPosition()) ? true : false;
                    // Reports the previous item's video id together with the new item, so
                    // oldPosition must be updated only after this call.
                    YLSmallVideoEventReport.reportVideoPageScrollOnShowEvent(mVideoList.get(oldPosition).videoAdEntity.mediaInfo.getVideo_id(), mediaInfo, isScrollDown);
                    if (isPlay) {
                        YLSmallVideoEventReport.reportClickPlayEvent(mediaInfo, true);
                    }
                    oldPosition = holder.getLayoutPosition();
                }
            }
        } catch (Exception e) {
            LogOut.e(TAG, "handlePlay error:" + e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void prestrainLoad() {
        // Example with 20 items and a trigger distance of 5: once the last visible position
        // reaches 15, an append load starts unless one is already pending.
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        int load_more_trigger_distance = 5;
        LogOut.debug("bobge", "isLoadMore: " + (lastVisibleItem >= totalItemCount - load_more_trigger_distance) + "isLoadingMore:" + isLoadingMore);
        if (lastVisibleItem >= (totalItemCount - load_more_trigger_distance) && !isLoadingMore) {
            // Set before loadData; if loadData returns early because another load is running, the
            // flag clears when that load ends.
            isLoadingMore = true;
            LogOut.debug("bobge", "addOnScrollListener onLoadMore ");
            loadData(0);
        }
    }

    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    // A null active network is handled like an unavailable one in the else branch.
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    View snapView = snapHelper.findSnapView(layoutManager);
                    RecyclerView.ViewHolder holder = snapView == null ? null : mRecyclerView.getChildViewHolder(snapView);
                    if (info != null && info.isAvailable()) {
                        // 返回当前连接的网络类型
                        String typeName = info.getTypeName();
                        int type = info.getType();
                        // Called for its side effect of hiding the error layout and showing the
                        // list again.
                        isNetworkAvailable();
                        RedUtils.getInstance().netStateChange();
                        // Network types other than Wi-Fi and mobile only update the views and
                        // RedUtils.
                        switch (type) {
                            case ConnectivityManager.TYPE_WIFI:
                                LogOut.debug("bobge", "wifi");
                                //网络是wifi网络的话,自动播放
                                if (holder != null && holder instanceof SmallVideoHolder) {
                                    if (((SmallVideoHolder) holder).small_video_player != null) {
                                        ((SmallVideoHolder) holder).small_video_player.startVideo();
                                    }
                                }
                                break;
                            case ConnectivityManager.TYPE_MOBILE:
                                LogOut.debug("bobge", "有网络");
                                //展示网络提示
                                if (holder != null && holder instanceof SmallVideoHolder) {
                                    if (((SmallVideoHolder) holder).small_video_player != null) {
                                        //判断流量弹框有没有被点击过继续播放
                                        if (!NetworkUtils.isWifiConnected(YLSmallVideoActivity.this)) {
                                            // Only shows the dialog if the user has not already
                                            // accepted playing over mobile data.
                                            if (!JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                                                ((SmallVideoHolder) holder).small_video_player.showWifiDialog();
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        LogOut.debug("bobge", "无网络");
                        // 无网络连接
                        JZVideoPlayer.releaseAllVideos();
                        RedUtils.timerIsRunning = false;
                        isNetworkAvailable();
                    }
                }
            } catch (Exception e) {
                LogOut.e(TAG, "netReceiver error:" + e.getMessage());
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Pairs with the unregister in onPause; because both sit inside try blocks, a failure
            // here skips resuming playback and the float window.
            registerNetworkStatus();
            JZVideoPlayer.goOnPlayOnResume();
            showFloatWindow();
        } catch (Exception e) {
            LogOut.e(TAG, "onResume error:" + e.getMessage());
        }
    }

    private void showFloatWindow() {
        // The float-window timer is resumed only for logged-in users; hideFloatWindow stops it on
        // pause regardless.
        if (!AccountUtils.checkIsLogin()) return;
        RedUtils.getInstance().onResume();
    }

    private void hideFloatWindow() {
        RedUtils.getInstance().stopTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pausing and unregistering here keeps playback and network handling limited to the
            // time the activity is in the foreground.
            JZVideoPlayer.goOnPlayOnPause();
            hideFloatWindow();
            if (netReceiver != null) {
                unregisterReceiver(netReceiver);
            }
        } catch (Exception e) {
            LogOut.e(TAG, "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // backPress runs before super.onDestroy and releaseAllVideos after it, so players are
        // stopped whether or not one was in full screen.
        JZVideoPlayer.backPress();
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
        FixMemLeak.fixHWWindowctrlLeak();
    }

    @Override
    protected String getPageId() {
        return "p_quba_video_detail";
    }


    /**
     * 更新悬浮球界面
     */
    public static class NeedUpdateViewListener implements RedUtils.OnNeedUpdateViewListener {

        /**
         * Weak so the listener held by RedUtils does not keep a destroyed activity alive; updates
         * are dropped once it is collected.
         */
        WeakReference<YLSmallVideoActivity> target;

        public NeedUpdateViewListener(YLSmallVideoActivity activity) {
            this.target = new WeakReference<>(activity);
        }

        /**
         * Forwards every value unchanged to FloatWindowManager together with the live activity.
         */
        @Override
        public void onUpdateView(int watchCount, int totalCount, String desc, int totalTime, int currentProcess, int extcoin, boolean showRedReward) {
            if (target != null && target.get() != null) {
                FloatWindowManager.getInstance().updateView(target.get(), watchCount, totalCount, desc, totalTime, currentProcess, extcoin, showRedReward);
            }
        }

        /**
         * 显示奖励结果toast
         *
         * @param tipsTitle 气泡内容
         * @param reward    钱的额度
         */
        @Override
        public void showRewardToast(String tipsTitle, String reward) {
            if (target != null && target.get() != null) {
            }
        }
    }

}
