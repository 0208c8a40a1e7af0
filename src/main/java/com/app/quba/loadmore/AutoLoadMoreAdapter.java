/*
 * Keeps one load state (idle, loading, complete or error) that only the footer shows. The footer
 * always sits at position inner.getItemCount(), so each state change refreshes just that row. The
 * caller drives the state: showLoadMore when a page request starts, then finishLoading,
 * showLoadError or showLoadComplete when it ends. Each bind of the idle footer posts another
 * onLoadMore, so the caller should switch to loading at once. An observer registered in the
 * constructor forwards the inner adapter's changes with their positions unchanged, since the
 * footer comes last.
 */
package com.app.quba.loadmore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;

/**
 * Wraps a list's adapter and adds one footer row after its items: "loading", "no more" or
 * "failed, tap to retry". When the footer comes into view while idle, the listener is asked for
 * more, until the end is shown; a new list (a full change of the inner adapter) may page again. The inner
 * adapter's view types, holders and notifications pass through unchanged.
 */
public class AutoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onRetry follows a tap on the error footer, with the state already set to loading; onLoadMore
     * follows a bind of the idle footer.
     */
    public interface OnLoadListener {
        void onRetry();

        void onLoadMore();
    }

    /**
     * Kept far from the usual small view type numbers so it is not likely to clash with the inner
     * adapter's types; getItemViewType returns it only at the footer position.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_COMPLETE = 2;
    private static final int STATE_ERROR = 3;

    private final Context mContext;
    private final RecyclerView.Adapter mInner;
    private OnLoadListener mListener;
    private int mState = STATE_IDLE;

    public AutoLoadMoreAdapter(Context context, RecyclerView.Adapter inner) {
        mContext = context;
        mInner = inner;
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A new list (a refresh) may page again.
                if (mState == STATE_COMPLETE) {
                    // Only complete is reset, so a full change while loading or after an error
                    // keeps that footer.
                    mState = STATE_IDLE;
                }
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // Positions pass through as they are: the footer comes after every inner item, so
                // inner indexes are also outer indexes.
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // Sent as a full change of this adapter, which does not run the inner observer's
                // onChanged above, so a complete state stays.
                notifyDataSetChanged();
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    public void showLoadMore() {
        setState(STATE_LOADING);
    }

    public void showLoadComplete() {
        setState(STATE_COMPLETE);
    }

    public void showLoadError() {
        setState(STATE_ERROR);
    }

    /**
     * Goes back to idle only from loading, so a complete or error state set while the request ran
     * is kept.
     */
    public void finishLoading() {
        if (mState == STATE_LOADING) {
            setState(STATE_IDLE);
        }
    }

    private void setState(int state) {
        mState = state;
        // The footer's position equals the inner count; for example, with 20 items it is position
        // 20, the 21st row.
        notifyItemChanged(mInner.getItemCount());
    }

    @Override
    public int getItemCount() {
        // Always one more than the inner count, so the footer row exists even for an empty list.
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
            return new FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_load_more_footer, parent, false));
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are routed by class and not by position, so an inner holder always reaches the
        // inner adapter.
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind();
        } else {
            mInner.onBindViewHolder(holder, position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterHolder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // In a staggered grid the footer spans all columns instead of taking one cell.
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        } else {
            mInner.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            mInner.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            mInner.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mInner.onAttachedToRecyclerView(recyclerView);
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        private final View progress;
        private final TextView text;

        FooterHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.load_more_progress);
            text = (TextView) itemView.findViewById(R.id.load_more_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing outside the error state, so a loading or complete footer
                    // cannot start another request.
                    if (mState == STATE_ERROR && mListener != null) {
                        showLoadMore();
                        mListener.onRetry();
                    }
                }
            });
        }

        void bind() {
            // INVISIBLE, not GONE, so the idle footer still takes its space at the end of the
            // list.
            itemView.setVisibility(mState == STATE_IDLE ? View.INVISIBLE : View.VISIBLE);
            progress.setVisibility(mState == STATE_LOADING ? View.VISIBLE : View.GONE);
            if (mState == STATE_COMPLETE) {
                text.setText(R.string.load_more_complete);
            } else if (mState == STATE_ERROR) {
                text.setText(R.string.load_more_error);
            } else {
                text.setText(R.string.loading);
            }
            // The footer came into view while idle: ask for the next page, after this layout.
            if (mState == STATE_IDLE && mInner.getItemCount() > 0 && mListener != null) {
                // RecyclerView rejects adapter notifications while it computes a layout, and the
                // listener will usually call showLoadMore, so the call waits for a posted run.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the state may have changed between the post and
                        // the run, for example to loading after an earlier posted request.
                        if (mState == STATE_IDLE && mListener != null) {
                            mListener.onLoadMore();
                        }
                    }
                });
            }
        }
    }
}
