/*
 * Similar-books strip that shows a small page of one category's books in a four-column grid with a
 * refresh button. loadData remembers the category, requests the given page, stores the parsed
 * result in bookList and calls bindData. The refresh button increments the pageNum field and loads
 * that page; the pageNum and pageSize parameters of loadData are separate from the fields, so an
 * outside call does not move the counter.
 */
package com.app.quba.bookread.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.quba.R;
import com.app.quba.bookread.BookCategoryAdapter;
import com.app.quba.greendao.entity.Book;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.mainhome.novel.NovelDataParser;

import java.util.List;

public class SameBookItemView extends LinearLayout {

    private RecyclerView mRecyclerBook ;
    private ImageView mActionBtn ;
    private BookCategoryAdapter bookCategoryAdapter ;
    private List<Book> bookList ;
    private String category ;
    /**
     * Page counter used only by the refresh button; bindData resets it to 1 when a page comes back
     * empty.
     */
    private int pageNum = 1;
    /**
     * Page size sent by the refresh button.
     */
    private int pageSize = 4;

    public SameBookItemView(Context context) {
        this(context, null);
    }

    public SameBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context) ;
    }
    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.book_detail_same,this);
        mRecyclerBook = (RecyclerView) view.findViewById(R.id.recycler_same)  ;
        mActionBtn = (ImageView) view.findViewById(R.id.iv_refresh_book) ;
        mActionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh does nothing until a loadData call has stored a non-empty category.
                if (TextUtils.isEmpty(category)) {
                    return;
                }
                pageNum++;
                loadData(v.getContext(), category, pageNum, pageSize);
            }
        });
    }
    //load_data
    public void loadData(final Context context, final String category,int pageNum,int pageSize){
        // Stored so the refresh button can request later pages of the same category.
        this.category = category ;
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                bookList = NovelDataParser.parseData(result) ;
                bindData(context);
            }

            // Failures are ignored: the grid stays as it was and the page counter stays advanced.
            @Override
            public void OnFailed(int code, String errorMsg) {
            }
        };
        RetrofitHttpManager.getInstance()
                .defaultHttpInterface()
                .getCategoryBooks(category,System.currentTimeMillis()+"",pageNum+"",pageSize+"",
                        "1","hot")
                .enqueue(httpCallback);
    }
    //bind_data
    public void bindData(Context context) {
        // An empty or missing page leaves the current grid in place and resets the counter to 1,
        // so the next refresh requests page 2.
        if (bookList == null || bookList.size() == 0) {
            pageNum = 1;
            return;
        }
        mRecyclerBook.setNestedScrollingEnabled(false) ;
        // bookList.size() / 3 is zero only for one or two books, which are then all shown;
        // otherwise the first min(4, size) are shown. For example, 10 books gives 3 and shows the
        // first four, and 3 books gives 1 and shows all three, so the grid never holds more than
        // four.
        int maxDisplayNum = bookList.size() / 3;
        GridLayoutManager mGridLayoutMgr = new GridLayoutManager(context,4) ;
        mRecyclerBook.setLayoutManager(mGridLayoutMgr); ;
        bookCategoryAdapter = new BookCategoryAdapter(context) ;
        if (maxDisplayNum <= 0) {
            bookCategoryAdapter.bindData(bookList);
        } else {
            bookCategoryAdapter.bindData(bookList.subList(0, Math.min(4, bookList.size())));
        }
        mRecyclerBook.setAdapter(bookCategoryAdapter) ;
        // The refresh button is made visible after each non-empty bind.
        mActionBtn.setVisibility(VISIBLE);
    }
}
