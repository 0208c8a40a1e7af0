package com.app.quba.loadmore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;

/**
 * Wraps a list's adapter and adds one footer row after its items (getItemCount is the inner count
 * plus one). When the footer comes into view while idle, the listener is asked to load more; the
 * footer shows loading, a failure (a tap retries) or the end of the list. A full change of the
 * inner list makes it idle again.
 */
public class AutoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = -1000;
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_COMPLETE = 3;

    private final Context mContext;
    private final RecyclerView.Adapter mInner;
    private OnLoadListener mListener;
    private int mState = STATE_IDLE;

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
                mState = STATE_IDLE;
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
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    public void showLoadMore() {
        setState(STATE_LOADING);
    }

    public void showLoadError() {
        setState(STATE_ERROR);
    }

    public void showLoadComplete() {
        setState(STATE_COMPLETE);
    }

    /** A load has ended: loading becomes idle; a failure or the end stays shown. */
    public void finishLoading() {
        if (mState == STATE_LOADING) {
            setState(STATE_IDLE);
        }
    }

    private void setState(int state) {
        mState = state;
        notifyItemChanged(getItemCount() - 1);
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
        if (viewType != TYPE_FOOTER) {
            return mInner.onCreateViewHolder(parent, viewType);
        }
        View footer = LayoutInflater.from(mContext).inflate(R.layout.layout_load_more_footer, parent, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == STATE_ERROR && mListener != null) {
                    mListener.onRetry();
                }
            }
        });
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            mInner.onBindViewHolder(holder, position);
            return;
        }
        holder.itemView.findViewById(R.id.pb_load_more).setVisibility(mState == STATE_LOADING ? View.VISIBLE : View.GONE);
        int[] texts = {R.string.load_more_idle, R.string.load_more_loading, R.string.load_more_error, R.string.load_more_complete};
        ((TextView) holder.itemView.findViewById(R.id.tv_load_more)).setText(texts[mState]);
        // Nothing to page on until the first page is in; the footer just came into view.
        if (mState == STATE_IDLE && mInner.getItemCount() > 0 && mListener != null) {
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (mState == STATE_IDLE && mListener != null) {
                        mListener.onLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1) && mState == STATE_IDLE && mInner.getItemCount() > 0
                        && mListener != null) {
                    mListener.onLoadMore();
                }
            }
        });
    }
}
