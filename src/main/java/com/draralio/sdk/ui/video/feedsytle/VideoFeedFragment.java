/*
 * Shows the presenter's relation list in a RecyclerView wrapped by a LoadMoreAdapter and plays
 * video inline in the row that is clicked, or in the first row after data arrives. The fragment
 * acts as the presenter's view: it receives update calls and forwards them to the adapter, posting
 * them for later if the RecyclerView is computing layout. Only one PlayerModel exists at a time;
 * each play releases the old one and builds a new one around that row's player layout. Pause,
 * resume and destroy are forwarded to the player, and it is released when its row scrolls off
 * screen.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.core.relate.RelateAdViewHolder2;
import com.draralio.sdk.ui.video.BaseVideoFragment;
import com.draralio.sdk.ui.video.VideoPlayerContract;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.draralio.sdk.uibase.ui.widget.TryCatchLinearLayoutManager;

public class VideoFeedFragment extends BaseVideoFragment implements MultiAdapter.OnItemClickListener {
    /**
     * Null until the first play, then replaced on every play.
     */
    protected PlayerModel mPlayerModel;
    private View mView;
    private RecyclerView mRecyclerView;
    private TryCatchLinearLayoutManager mLinearLayoutManager;
    private MultiAdapter mRawAdapter;
    private LoadMoreAdapter mLoadMoreAdapter;
    private LoadMoreView mLoadMoreView;

    public static VideoFeedFragment newInstance() {
        return new VideoFeedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so initViews, initListeners and getBannerView can look up child views later.
        mView = inflater.inflate(R.layout.yl_fragment_video2, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // super creates the presenter and passes in the arguments, so initViews can read
        // mPresenter's list.
        super.onActivityCreated(savedInstanceState);
        initViews();
        initListeners();
        mPresenter.requestData(true, true);
    }

    @Override
    protected VideoPlayerContract.Presenter getPresenter() {
        return new VideoFeedPresenter(getContext(), this);
    }

    @Override
    protected void onNewIntent(MediaInfo data) {
        // An item delivered before onActivityCreated has no presenter yet and is ignored.
        if (mPresenter == null) return;
        mPresenter.setMediaInfo(data);
        mPresenter.requestData(true, true);
    }

    @Override
    protected boolean canBack() {
        return mPlayerModel != null && mPlayerModel.canBack();
    }

    private void initViews() {
        mRecyclerView = mView.findViewById(R.id.ui_recycler);
        mLinearLayoutManager = new TryCatchLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRawAdapter = new MultiAdapter();
        mRawAdapter.register(new MediaDetailViewHolder());
        mRawAdapter.register(new RelateAdViewHolder2());

        // Rows come from the presenter's relation list; later changes reach the adapter through
        // the notify methods below.
        mRawAdapter.set(mPresenter.getRelationList());

        mLoadMoreView = new LoadMoreView(getContext());
        mLoadMoreAdapter = new LoadMoreAdapter(mRawAdapter, mLoadMoreView);

        mLoadMoreAdapter.setPreLoadNum(2);
        mRecyclerView.setAdapter(mLoadMoreAdapter);
    }

    private void initListeners() {
        mRawAdapter.setOnItemClickListener(this);
        mView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon finishes the whole activity, not just this fragment.
                getActivity().finish();
            }
        });
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
                if (viewHolder instanceof InnerFeedViewHolder) {
                    // Reports on every attach, so a row scrolled away and back is reported again.
                    YLReport.instance().reportVideoShow(((InnerFeedViewHolder) viewHolder).mMediaInfo);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
                if (viewHolder instanceof InnerFeedViewHolder && mPlayerModel != null) {
                    InnerFeedViewHolder holder = (InnerFeedViewHolder) viewHolder;
                    // Releases only when the detached row holds the video now playing, matched by
                    // video id; other rows scrolling out leave playback alone.
                    if (mPlayerModel.checkPlaying(holder.mMediaInfo.getVideo_id()))
                        mPlayerModel.release();
                }
            }
        });

        mLoadMoreView.setClickLisener(new LoadMoreView.ClickListener() {
            @Override
            public void onClick() {
                // Tapping the load-more view shows the loading state at once, then asks for the
                // next page.
                mLoadMoreView.show(LoadMoreView.Type.LOADING);
                mPresenter.requestData(false, false);
            }
        });
        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.requestData(false, false);
            }

            @Override
            public boolean hasMoreData() {
                return mPresenter.hasMoreData();
            }

            @Override
            public boolean noData() {
                // Empty means the list is null or has no items.
                return mPresenter.getRelationList() == null || mPresenter.getRelationList().size() <= 0;
            }

            @Override
            public void load(int state) {
                // State 1 shows loading, 2 shows the no-data view, 3 hides the view, and any other
                // value does nothing.
                switch (state) {
                    case 1:
                        mLoadMoreView.show(LoadMoreView.Type.LOADING);
                        break;
                    case 3:
                        mLoadMoreView.dismiss();
                        break;
                    case 2:
                        mLoadMoreView.show(LoadMoreView.Type.NODATA);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void updateCpViews(MediaInfo result) {
        // After data arrives the whole list is refreshed and row 0 is played automatically.
        mLoadMoreAdapter.notifyDataSetChanged();
        play(0);
    }

    @Override
    public void notifyDataSetChanged() {
        // RecyclerView throws IllegalStateException if notified while it computes layout, so the
        // refresh is posted to run afterward.
        if(!mRecyclerView.isComputingLayout()) mLoadMoreAdapter.notifyDataSetChanged();
        else mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyItemChange(final int position) {
        // Reports an insertion at position, not a change.
        if(!mRecyclerView.isComputingLayout()) mLoadMoreAdapter.notifyItemInserted(position);
        else mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreAdapter.notifyItemInserted(position);
            }
        });
    }

    @Override
    public void notifyItemChange(final int positionStart, final int itemCount) {
        // Likewise reports a range insertion starting at positionStart.
        if(!mRecyclerView.isComputingLayout()) mLoadMoreAdapter.notifyItemRangeInserted(positionStart, itemCount);
        else mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreAdapter.notifyItemRangeInserted(positionStart, itemCount);
            }
        });
    }

    @Override
    public void showError(LoadingView.Type type) {
    }

    @Override
    public ViewGroup getBannerView() {
        // Looks the banner container up on every call instead of caching it.
        return (ViewGroup) mView.findViewById(R.id.ui_banner);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InnerFeedViewHolder) play((InnerFeedViewHolder) holder, position);
    }

    private void play(final int position) {
        // Posted so the row exists after the preceding refresh has laid out; if the row at
        // position is not laid out, or is not a feed row, nothing plays.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                final RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder instanceof InnerFeedViewHolder) {
                    final InnerFeedViewHolder holder = (InnerFeedViewHolder) viewHolder;
                    play(holder, position);
                }
            }
        });

    }

    private void play(InnerFeedViewHolder holder, int position) {
        // Releases the old player first so only one video plays at a time.
        if (mPlayerModel != null) mPlayerModel.release();
        // 第一个视频播放器样式不同
        if (position == 0)
            mPlayerModel = new PlayerModel(holder.mPlayerLayoutH, holder.mCpLayoutH);
        else
            mPlayerModel = new PlayerModel(holder.mPlayerLayout, holder.mCpLayout);

        // mUserCallback stays null unless setUserCallBack was called.
        mPlayerModel.play(holder.mMediaInfo, mUserCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume only reach the current model; with no model yet they do nothing.
        if (mPlayerModel != null) mPlayerModel.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerModel != null) mPlayerModel.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player before the presenter is torn down.
        if (mPlayerModel != null) mPlayerModel.release();
        if (mPresenter != null) mPresenter.onDestroy();
    }
}
