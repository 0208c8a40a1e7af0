/*
 * Keeps two parallel lists, the holders and their item classes, both filled by register. An item's
 * view type is the index of the first class it is an instance of, and that index later picks the
 * holder that creates and binds its row. Clicks and window attach and detach events are passed on
 * to listeners the host sets.
 */
package com.draralio.sdk.uibase.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of several classes: each item is made and bound by the registered
 * ItemViewHolder of its class, and its view type is that holder's place in the register.
 */
public class MultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ItemViewHolder> mHolders = new ArrayList<>();
    private final List<Class<?>> mClasses = new ArrayList<>();
    private List mList = new ArrayList();
    private OnItemClickListener mOnItemClickListener;
    private OnViewWindowListener mViewWindowListener;

    public void register(ItemViewHolder holder) {
        mHolders.add(holder);
        // The item class is read once from the holder's generic superclass, so its index matches
        // the holder's index.
        mClasses.add(itemClass(holder.getClass()));
    }

    /** The adapter shows this list itself: later changes to it show after a notify. */
    public void set(List list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setViewWindowListener(OnViewWindowListener listener) {
        mViewWindowListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mList.get(position);
        // The first match in register order wins, so a holder for a superclass registered before
        // one for its subclass takes the subclass's items too.
        for (int i = 0; i < mClasses.size(); i++) {
            if (mClasses.get(i).isInstance(item)) return i;
        }
        // An item of an unregistered class fails here rather than being shown in the wrong row.
        throw new IllegalStateException("no holder registered for " + item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = mHolders.get(viewType)
                .onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        // A row whose holder set its own click listener keeps it.
        if (!holder.itemView.hasOnClickListeners()) holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, so it follows moves made since the bind;
                    // RecyclerView gives NO_POSITION for a row no longer in the adapter.
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row's own view type picks the holder that created it, so bind matches create.
        mHolders.get(holder.getItemViewType()).onBindViewHolder(holder, position, mList.get(position));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (mViewWindowListener != null) mViewWindowListener.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (mViewWindowListener != null) mViewWindowListener.onViewDetachedFromWindow(holder);
    }

    /** The item class T of an ItemViewHolder<T, VH> subclass. */
    private static Class<?> itemClass(Class<?> type) {
        // Walks up to the class that directly extends ItemViewHolder, so holders may subclass
        // other holders.
        while (type.getSuperclass() != ItemViewHolder.class) {
            type = type.getSuperclass();
        }
        Type item = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
        // A parameterized item type such as List<String> gives its raw class; the argument must be
        // a class, not a type variable, for the cast to hold.
        return (Class<?>) (item instanceof ParameterizedType ? ((ParameterizedType) item).getRawType() : item);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, RecyclerView.ViewHolder holder, int position);
    }

    public interface OnViewWindowListener {
        void onViewAttachedToWindow(RecyclerView.ViewHolder holder);

        void onViewDetachedFromWindow(RecyclerView.ViewHolder holder);
    }
}
