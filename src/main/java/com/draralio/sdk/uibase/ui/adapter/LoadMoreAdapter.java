package com.draralio.sdk.uibase.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps a list's adapter and adds the LoadMoreView as a footer after its items. When a row within
 * the last preLoadNum items (or the footer) is bound while the listener has more data, the next
 * page is asked for once; the next change of the list (notified on this adapter) allows the
 * following one. The footer's look is left to the listener's load(which).
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept far below the inner adapter's view types (MultiAdapter's start at 0) so the footer's
     * type stays apart from them.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private final RecyclerView.Adapter mInner;
    private final LoadMoreView mLoadMoreView;
    private int mPreLoadNum;
    private OnLoadMoreListener mListener;
    /** A page was asked for and the list has not grown or been replaced since. */
    private boolean mLoading;

    public LoadMoreAdapter(RecyclerView.Adapter inner, LoadMoreView loadMoreView) {
        mInner = inner;
        mLoadMoreView = loadMoreView;
        // Only a full change or an insert notified on this adapter ends a load. Removals and moves
        // do not.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changed();
            }
        });
    }

    /** The list changed: the footer shows at once whether it is empty or at its end. */
    private void changed() {
        // A new load may be asked for again.
        mLoading = false;
        if (mListener == null) return;
        if (mListener.noData()) mListener.load(3);
        else if (!mListener.hasMoreData()) mListener.load(2);
    }

    public void setPreLoadNum(int preLoadNum) {
        mPreLoadNum = preLoadNum;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // The footer always counts, so an empty list still has one row, the footer at 0.
        return mInner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mInner.getItemCount() ? TYPE_FOOTER : mInner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) return mInner.onCreateViewHolder(parent, viewType);
        mLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(mLoadMoreView) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int count = mInner.getItemCount();
        // The footer binds nothing of the inner adapter but still runs the load check below.
        if (position < count) {
            mInner.onBindViewHolder(holder, position);
        }
        // While a page is being asked for, no further request is made.
        if (mListener == null || mLoading) return;
        if (mListener.noData()) {
            // The empty and end footers are set only when the footer itself is bound.
            if (position == count) mListener.load(3);
        } else if (!mListener.hasMoreData()) {
            if (position == count) mListener.load(2);
        } else if (position >= count - mPreLoadNum) {
            mLoading = true;
            mListener.load(1);
            mListener.onLoadMoreRequested();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The footer is never passed to the inner adapter, which does not know it.
        if (holder.itemView != mLoadMoreView) mInner.onViewAttachedToWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.itemView != mLoadMoreView) mInner.onViewDetachedFromWindow(holder);
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();

        boolean hasMoreData();

        boolean noData();

        /** The footer to show: 1 loading, 2 no more data, 3 none. */
        void load(int which);
    }
}
