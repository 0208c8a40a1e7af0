/*
 * Book search screen: an empty box shows suggestion tags and saved history, and a non-empty key
 * sent by the confirm button, a tag or a history row requests results over HTTP and lists them.
 * Each of these paths ends in search(), which reads searchKey. The text watcher keeps that field
 * equal to the box, so calling setText before search() is what passes a tag or history entry in.
 * search() switches the visible panels, starts getData() and stores the key in history, while the
 * asynchronous callbacks later bind mBooks to a fresh adapter and hide the spinner.
 */
package com.app.quba.bookread.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.app.quba.R;
import com.app.quba.base.Constants;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.bookread.BookInfoActivity;
import com.app.quba.greendao.entity.Book;
import com.app.quba.greendao.entity.SearchHistory;
import com.app.quba.greendao.service.SearchHistoryService;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.mainhome.novel.NovelDataParser;
import com.app.quba.utils.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public class SearchBookActivity extends QubaBaseActivity {

    EditText etSearchKey;
    ImageView tvSearchConform;
    LinearLayout llRefreshSuggestBooks;
    ListView lvSearchBooksList;
    LinearLayout llSuggestBooksView;
    ProgressBar pbLoading;
    ListView lvHistoryList;
    LinearLayout llClearHistory;
    LinearLayout llHistoryView;
    TagGroup tgSuggestBook;

    /**
     * Replaced, not cleared, on each request; the adapter built in initSearchList keeps whichever
     * list was current when it was made.
     */
    private List<Book> mBooks = new ArrayList<>();
    /**
     * initHistoryList reassigns this together with a new adapter built on the same list, so a
     * tapped row's position indexes the matching record.
     */
    private ArrayList<SearchHistory> mSearchHistories = new ArrayList<>();
    private ArrayList<String> mSuggestions = new ArrayList<>();
    private SearchBookAdapter mSearchBookAdapter;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    /**
     * Mirrors the search box text through the text watcher; search() decides between the empty and
     * non-empty paths from it.
     */
    private String searchKey;
    private SearchHistoryService mSearchHistoryService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_book);

        // Views must be bound first, because handleStatus registers listeners on them and fills
        // the tag group and history list.
        initView();
        handleStatus();
    }

    private void handleStatus() {
        mSearchHistoryService = new SearchHistoryService();
        for (int i = 0; i < Constants.suggestion.length; i++) {
            mSuggestions.add(Constants.suggestion[i]);
        }

        // Only clearing the box triggers a search here, which restores suggestions and history;
        // typing a key does not search until the confirm button, a tag or a history row is used.
        etSearchKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SearchBookActivity.this.searchKey = s.toString();
                //若输入为空，则查询推荐和历史记录
                if (StringHelper.isEmpty(searchKey)) {
                    search();
                }
            }
        });


        lvSearchBooksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(SearchBookActivity.this, BookInfoActivity.class);
                // The book is read from the adapter on screen, which keeps its rows while a new
                // search has already emptied mBooks.
                intent.putExtra("book", (Serializable) adapterView.getItemAtPosition(position));
                startActivity(intent);
            }
        });


        //开始搜索按钮
        tvSearchConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        //推荐记录的按钮点击事件
        tgSuggestBook.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // setText fires the text watcher synchronously, so searchKey already holds the tag
                // when search() runs.
                etSearchKey.setText(tag);
                search();
            }
        });

        //搜索记录列表的点击事件
        lvHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions line up with mSearchHistories because initHistoryList hands the
                // adapter that same list.
                etSearchKey.setText(mSearchHistories.get(position).getContent());
                search();
            }
        });

        //清空历史记录的按钮点击事件
        llClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchHistoryService.clearHistory();
                // After clearing, the reload finds no records, so initHistoryList takes its empty
                // branch and hides the list.
                initHistoryList();
            }
        });

        initSuggestionBook();
        initHistoryList();


    }

    private void initSuggestionBook() {
        tgSuggestBook.setTags(Constants.suggestion);
    }

    private void initHistoryList() {
        // 初始化搜索记录

        mSearchHistories = mSearchHistoryService.findAllSearchHistory();
        // A null or empty result hides only the list; llHistoryView keeps whatever visibility it
        // already had.
        if (mSearchHistories == null || mSearchHistories.size() == 0) {
            lvHistoryList.setVisibility(View.GONE);
        } else {
            mSearchHistoryAdapter = new SearchHistoryAdapter(this, R.layout.listview_search_history_item, mSearchHistories);
            lvHistoryList.setAdapter(mSearchHistoryAdapter);
            lvHistoryList.setVisibility(View.VISIBLE);
            llHistoryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据输入进行搜索
     */
    private void search() {
        // On an empty key the spinner is shown and hidden again within this call; the suggestion
        // panel then replaces the results, and the results adapter is dropped.
        pbLoading.setVisibility(View.VISIBLE);//加载圈开始转
        if (StringHelper.isEmpty(searchKey)) { //为空搜索，则显示历史记录
            pbLoading.setVisibility(View.GONE);//进度条不转了
            lvSearchBooksList.setVisibility(View.GONE);
            llSuggestBooksView.setVisibility((View.VISIBLE));

            initHistoryList();
            lvSearchBooksList.setAdapter(null);
            return;
        } else {
            lvSearchBooksList.setVisibility(View.VISIBLE);
            llSuggestBooksView.setVisibility((View.GONE));
            llHistoryView.setVisibility(View.GONE);
        }

        // getData only enqueues the request, so the key is written to history right away, whether
        // or not the request later succeeds.
        getData();

        //添加到搜索历史记录的数据库表中
        mSearchHistoryService.addOrUpadteHistory(searchKey);
    }

    private void getData() {
        // A new list: the one on screen stays as its adapter has it until the reply replaces it.
        mBooks = new ArrayList<>();
        // True means a free-text search; it turns false when the box text equals a suggestion tag
        // ignoring case, so a tag typed in another letter case still loads that category's hot
        // list.
        boolean flag_category = true;//搜索标签标记
        //检索输入的字符是否为标签名
        for (int i = 0; i < Constants.suggestion.length; i++) {
            if (Constants.suggestion[i].equalsIgnoreCase(etSearchKey.getText().toString())) {
                flag_category = false;
            }
        }
        // Both requests send the box text and the current time in milliseconds as a decimal
        // string; the category request adds the fixed arguments "1" and "hot".
        if(flag_category){
            //搜索结果为对应书籍列表
            RetrofitHttpManager.getInstance().defaultHttpInterface()
                    .getSearchBooks(etSearchKey.getText().toString(),System.currentTimeMillis()+"")
                    .enqueue(new HttpCallback() {
                        @Override
                        public void OnSucceed(String result) {
                            // The parsed list replaces mBooks before initSearchList wraps it in a
                            // new adapter and hides the spinner.
                            mBooks = NovelDataParser.parseData(result);//获取封装好的书籍列表
                            initSearchList();
                        }

                        @Override
                        public void OnFailed(int code, String message) {
                            // On failure the results are emptied and the spinner stopped; the
                            // panel visibility set by search() stays as it is.
                            lvSearchBooksList.setAdapter(null);
                            pbLoading.setVisibility(View.GONE);
                        }
                    });
        }else{
            //搜索结果为该标签下的热门书籍
            RetrofitHttpManager.getInstance().defaultHttpInterface()
                    .getCategoryBooks(etSearchKey.getText().toString(),System.currentTimeMillis()+"","1","hot")
                    .enqueue(new HttpCallback() {
                        @Override
                        public void OnSucceed(String result) {
                            mBooks = NovelDataParser.parseData(result);//获取封装好的书籍列表
                            initSearchList();
                        }

                        @Override
                        public void OnFailed(int code, String message) {
                            lvSearchBooksList.setAdapter(null);
                            pbLoading.setVisibility(View.GONE);
                        }
                    });
        }
    }

    private void initView() {
        // Each cast assumes the layout declares that id with that widget type; a different type
        // throws ClassCastException here.
        etSearchKey = (EditText) findViewById(R.id.et_search_key);
        tvSearchConform = (ImageView) findViewById(R.id.tv_search_conform);
        llRefreshSuggestBooks = (LinearLayout) findViewById(R.id.ll_refresh_suggest_books);
        lvSearchBooksList = (ListView) findViewById(R.id.lv_search_books_list);
        llSuggestBooksView = (LinearLayout) findViewById(R.id.ll_suggest_books_view);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        lvHistoryList = (ListView) findViewById(R.id.lv_history_list);
        llClearHistory = (LinearLayout) findViewById(R.id.ll_clear_history);
        llHistoryView = (LinearLayout) findViewById(R.id.ll_history_view);
        tgSuggestBook = (TagGroup) findViewById(R.id.tg_suggest_book);
    }


    private void initSearchList() {
        // A new adapter for each reply; it holds the list mBooks pointed to at this moment, since
        // later requests assign a new list instead of changing this one.
        mSearchBookAdapter = new SearchBookAdapter(this, R.layout.listview_search_book_item, mBooks);
        lvSearchBooksList.setAdapter(mSearchBookAdapter);
        lvSearchBooksList.setVisibility(View.VISIBLE);
        llSuggestBooksView.setVisibility(View.GONE);
        llHistoryView.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    protected String getPageId() {
        return "p_book_search";
    }
}
