/*
 * Shows one paged list of novels with pull-to-refresh and automatic loading at the bottom.
 * loadNovel is the single entry point: it refuses overlapping loads with two flags, checks the
 * network, then asks the recommendation endpoint (no category) or the category endpoint for page
 * pageIndex of pageSize books. dosuccess parses the reply into NovelAdapter through the
 * AutoLoadMoreAdapter wrapper, advances the page and marks the end of the list, and onfinally
 * clears the flag and stops the matching indicator.
 */
package com.app.quba.mainhome.novel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.base.QubaBaseFragment;
import com.app.quba.greendao.entity.Book;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.loadmore.AutoLoadMoreAdapter;
import com.app.quba.utils.LogOut;
import com.app.quba.view.CustomLinearLayoutManager;
import com.app.quba.view.VSwipeRefreshLayout;

import java.util.List;

import net.velmenex.tv.common.lib.utils.NetworkUtils;

public class NovelTabFragment extends QubaBaseFragment {
    public static final String TYPE = "type";
    /**
     * Read from the TYPE argument; newInstance does not set it, so instances made there get
     * Bundle.getInt's default of 0.
     */
    private int type = 0;
    private View root;
    private VSwipeRefreshLayout vswiper;
    private RecyclerView novelRecyclerView;
    private NovelAdapter novelAdapter;
    private AutoLoadMoreAdapter moreAdapter;
    public static final int pageSize = 10;
    /**
     * Chooses the endpoint in loadNovel: empty or null means recommendations.
     */
    private String category = "";
    // 是否处于下拉刷新状态
    private boolean isLoading = false;
    // 是否处于上拉加载状态
    private boolean isBottomLoading = false;

    /**
     * Next page to request, starting at 1; reset by a refresh and advanced only after a non-empty
     * page arrives.
     */
    private int pageIndex = 1;

    public static Fragment newInstance(String category){

        Fragment fragment = new NovelTabFragment();
        Bundle args = new Bundle();
        args.putString("book_category",category);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.type = getArguments().getInt(TYPE);
        this.category = getArguments().getString("book_category");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, but the adapters below are rebuilt and
        // the listeners rebound on every call.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_novel_tab, null);
        }
        vswiper = root.findViewById(R.id.novel_swpier);
        novelRecyclerView = root.findViewById(R.id.novel_recycler);
        novelAdapter = new NovelAdapter(getActivity());
        // The RecyclerView is given the wrapper, not novelAdapter, so insert notifications must go
        // to moreAdapter.
        moreAdapter = new AutoLoadMoreAdapter(getContext(), novelAdapter);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        novelRecyclerView.setLayoutManager(layoutManager);
        novelRecyclerView.setAdapter(moreAdapter);
        vswiper.setColorSchemeResources(R.color.swiperefreshcolor);
        vswiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNovel(true);
            }
        });
        // Retry and reaching the bottom both request the next page with isrefresh false.
        moreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.OnLoadListener() {
            @Override
            public void onRetry() {
                loadNovel(false);
            }

            @Override
            public void onLoadMore() {
                loadNovel(false);
            }
        });
        return root;
    }

    @Override
    protected String getPageId() {
        return "p_quba_tab_novel";
    }

    @Override
    protected void onFirstVisible() {
        // The first load is a refresh from page 1, run when the base class reports the page first
        // visible.
        loadNovel(true);
    }

    private void loadNovel(boolean isrefresh) {
        // A refresh is in flight: the new request is dropped and only the load-more state is
        // reset.
        if (isLoading) {
            stopLoadingMore();
            return;
        }

        // Likewise a bottom load in flight drops the request, stopping any refresh spinner the
        // gesture started.
        if (isBottomLoading) {
            stopRefresh();
            return;
        }

        // Offline, the call returns before any loading flag is set, so the next trigger can try
        // again; a spinner the gesture started stops.
        if (!NetworkUtils.isAvailable(getContext())) {
            stopRefresh();
            stopLoadingMore();
            return;
        }

        // The flag is set before the request goes out, so a second trigger during it is refused by
        // the checks above.
        if (isrefresh) {
            pageIndex = 1;
            isLoading = true;
            vswiper.setRefreshing(true);
        } else {
            isBottomLoading = true;
            moreAdapter.showLoadMore();
        }

        if (TextUtils.isEmpty(category)) {
            loadRecommendNovel(isrefresh);
        }else {
            loadCategoryNovel(isrefresh);
        }
    }

    /**
     * 加载分类小说
     */
    private void loadCategoryNovel(final boolean isrefresh){

        RetrofitHttpManager.getInstance()
                .defaultHttpInterface()
                .getCategoryBooks(category,""+System.currentTimeMillis(),""+pageIndex,""+pageSize,"1","hot")
                .enqueue(new HttpCallback() {
                    @Override
                    public void OnSucceed(String result) {
                        dosuccess(isrefresh,result);
                    }

                    @Override
                    public void OnFailed(int failtype, String des) {
                        // Failure only clears the flag and stops the indicator; pageIndex is
                        // untouched, so a retry asks for the same page.
                        onfinally(isrefresh);
                    }
                });
    }

    private void loadRecommendNovel(final boolean isrefresh){

        RetrofitHttpManager.getInstance()
                .defaultHttpInterface()
                .getNovelRecommend("" + System.currentTimeMillis(), "" + pageIndex, ""+pageSize)
                .enqueue(new HttpCallback() {
                    @Override
                    public void OnSucceed(String result) {

                        dosuccess(isrefresh,result);
                    }

                    @Override
                    public void OnFailed(int failtype, String des) {
                        onfinally(isrefresh);
                    }
                });
    }

    private void dosuccess(final boolean isrefresh,String result){
        LogOut.debug("bobge","getNovelHot:"+result);
        try{
            List<Book>novelEntityList = NovelDataParser.parseData(result);

            // Empty or failed results add nothing and do not advance pageIndex; like a short page,
            // they end the list.
            if (novelEntityList !=null && novelEntityList.size()>0){
                if (isrefresh) {
                    if (novelAdapter != null) {
                        novelAdapter.setData(novelEntityList);
                    }
                } else {
                    novelAdapter.after(novelEntityList);
                    // Start index is the wrapper's count after the append, minus the new rows,
                    // minus one; a count of 21 with 10 new rows gives start 10, right after the
                    // earlier 10 books.
                    moreAdapter.notifyItemRangeInserted(moreAdapter.getItemCount() - novelEntityList.size() - 1, novelEntityList.size());
                }

                if (novelEntityList.size() > 0) {
                    // Example: page 1 returns 10 books, so the next load asks for page 2.
                    pageIndex++;
                }
            }

            // A short page ends the list: with pageSize 10, a reply of 7 books shows the
            // load-complete state, and an empty reply does the same.
            if (novelEntityList.size() == 0 || novelEntityList.size() < pageSize){
                moreAdapter.showLoadComplete();
            }
            // An exception above is only logged and skips this call.
            onfinally(isrefresh);
        }catch (Exception e){
            LogOut.debug("bobge","getIncomeDetail error:" + e.getMessage());
        }

    }

    /**
     * Clears only the flag that matches the request kind, so a finished refresh does not release a
     * bottom load, and the reverse.
     */
    private void onfinally(boolean isrefresh) {
        if (isrefresh) {
            isLoading = false;
            stopRefresh();
        } else {
            isBottomLoading = false;
            stopLoadingMore();
        }
    }

    private void stopRefresh() {
        // The null checks cover calls made before onCreateView has built the views.
        if (vswiper != null) {
            vswiper.setRefreshing(false);
        }
    }

    private void stopLoadingMore() {
        if (moreAdapter != null) {
            moreAdapter.finishLoading();
        }
    }

    /**
     * Public refresh hook, equivalent to a pull-down.
     */
    public void onRefresh() {
        loadNovel(true);
    }
}
