package com.app.quba.loadmore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.quba.R;

/**
 * Wraps a list's adapter and adds one footer row after its items: "loading", "no more" or
 * "failed, tap to retry". When the list is scrolled to its end, the listener's onLoadMore is
 * called once, until the page is finished (finishLoading, showLoadComplete or showLoadError).
 * View types, holders and binding are the inner adapter's; its changes are passed on.
 */
public class AutoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = -1000;
    private static final int STATE_LOADING = 0;
    private static final int STATE_COMPLETE = 1;
    private static final int STATE_ERROR = 2;

    private final Context mContext;
    private final RecyclerView.Adapter mInner;
    private OnLoadListener mOnLoadListener;
    private int mState = STATE_LOADING;
    /** Set while a load asked for by this adapter runs. */
    private boolean mLoading;

    public interface OnLoadListener {
        void onRetry();

        void onLoadMore();
    }

    public AutoLoadMoreAdapter(Context context, RecyclerView.Adapter inner) {
        mContext = context;
        mInner = inner;
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /** Shows the footer's progress. */
    public void showLoadMore() {
        setState(STATE_LOADING);
    }

    /** Nothing more to load: the footer says so and the end of the list loads nothing. */
    public void showLoadComplete() {
        setState(STATE_COMPLETE);
    }

    /** The footer offers a retry. */
    public void showLoadError() {
        setState(STATE_ERROR);
    }

    /** The page is in; reaching the end again loads the next one. */
    public void finishLoading() {
        setState(STATE_LOADING);
    }

    private void setState(int state) {
        mLoading = false;
        mState = state;
        notifyItemChanged(mInner.getItemCount());
    }

    @Override
    public int getItemCount() {
        return mInner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mInner.getItemCount() ? TYPE_FOOTER : mInner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.load_more_footer, parent, false));
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind();
            return;
        }
        mInner.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (holder instanceof FooterHolder && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1) && mState == STATE_LOADING && !mLoading
                        && mInner.getItemCount() > 0 && mOnLoadListener != null) {
                    mLoading = true;
                    mOnLoadListener.onLoadMore();
                }
            }
        });
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progress;
        private final TextView text;

        FooterHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.load_more_progress);
            text = itemView.findViewById(R.id.load_more_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mState == STATE_ERROR && mOnLoadListener != null) {
                        setState(STATE_LOADING);
                        mLoading = true;
                        mOnLoadListener.onRetry();
                    }
                }
            });
        }

        void bind() {
            progress.setVisibility(mState == STATE_LOADING ? View.VISIBLE : View.GONE);
            text.setText(mState == STATE_COMPLETE ? R.string.load_more_complete
                    : mState == STATE_ERROR ? R.string.load_more_error : R.string.load_more_loading);
        }
    }
}
