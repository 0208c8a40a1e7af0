/*
 * Fills a list of book search results: ArrayAdapter holds the List of Book and the positions, and
 * getView takes a recycled row or inflates the layout given to the constructor, then writes the
 * book's cover, name, author, description and type into it.
 */
package com.app.quba.bookread.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.greendao.entity.Book;
import com.app.quba.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 搜索结果的适配adapter: cover, name, author, description and category of each book found.
 */
public class SearchBookAdapter extends ArrayAdapter<Book> {

    /**
     * Layout resource used for every row; it must contain the five view ids that getView looks up,
     * or the casts and setText calls fail.
     */
    private int mResourceId;

    public SearchBookAdapter(@NonNull Context context, int resource, @NonNull List<Book> objects) {
        super(context, resource, objects);
        mResourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as it is; attachToRoot false lets the list attach the new row
        // itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mResourceId, parent, false);
        Book book = getItem(position);
        ImageLoaderUtil.loadCacheImg((ImageView) view.findViewById(R.id.iv_book_img), book.getImgUrl());
        ((TextView) view.findViewById(R.id.tv_book_name)).setText(book.getName());
        ((TextView) view.findViewById(R.id.tv_book_author)).setText(book.getAuthor());
        ((TextView) view.findViewById(R.id.tv_book_desc)).setText(book.getDesc());
        ((TextView) view.findViewById(R.id.tv_book_type)).setText(book.getType());
        return view;
    }
}
