package com.app.quba.mainhome.novel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.app.quba.R;
import com.app.quba.base.QubaBaseFragment;
import com.app.quba.bookread.BookStoreActivity;
import com.app.quba.bookread.manager.VibratorUtil;
import com.app.quba.greendao.entity.Book;
import com.app.quba.greendao.entity.Chapter;
import com.app.quba.greendao.service.BookService;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.utils.LogOut;
import com.app.quba.view.DragSortGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookshelfFragment extends QubaBaseFragment {

    private LinearLayout llNoDataTips;
    private DragSortGridView gvBook;
    private SmartRefreshLayout srlContent;
    private BookService mBookService;
    private ArrayList<Book> mBooks = new ArrayList<>();
    private BookshelfAdapter mBookselfDragAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookcase, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        srlContent = (SmartRefreshLayout) view.findViewById(R.id.srl_content);
        llNoDataTips = (LinearLayout) view.findViewById(R.id.ll_no_data_tips);
        gvBook = (DragSortGridView) view.findViewById(R.id.gv_book);
        srlContent.setEnableRefresh(false);
        srlContent.setEnableHeaderTranslationContent(false);
        srlContent.setEnableLoadmore(false);
        srlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initNoReadNum();
            }
        });
        llNoDataTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookStoreActivity.enterBookStore(getActivity());
            }
        });

        gvBook.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id)  {
                if (!mBookselfDragAdapter.ismEditState()) {
                    srlContent.setEnableRefresh(false);
                    mBookselfDragAdapter.setmEditState(true);
                    gvBook.setDragModel(1);
                    mBookselfDragAdapter.notifyDataSetChanged();
                    ((NovelFragment) getParentFragment()).rl_edit_titile.setVisibility(View.VISIBLE);
                    ((NovelFragment) getParentFragment()).novel_title.setVisibility(View.GONE);
                    VibratorUtil.Vibrate(getActivity(), 200);
                }
                return true;
            }
        });
        ((NovelFragment) getParentFragment()).tv_edit_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NovelFragment) getParentFragment()).rl_edit_titile.setVisibility(View.GONE);
                ((NovelFragment) getParentFragment()).novel_title.setVisibility(View.VISIBLE);
                gvBook.setDragModel(-1);
                mBookselfDragAdapter.setmEditState(false);
                mBookselfDragAdapter.notifyDataSetChanged();
                if (mBookselfDragAdapter.getCount() == 0) {
                    llNoDataTips.setVisibility(View.VISIBLE);
                    gvBook.setVisibility(View.GONE);
                }
            }
        });
        mBookService = new BookService();
    }
    @Override
    public void onResume() {
        super.onResume();
        LogOut.debug("bobge","onResume");
        getData();
    }
    public void getData(){
        init();
        initNoReadNum();
    }
    /**
     * 初始化数据
     */
    private void init() {
        mBooks.clear();
        mBooks.addAll(mBookService.getAllBooks());
        LogOut.debug("bobge","mBookService.getAllBooks().size="+mBookService.getAllBooks());
        for (int i = 0; i < mBooks.size(); i++) {
            int sortCode = mBooks.get(i).getSortCode();
            if (sortCode != (i + 1)) {
                mBooks.get(i).setSortCode(i + 1);
                mBookService.updateEntity(mBooks.get(i));
            }
        }
        if (mBooks == null || mBooks.size() == 0) {
            gvBook.setVisibility(View.GONE);
            llNoDataTips.setVisibility(View.VISIBLE);
        } else {
            if (mBookselfDragAdapter == null) {
                mBookselfDragAdapter = new BookshelfAdapter(getActivity(), R.layout.gridview_book_item, mBooks, false);
                gvBook.setDragModel(-1);
                gvBook.setAdapter(mBookselfDragAdapter);
            }else {
                mBookselfDragAdapter.notifyDataSetChanged();
            }
            llNoDataTips.setVisibility(View.GONE);
            gvBook.setVisibility(View.VISIBLE);
        }
    }

    private void initNoReadNum() {
        for (Book book : mBooks) {
            RetrofitHttpManager.getInstance().defaultHttpInterface().getBookChapters(book.getId(),""+System.currentTimeMillis()).enqueue(new HttpCallback() {
                @Override
                public void OnSucceed(String data) {
                    try {
                        JSONObject o = new JSONObject(data);
                        if (o.optInt("code") == 0) {
                            ArrayList<Chapter> lists = new ArrayList<>();
                            JSONArray array = o.optJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                Chapter chapter = new Chapter();
                                chapter.setBookId(book.getId());
                                chapter.setTitle(array.optJSONObject(i).optString("title"));
                                chapter.setId(array.optJSONObject(i).optString("chapter_id"));
                                lists.add(chapter);
                            }
                            int num = lists.size() - book.getChapterTotalNum();
                            if (num > 0) {
                                book.setNoReadNum(num);
                                mBookselfDragAdapter.notifyDataSetChanged();
                                srlContent.finishRefresh();
                            } else {
                                book.setNoReadNum(0);
                                mBookselfDragAdapter.notifyDataSetChanged();
                                srlContent.finishRefresh();
                            }
                            mBookService.updateEntity(book);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void OnFailed(int code, String message) {

                }
            });
        }
    }

    @Override
    protected String getPageId() {
        return "p_quba_tab_novel_shelf";
    }
}
