/*
 * Store section that shows one category title, a four-column grid of that category's books and a
 * look-more button. loadData sets the title, requests a page of books for the category with fixed
 * extra arguments, hands the raw response to the caller's callback, records the outcome in
 * isLoadSuccess, parses the response and passes the books to bindData. The look-more button opens
 * the book list for whatever category text the title currently shows.
 */
package com.app.quba.bookread.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.bookread.BookCategoryAdapter;
import com.app.quba.bookread.BookListActivity;
import com.app.quba.greendao.entity.Book;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.mainhome.novel.NovelDataParser;

import java.util.List;

public class CategoryItemView extends LinearLayout {
    private TextView mTvCategory ;
    private RecyclerView mRecyclerBook ;
    /**
     * False until the first response arrives; set true on success and false on failure, so it
     * reflects only the latest request.
     */
    public boolean isLoadSuccess ;

    private TextView mActionBtn ;


    public CategoryItemView(Context context) {
        this(context, null);
    }

    public CategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context) ;
    }
    private BookCategoryAdapter bookCategoryAdapter ;
    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.book_store_category_item,this);
        mTvCategory = (TextView) view.findViewById(R.id.tv_book_category) ;
        mRecyclerBook = (RecyclerView) view.findViewById(R.id.recyler_book_list) ;
        mActionBtn = (TextView) view.findViewById(R.id.tv_look_more) ;
        mActionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category comes from the title text, so it is the one set by the latest
                // loadData call, or the layout's own text if no load has run.
                BookListActivity.enterBookList(CategoryItemView.this.getContext(),CategoryItemView.this.mTvCategory.getText().toString());
            }
        });
    }
    //load_data
    public void loadData(final Context context, String category,String pageNum, String pageSize,final HttpCallback httpCallback){
        // The title is set before the request, so it shows even when the request fails.
        mTvCategory.setText(category);
        //根据分类名称加载书籍
        RetrofitHttpManager.getInstance()
                .defaultHttpInterface()
                .getCategoryBooks(category,System.currentTimeMillis()+"",pageNum,pageSize,
                        "1","hot")
                .enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                // The caller sees the raw response before it is parsed and bound; a null callback
                // is simply skipped.
                if (httpCallback != null) {
                    httpCallback.OnSucceed(result);
                }
                CategoryItemView.this.isLoadSuccess = true ;
                //parse_data
                List<Book> bookResult = NovelDataParser.parseData(result) ;
                bindData(bookResult,context) ;
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                // A failure only clears the flag; the title stays and the grid keeps any books
                // from an earlier load.
                CategoryItemView.this.isLoadSuccess = false ;
            }
        });

    }
    //bind_data
    public void bindData(List<Book> bookResult, Context context) {
        // A null or empty result hides the whole section rather than showing an empty grid; a
        // later non-empty one shows it again.
        if (bookResult == null || bookResult.size() == 0) {
            this.setVisibility(GONE) ;
            return;
        }
        this.setVisibility(VISIBLE) ;
        // Nested scrolling is turned off so the grid does not take part in nested scrolling with
        // an enclosing scrolling parent.
        mRecyclerBook.setNestedScrollingEnabled(false) ;
        // A new layout manager and adapter are built on every bind, replacing the previous ones
        // instead of updating them.
        GridLayoutManager mGridLayoutMgr = new GridLayoutManager(context,4) ;
        mRecyclerBook.setLayoutManager(mGridLayoutMgr); ;
        bookCategoryAdapter = new BookCategoryAdapter(context) ;
        bookCategoryAdapter.bindData(bookResult) ;
        mRecyclerBook.setAdapter(bookCategoryAdapter) ;
        // Fewer than eight books hides look-more: for example 7 books hides it and 8 shows it.
        if (bookResult.size() < 8) {
            mActionBtn.setVisibility(GONE);
        } else {
            mActionBtn.setVisibility(VISIBLE);
        }
    }
}
