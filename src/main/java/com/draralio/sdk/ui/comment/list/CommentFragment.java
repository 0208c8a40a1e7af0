/*
 * Pages through one video's comments, appending each page to mList, which a MultiAdapter shows
 * inside a LoadMoreAdapter with a footer view. mPage (the last page loaded) and mTotal (the
 * server's count) drive both the next request and whether more pages remain; they change only on a
 * successful reply, so a failed page is asked for again under the same number. The full-page
 * LoadingView covers the first page and its retry, the footer covers later pages, and close hides
 * the panel's container and removes the fragment.
 */
package com.draralio.sdk.ui.comment.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.entity.CommentList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.YLFeedRequest;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.BaseFragment;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's comments in a panel: their count, the list in pages with a load-more footer, and a
 * close button; a failed first page shows the loading view's retry.
 */
public class CommentFragment extends BaseFragment {

    private static final String KEY_VIDEO_ID = "video_id";
    /**
     * Number of comments asked for in each page.
     */
    private static final int PAGE_SIZE = 10;

    private final List<CommentList.Comment> mList = new ArrayList<>();
    private String mVideoId;
    /**
     * mPage 0 means nothing has loaded yet, since pages start at 1.
     */
    private int mPage, mTotal;
    private TextView mCount;
    private LoadingView mLoadingView;
    private LoadMoreView mLoadMoreView;
    private LoadMoreAdapter mLoadMoreAdapter;

    public static CommentFragment newInstance(String videoId) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VIDEO_ID, videoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yl_fragment_comment, container, false);
        // Requires the arguments set by newInstance; without them getArguments returns null.
        mVideoId = getArguments().getString(KEY_VIDEO_ID);
        mCount = (TextView) view.findViewById(R.id.yl_comment_count);
        view.findViewById(R.id.yl_comment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.yl_comment_list);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        MultiAdapter adapter = new MultiAdapter();
        adapter.register(new CommentViewHolder());
        adapter.set(mList);
        mLoadMoreView = new LoadMoreView(getContext());
        // A footer tap, available after a later page has failed, asks again for the page after the
        // last one that loaded.
        mLoadMoreView.setClickLisener(new LoadMoreView.ClickListener() {
            @Override
            public void onClick() {
                mLoadMoreView.show(LoadMoreView.Type.LOADING);
                requestPage(mPage + 1);
            }
        });
        mLoadMoreAdapter = new LoadMoreAdapter(adapter, mLoadMoreView);
        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestPage(mPage + 1);
            }

            @Override
            public boolean hasMoreData() {
                // More remains while fewer comments are held than the server's total: with 23 in
                // all, 20 after two pages leaves more, and 23 after the third does not.
                return mList.size() < mTotal;
            }

            @Override
            public boolean noData() {
                return mList.isEmpty();
            }

            // Maps the adapter's request to the footer: 1 shows loading, 2 shows no data, 3 hides
            // it; any other value changes nothing.
            @Override
            public void load(int which) {
                if (which == 1) mLoadMoreView.show(LoadMoreView.Type.LOADING);
                if (which == 2) mLoadMoreView.show(LoadMoreView.Type.NODATA);
                if (which == 3) mLoadMoreView.dismiss();
            }
        });
        recycler.setAdapter(mLoadMoreAdapter);
        mLoadingView = (LoadingView) view.findViewById(R.id.yl_comment_loading);
        mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mLoadingView.show();
                // Retry restarts from page 1, and it is offered only while the list is still
                // empty, so no rows are duplicated.
                requestPage(1);
            }
        });
        mLoadingView.show();
        requestPage(1);
        return view;
    }

    private void requestPage(final int page) {
        YLFeedRequest.instance().comments(mVideoId, page, PAGE_SIZE, new NSubscriber<CommentList>() {
            @Override
            public void onNext(CommentList result) {
                // The reply may arrive after the view is gone; in that case nothing is touched.
                if (getView() == null) return;
                // Recorded only on success, so after a failure the next attempt asks for the same
                // page again.
                mPage = page;
                // The latest page's total replaces the earlier one and drives both the count text
                // and hasMoreData.
                mTotal = result.getTotal();
                // Appends rather than replaces: after pages 1 and 2 the list holds up to 20
                // comments.
                if (result.getData() != null) mList.addAll(result.getData());
                mCount.setText(getString(R.string.yl_comment_count, mTotal));
                mLoadingView.dismiss();
                // Notifies the wrapping adapter that the RecyclerView holds, not the inner
                // adapter.
                mLoadMoreAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) return;
                // With no rows yet, the full-page view shows its no-network state and a retry from
                // page 1; otherwise the footer shows it, and the footer's click asks for mPage +
                // 1.
                if (mList.isEmpty()) {
                    mLoadingView.show(LoadingView.Type.NONET);
                } else {
                    mLoadMoreView.show(LoadMoreView.Type.NONET);
                }
            }
        });
    }

    /** Hides the panel's container and removes the panel. */
    public void close() {
        // Hides the view the panel sits in before the panel itself is removed.
        if (getView() != null && getView().getParent() instanceof View) {
            ((View) getView().getParent()).setVisibility(View.GONE);
        }
        // Removes the panel at once and even after the activity's state is saved, so isAdded is
        // already false on return; CommentManagerHelper.canBack reads that state.
        getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
    }

    /**
     * Binds each comment to a yl_item_comment row.
     */
    static class CommentViewHolder extends ItemViewHolder<CommentList.Comment, CommentViewHolder.Holder> {

        @Override
        public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new Holder(inflater.inflate(R.layout.yl_item_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position, CommentList.Comment comment) {
            // Passes the video placeholder drawable as the default image for the avatar.
            ImageLoader.loadWithDefault(holder.avatar, comment.getAvatar(), R.drawable.yl_ui_bg_video_place_holder);
            holder.name.setText(comment.getNickname());
            holder.content.setText(comment.getContent());
            holder.time.setText(comment.getTime());
            // Converted to text first, because setText with an int would look the value up as a
            // string resource id.
            holder.like.setText(String.valueOf(comment.getLike_num()));
        }

        /**
         * Finds each child view once, when the row is created, rather than at every bind.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final ImageView avatar;
            final TextView name, content, time, like;

            Holder(View itemView) {
                super(itemView);
                avatar = (ImageView) itemView.findViewById(R.id.yl_comment_avatar);
                name = (TextView) itemView.findViewById(R.id.yl_comment_name);
                content = (TextView) itemView.findViewById(R.id.yl_comment_content);
                time = (TextView) itemView.findViewById(R.id.yl_comment_time);
                like = (TextView) itemView.findViewById(R.id.yl_comment_like);
            }
        }
    }
}
