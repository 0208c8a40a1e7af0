/*
 * Shows a vertically paged video feed that snaps to one item at a time and plays the item the list
 * settles on through a single PlayerModel field. The presenter owns the list. onActivityCreated
 * passes it an optional "list" argument, starts the first load and binds its list to a
 * MultiAdapter wrapped in a LoadMoreAdapter, and the presenter then calls back notifyDataChanged,
 * notifyItemChange, showError and play. Every lifecycle and visibility hook recomputes isPageShow
 * and then pauses, resumes or lazily creates the player. InnerUserCallback sends player events to
 * an optional outside UserCallback before handling them on the item's own views.
 */
package com.draralio.sdk.ui.littlevideo;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleVideoAdViewHolder;
import com.draralio.sdk.ui.comment.CommentManagerHelper;
import com.draralio.sdk.ui.comment.FragmentUtil;
import com.draralio.sdk.ui.comment.list.CommentFragment;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.ui.configs.ShareCallback;
import com.draralio.sdk.uibase.ui.BaseFragment;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;

public class LittleVideoFragment extends BaseFragment implements LittleVideoContract.View,
        MultiAdapter.OnViewWindowListener {

    private static final String TAG = "LittleVideoFragment";
    private Context mContext;
    private UserCallback mUserCallback;
    /**
     * Set in onResume and cleared in onPause; one of the four conditions isPageShow needs.
     */
    private boolean isResume;
    /**
     * Starts true, so a fragment that never receives setUserVisibleHint still counts as visible.
     */
    private boolean isVisibleToUser = true;
    private ArrayList mOldList;  //单视频流额外传入的一个数据
    private RecyclerView mRecycler;
    private MultiAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreAdapter mLoadMoreAdapter;
    private LoadingView mLoadingView;
    private LoadMoreView mLoadMoreView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Adapter position of the item last passed to play, 0 until then; playNext advances it and
     * resumePlayer restarts it.
     */
    private int mCurrentPosition;
    private boolean mIsHidden;
    /**
     * The active player; it is null before the first delayed play runs and after releasePlayer, so
     * every pause and resume path checks it.
     */
    private PlayerModel mPlayerModel;
    private ShareCallback mShareCallback;
    /**
     * Main-thread handler created in onActivityCreated; notifyDataChanged posts adapter refreshes
     * through it.
     */
    private Handler mHandler;
    /**
     * Container for CommentFragment, made visible on a comment tap and sized full width by 400 dp
     * in initViews.
     */
    private View mCommentParent;

    /**
     * The presenter is built in onActivityCreated instead, so one passed in here is ignored.
     */
    @Override
    public void setPresenter(LittleVideoContract.Presenter presenter) {

    }

    /**
     * 创建一个新的单视频演示
     */
    public static LittleVideoFragment newInstance() {
        return new LittleVideoFragment();
    }

    /**
     * 传入一个list集合并创建一个新的视频流
     */
    public static Fragment newInstance(ArrayList list) {
        // The list is stored as Serializable under "list", the same key onActivityCreated reads
        // back.
        LittleVideoFragment littleVideoFragment = new LittleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        littleVideoFragment.setArguments(bundle);
        return littleVideoFragment;
    }

    private LittleVideoContract.Presenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for views, the presenter and toasts; onActivityCreated casts it to Activity.
        this.mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // A hint can arrive before onResume; isPageShow is then false, so the call only pauses,
        // which does nothing without a player.
        if (!isPageShow()) {
            pausePlayer();
        } else {
            resumePlayer();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yl_fragment_little_video, container, false);
        initViews(view);
        initListener();
        return view;
    }

    private void initViews(View view) {
        mCommentParent = view.findViewById(R.id.parent_comment);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecycler = (RecyclerView) view.findViewById(R.id.rv_video);
        // A vertical LinearLayoutManager plus the PagerSnapHelper below make each fling settle on
        // one item, which the scroll listener then plays.
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.setHasFixedSize(true);

        // Two items ahead are prefetched so the next video's view can be bound before the user
        // swipes to it.
        mLayoutManager.setItemPrefetchEnabled(true);
        mLayoutManager.setInitialPrefetchItemCount(2);

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecycler);

        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        // Hidden at start; only showError or a retry brings it back.
        mLoadingView.dismiss();

        mAdapter = new MultiAdapter();
        //  holder 配置
        LittleVideoViewHolder holder = LittleVideoConfig.getInstance().getViewHolder();
        // A holder supplied through LittleVideoConfig replaces the default, but the fragment still
        // installs its own layout manager and comment and share listeners on it.
        if (holder == null) holder = new LittleVideoViewHolder();
        holder.setLayoutManager(mLayoutManager);

        holder.setCommentListener(new LittleVideoViewHolder.LittleVideoCommentListener() {
            @Override
            public void onClickComment(MediaInfo mediaInfo) {
                // Reveals the comment container and replaces whatever fragment it holds with one
                // for this video's id.
                mCommentParent.setVisibility(View.VISIBLE);
                CommentFragment fragment = CommentFragment
                        .newInstance(mediaInfo.getVideo_id());
                FragmentUtil
                        .replace(R.id.parent_comment, getFragmentManager(), fragment);
            }
        });

        holder.setShareListener(mShareCallback);

        mAdapter.register(holder);

        // Ad items get their own holder type, which never gets a player in play; playNext scrolls
        // past them.
        mAdapter.register(new LittleVideoAdViewHolder());

        mLoadMoreView = new LoadMoreView(mContext);

        // The LoadMoreAdapter wraps mAdapter and is the one attached to the RecyclerView, so
        // notifications go to it.
        mLoadMoreAdapter = new LoadMoreAdapter(mAdapter, mLoadMoreView);

        mLoadMoreAdapter.setPreLoadNum(2); // 提前2个item加载更多

        // The cast requires the container's layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCommentParent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = FSScreen.dip2px(400);
        mCommentParent.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHandler = new Handler();
        // Created here, after the views exist, because it needs the Activity; refresh and playNext
        // return early while it is still null.
        mPresenter = new LittleVideoPresenter((Activity) mContext, this);
        // When the list factory supplied items, the presenter starts from them before the first
        // load.
        if (getArguments() != null) {
            Object obj = getArguments().get("list");
            if (obj != null && obj instanceof ArrayList) {
                mOldList = (ArrayList) obj;
                mPresenter.setList(mOldList);
            }
        }
        // Same arguments as retry and refresh; pull-to-refresh uses (false, true) and load-more
        // uses (false, false).
        mPresenter.loadData(true, true);
        // 适配器绑定数据
        mAdapter.set(mPresenter.getList());
        mRecycler.setAdapter(mLoadMoreAdapter);
    }

    private void initListener() {
        mAdapter.setViewWindowListener(this);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadData(false, true);
            }
        });

        mLoadMoreView.setClickLisener(new LoadMoreView.ClickListener() {
            @Override
            public void onClick() {
                // The footer switches to loading before the request, as a tap here retries a page
                // load.
                mLoadMoreView.show(LoadMoreView.Type.LOADING);
                mPresenter.loadData(false, false);
            }
        });

        mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mLoadingView.show();
                mPresenter.loadData(true, true);
            }
        });

        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadData(false, false);
            }

            @Override
            public boolean hasMoreData() {
                return mPresenter.hasMoreData();
            }

            @Override
            public boolean noData() {
                // A null or empty presenter list counts as no data for the footer.
                return mPresenter.getList() == null || mPresenter.getList().size() <= 0;
            }

            @Override
            public void load(int which) {
                // Codes 1, 2 and 3 show the loading footer, show the no-data footer and hide the
                // footer; any other code changes nothing.
                switch (which) {
                    case 1:
                        mLoadMoreView.show(LoadMoreView.Type.LOADING);
                        break;
                    case 2:
                        mLoadMoreView.show(LoadMoreView.Type.NODATA);
                        break;
                    case 3:
                        mLoadMoreView.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        mAdapter.setOnItemClickListener(new MultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int pos) {
                // Only video items toggle playback; ad holders and the footer are ignored.
                if (!(holder instanceof LittleVideoViewHolder.InnerViewHolder)) return;
                // 评论打开时不处理点击
                if (!CommentManagerHelper.canBack(getFragmentManager())) return;
                LittleVideoViewHolder.InnerViewHolder viewHolder = (LittleVideoViewHolder.InnerViewHolder) holder;
                // A tap pauses and shows the play icon, or resumes and hides it; nothing happens
                // while no player exists.
                if (mPlayerModel != null && viewHolder.play != null) {
                    if (mPlayerModel.isPlaying()) {
                        viewHolder.play.setVisibility(View.VISIBLE);
                        mPlayerModel.pause();
                    } else {
                        viewHolder.play.setVisibility(View.GONE);
                        mPlayerModel.resume();
                    }
                }
            }
        });

        //监听滚动 求最低点，播放最后一个item的播放
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Acts only once scrolling stops: the last completely visible position is the
                // snapped item, e.g. 4 after a swipe from 3, or -1 when no item is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int itemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();

                    mPresenter.playVideo(itemPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void notifyDataChanged() {
        // Presenter callbacks can arrive after the views are gone; the null check drops them.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setRefreshing(false);
        // Posted rather than run directly, so the notify happens on a later loop pass, outside any
        // layout in progress.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyItemChange(final int position) {
        if (mRecycler == null) {
            return;
        }
        // RecyclerView throws if notified while computing a layout, so in that case the change
        // waits for a post.
        if (!mRecycler.isComputingLayout()) {
            mLoadMoreAdapter.notifyItemChanged(position);
        } else {
            mRecycler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public void showError(LoadingView.Type type) {
        if (mLoadingView == null) {
            return;
        }
        // The list is made visible first; only the full-screen error branch hides it again.
        mRecycler.setVisibility(View.VISIBLE);
        mRefreshLayout.setRefreshing(false); // 隐藏刷新
        // A null type is handled as no network.
        if (type == null) {
            type = LoadingView.Type.NONET;
        }
        // With items already shown, a network failure appears only in the footer and the feed
        // stays usable. Example: NONET with 5 items shows the footer, while NONET with 0 items
        // shows the full-screen view and hides the list.
        if (!mPresenter.getList().isEmpty() && LoadingView.Type.NONET == type) {
            mLoadMoreView.show(LoadMoreView.Type.NONET);
        } else {
            mLoadingView.show(type);
            // DISMISS leaves the list visible.
            if (!LoadingView.Type.DISMISS.equals(type)) {
                mRecycler.setVisibility(View.GONE);
            }
        }
        // Network failures also raise a toast, whichever view shows them.
        if (LoadingView.Type.NONET == type) {
            ToastUtil.show(mContext, R.string.yl_ub_fail_data);
        }
    }

    // 播放
    @Override
    public void play(final int position) {
        // play calls made while the page is not shown are dropped. resumePlayer later starts the
        // current position only if no PlayerModel exists.
        if (!isPageShow()) return;
        mCurrentPosition = position;
        // The old player is released at once, but the new one starts 50 ms later. During that gap
        // there is no mPlayerModel.
        releasePlayer();
        mRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The holder is looked up when the runnable runs; if the position has none, the
                // holder at position 0 is used, and a non-video holder such as an ad gets no
                // player.
                RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition(position);
                if (holder == null) {
                    holder = mRecycler.findViewHolderForPosition(0);
                }
                if (holder instanceof LittleVideoViewHolder.InnerViewHolder) {
                    LittleVideoViewHolder.InnerViewHolder viewHolder = (LittleVideoViewHolder.InnerViewHolder) holder;
                    MediaInfo mediaInfo = viewHolder.mediaInfo;
                    // The player is bound to this item's player and still-image layouts, and
                    // InnerUserCallback keeps the holder so events update this item's views.
                    mPlayerModel = new PlayerModel(viewHolder.playerLayout, viewHolder.stillLayout);
                    mPlayerModel.play(mediaInfo, new InnerUserCallback(viewHolder));
                }
            }
        }, 50);
        // The preload starts at once, not after the delay; e.g. playing 3 preloads 4.
        mPresenter.preload(position + 1);
    }

    private void pausePlayer() {
        if (mPlayerModel != null) mPlayerModel.pause();
    }

    private void resumePlayer() {
        if (!isPageShow()) return;
        if (mPlayerModel != null) {
            mPlayerModel.resume();
        } else {
            // With no player, none yet or a released one, playback starts at the current item,
            // the first until another plays.
            play(mCurrentPosition);
        }
    }

    private void releasePlayer() {
        // Nulling the field lets the pause paths skip and lets resumePlayer create a new player.
        if (mPlayerModel != null) mPlayerModel.release();
        mPlayerModel = null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
    }

    private boolean isPageShow() {
        // All four must hold: resumed, visible per the user hint, attached and shown per
        // Fragment.isVisible, and not hidden through hide().
        return isResume && isVisibleToUser && isVisible() && !mIsHidden;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        resumePlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mCurrentPosition survives, so a recreated view resumes at the same item through onResume
        // and resumePlayer.
        releasePlayer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing again after hide() resumes only if the page is also resumed and visible.
        this.mIsHidden = hidden;
        if (hidden) {
            pausePlayer();
        } else {
            resumePlayer();
        }
    }

    /**
     * Read on every player event, so it can be set or swapped at any time.
     */
    public LittleVideoFragment setUserCallBack(UserCallback userCallBack) {
        this.mUserCallback = userCallBack;
        return this;
    }

    /**
     * Read only in initViews, so it reaches the item holder only if set before the view is
     * created.
     */
    public LittleVideoFragment setShareCallBack(ShareCallback shareCallBack) {
        this.mShareCallback = shareCallBack;
        return this;
    }

    public void refresh() {
        // Does nothing before onActivityCreated.
        if (mPresenter == null || mRefreshLayout == null) return;
        mRefreshLayout.setRefreshing(true);
        mPresenter.loadData(true, true);
    }

    public void playNext() {
        if (mLayoutManager == null || mPresenter == null) return;
        mCurrentPosition++;
        // Past the last item no scroll happens.
        if (mCurrentPosition >= mPresenter.getList().size()) return;
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        View view = mLayoutManager.findViewByPosition(firstVisibleItemPosition);
        if (view == null) return;
        // The scroll distance is the first visible item's bottom edge, which equals its height
        // when a full-height item is snapped at the top; e.g. 1920 px, or 3840 px when an ad comes
        // next, and the scroll listener then plays the settled item.
        int height = view.getBottom();
        if (mPresenter.getList().get(mCurrentPosition) instanceof MediaInfo) {
            mRecycler.smoothScrollBy(0, height, new AccelerateDecelerateInterpolator());
        } else {
            // 加上广告的
            mRecycler.smoothScrollBy(0, height * 2, new AccelerateDecelerateInterpolator());
        }
    }

    /**
     * Wraps the outside UserCallback: if that returns true the event is consumed and none of the
     * built-in handling runs.
     */
    public class InnerUserCallback implements UserCallback {

        private final LittleVideoViewHolder.InnerViewHolder holder;

        public InnerUserCallback(LittleVideoViewHolder.InnerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean event(int eventType, PlayData playData, int arg) {
            boolean callback = false;
            if (mUserCallback != null) {
                callback = mUserCallback.event(eventType, playData, arg);
            }
            if (callback) return true;
            // Built-in handling by code: 2 hides the play icon, 1 pauses when the page is not
            // shown, 6 replays, 9 hides the still image, and 11 hides it only when the info code
            // is MediaPlayer's video-rendering-start.
            switch (eventType) {
                case 2:
                    holder.play.setVisibility(View.GONE);
                    break;
                case 1:
                    if (!isPageShow()) {
                        pausePlayer();
                    }
                    break;
                case 6:
                    if (mPlayerModel != null) mPlayerModel.replay();
                    break;
                case 9:
                    holder.stillLayout.setVisibility(View.GONE);
                    break;
                case 11:
                    if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == playData.getWhat()) {
                        holder.stillLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            // After built-in handling the result is false, whichever case ran.
            return false;
        }
    }
}
