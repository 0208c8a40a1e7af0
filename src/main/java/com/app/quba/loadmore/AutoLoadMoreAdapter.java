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
 * Wraps a list's adapter and adds a footer row after its items: loading, error (a tap retries)
 * or complete. When the footer comes into view while idle, it asks its listener to load more.
 * The inner adapter's holders are handed through unwrapped, at the inner positions.
 */
public class AutoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = 0x7ffffff0;
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_COMPLETE = 3;

    private final Context context;
    private final RecyclerView.Adapter inner;
    private OnLoadListener onLoadListener;
    private int state = STATE_IDLE;

    public interface OnLoadListener {
        void onRetry();

        void onLoadMore();
    }

    public AutoLoadMoreAdapter(Context context, RecyclerView.Adapter inner) {
        this.context = context;
        this.inner = inner;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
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

    /** Ends a load; an error or the end of the list stays shown. */
    public void finishLoading() {
        if (state == STATE_LOADING) {
            setState(STATE_IDLE);
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyItemChanged(inner.getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < inner.getItemCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.load_more_footer, parent, false)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            inner.onBindViewHolder(holder, position);
            return;
        }
        View footer = holder.itemView;
        footer.findViewById(R.id.load_more_progress).setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        TextView text = (TextView) footer.findViewById(R.id.load_more_text);
        text.setText(state == STATE_ERROR ? R.string.load_more_error
                : state == STATE_COMPLETE ? R.string.load_more_complete : R.string.loading);
        footer.setOnClickListener(state != STATE_ERROR ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoadListener != null) {
                    onLoadListener.onRetry();
                }
            }
        });
        if (state == STATE_IDLE && inner.getItemCount() > 0) {
            // Asked after the layout pass that showed the footer, since the load changes the list.
            footer.post(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_IDLE && onLoadListener != null) {
                        onLoadListener.onLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (holder.getItemViewType() == TYPE_FOOTER && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }
}
