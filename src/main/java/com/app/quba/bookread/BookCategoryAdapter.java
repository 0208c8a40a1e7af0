/*
 * A RecyclerView adapter that shows books as name, author and cover rows, using the
 * category_book_item layout. A row tap opens the book's detail screen. The list is swapped as a
 * whole through bindData, and each bind reads the row's book from that list by position.
 */
package com.app.quba.bookread;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.greendao.entity.Book;
import com.app.quba.utils.ImageLoaderUtil;
import com.app.quba.utils.LogOut;

import java.util.List;

public class BookCategoryAdapter extends RecyclerView.Adapter<BookCategoryAdapter.BookViewHolder>{

    private List<Book> bookList;
    private Context mContext;

    public BookCategoryAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row. Passing null
     * empties the list, because getItemCount then reports 0.
     */
    public void bindData(List<Book> bookList){
        this.bookList = bookList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_book_item, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        // Any exception thrown while binding is logged and swallowed, so one bad row cannot crash
        // the list.
        try {
            final Book book = bookList.get(position);
            // A null entry returns early and resets nothing, so a recycled holder keeps the text
            // and cover from its previous row.
            if (book == null) {
                return;
            }
            holder.mTvName.setText(book.getName());
            holder.mTvAuthor.setText(book.getAuthor());
            ImageLoaderUtil.loadCacheImg(holder.mCoverImg, book.getImgUrl());
            // The listener captures this row's book, so a tap opens that book even if the list is
            // replaced later.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookInfoActivity.enterBookInfoActivity(mContext, book);
                }
            });
        }catch (Exception e){
            LogOut.debug("bobge","onBindViewHolder error:" + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    /**
     * Looks up its three child views once, when the row is created, so binding only sets values.
     */
    class BookViewHolder extends RecyclerView.ViewHolder{

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_book_name);
            mTvAuthor = itemView.findViewById(R.id.tv_book_author);
            mCoverImg = itemView.findViewById(R.id.iv_book_img);

        }

        public TextView mTvName;
        public TextView mTvAuthor;
        public ImageView mCoverImg;
    }
}
