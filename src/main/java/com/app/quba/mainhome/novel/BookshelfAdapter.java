/*
 * Binds each Book of a shared list to a grid cell and writes the user's changes both to that list
 * and to the local database through BookService. A delete removes the book from the list by
 * identity and its row by id. A drag reorders the list and then rewrites and saves every book's
 * sortCode as its 1-based position. The edit flag decides in getView whether the unread badge or
 * the delete mark shows, and in onItemClick whether a tap opens the book.
 */
package com.app.quba.mainhome.novel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.bookread.BookInfoActivity;
import com.app.quba.greendao.entity.Book;
import com.app.quba.greendao.service.BookService;
import com.app.quba.utils.ImageLoaderUtil;
import com.app.quba.view.DragAdapter;

import java.util.ArrayList;

/**
 * The shelf's cells over the fragment's own list of books (kept by reference): cover, name and the
 * count of unread chapters. A tap opens the book's detail; in the edit state each cell has a
 * delete mark, and a drag moves a book, its new order kept in the books' sortCode.
 */
public class BookshelfAdapter extends DragAdapter implements AdapterView.OnItemClickListener {

    private final Context mContext;
    private final int mResource;
    private final ArrayList<Book> mBooks;
    private boolean mEditState;
    private final BookService mBookService = new BookService();

    public BookshelfAdapter(Context context, int resource, ArrayList<Book> books, boolean editState) {
        mContext = context;
        mResource = resource;
        mBooks = books;
        mEditState = editState;
    }

    public boolean ismEditState() {
        return mEditState;
    }

    /**
     * Does not call notifyDataSetChanged, so badges and delete marks change only when the caller
     * has the grid bound again.
     */
    public void setmEditState(boolean editState) {
        mEditState = editState;
    }

    @Override
    public int getCount() {
        return mBooks.size();
    }

    @Override
    public Book getItem(int position) {
        return mBooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with a book across moves or deletes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The fragment sets only the grid's long press; the adapter opens the books.
        ((AdapterView<?>) parent).setOnItemClickListener(this);
        // A recycled cell is reused as it is; every view in it is set again below, so nothing from
        // its previous book stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
        }
        final Book book = mBooks.get(position);
        ImageLoaderUtil.loadCacheImg((ImageView) convertView.findViewById(R.id.iv_book_img), book.getImgUrl());
        ((TextView) convertView.findViewById(R.id.tv_book_name)).setText(book.getName());
        TextView noRead = convertView.findViewById(R.id.tv_no_read_num);
        noRead.setText(String.valueOf(book.getNoReadNum()));
        // The badge shows only outside the edit state and with at least one unread chapter: 3
        // unread in the normal state shows "3", while 0 unread or the edit state hides it.
        noRead.setVisibility(!mEditState && book.getNoReadNum() > 0 ? View.VISIBLE : View.GONE);
        View delete = convertView.findViewById(R.id.tv_delete_book);
        delete.setVisibility(mEditState ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so a recycled cell deletes the book it shows now,
        // not the one it showed before.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object, not by position, so the right book goes even if positions
                // have shifted since this cell was bound.
                mBooks.remove(book);
                mBookService.deleteBookById(book.getId());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!mEditState) {
            BookInfoActivity.enterBookInfoActivity(mContext, mBooks.get(position));
        }
    }

    @Override
    public void onDataModelMove(int fromPosition, int toPosition) {
        // Remove first, then insert at toPosition of the shortened list: moving 0 to 2 in
        // [A,B,C,D] gives [B,C,A,D].
        mBooks.add(toPosition, mBooks.remove(fromPosition));
        // Every book gets its index plus 1 and is saved, so [B,C,A,D] gets 1, 2, 3, 4; a single
        // move writes every row.
        for (int i = 0; i < mBooks.size(); i++) {
            mBooks.get(i).setSortCode(i + 1);
            mBookService.updateEntity(mBooks.get(i));
        }
        notifyDataSetChanged();
    }
}
