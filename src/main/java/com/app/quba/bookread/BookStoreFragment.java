/*
 * A book store page with three sections of category rows that load as the user scrolls. Page one
 * loads its three categories at once. Each scroll to the end raises mCurrentPage, and loadData
 * fetches the next group and reveals that section once a request succeeds. A loading layout covers
 * the page until the first page's requests answer, and a network error view with a retry button
 * replaces the load when no connection is available. onRefresh restarts from page one.
 */
package com.app.quba.bookread;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.quba.R;
import com.app.quba.base.QubaBaseFragment;
import com.app.quba.bookread.view.CategoryItemView;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.view.CustomScrollView;

import java.util.ArrayList;
import java.util.List;

import net.velmenex.tv.common.lib.utils.NetworkUtils;
import net.velmenex.tv.common.lib.utils.RandomUtils;

public class BookStoreFragment extends QubaBaseFragment {

    public static final String TYPE = "type";

    private RelativeLayout mNetErrorLayout;

    private LinearLayout mLoadingLayout;

    private CustomScrollView slBookStore;

    /**
     * pageOneView, pageTwoView and pageThreeView are filled in initPageView and matched by index
     * to the names in pageOne, pageTwo and pageThree.
     */
    private List<CategoryItemView> pageOneView;

    private List<CategoryItemView> pageTwoView;

    private List<CategoryItemView> pageThreeView;

    private LinearLayout mLoadMore;

    private LinearLayout mSecondPage;

    private LinearLayout mLoadMore2;

    private LinearLayout mThreePage;

    public static BookStoreFragment newInstance() {
        return new BookStoreFragment();
    }

    private String[] pageOne = new String[]{"都市言情", "奇幻玄幻", "古代言情"};
    private String[] pageTwo = new String[]{"武侠仙侠", "都市娱乐", "幻想时空"};
    /**
     * Has eight names, but only six views exist for this page, and the load loop runs over the
     * views.
     */
    private String[] pageThree = new String[]{"历史军事","科幻游戏","纯爱同人","纯爱","悬疑灵异","短篇美文","评论文集","ABO爱情"};

    /**
     * Sent as a string to each category's load call, so each category asks for 8 books.
     */
    private String pageSize = "8";
    /**
     * Starts at 1 and only rises, by one per scroll to the end, until onRefresh sets it back.
     * Values above 3 match no branch and load nothing.
     */
    private int mCurrentPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_store_list, container, false);
        initView(view);

        loadData();
        return view;
    }

    private void loadData(){
        // With no network, nothing loads and the error view is shown. Its refresh button hides the
        // view and calls loadData again, which sets the listener again if the network is still
        // down.
        if(!NetworkUtils.isAvailable(getActivity())){
            mNetErrorLayout.setVisibility(View.VISIBLE);
            mNetErrorLayout.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNetErrorLayout.setVisibility(View.GONE);
                    loadData();
                }
            });
            return;
        }

        // Each of the three category callbacks calls handleUI whether it succeeds or fails, so the
        // first answer to arrive removes the loading layout. Repeated calls change nothing
        // further.
        if(mCurrentPage == 1){
            for(int i=0;i<pageOne.length;i++){
                pageOneView.get(i).loadData(getActivity(), pageOne[i] ,getPageNum(pageOne[i]) , pageSize, new HttpCallback() {
                    @Override
                    public void OnSucceed(String response) {
                        handleUI();
                    }

                    @Override
                    public void OnFailed(int errCode, String errMsg) {
                        handleUI();
                    }
                });
            }
        }else if(mCurrentPage == 2){
            // Only a successful response reveals the second section and swaps the first "more" row
            // for the second. If every request fails, the section stays hidden while mCurrentPage
            // has already moved on.
            for(int i=0;i<pageTwo.length;i++){
                pageTwoView.get(i).loadData(getActivity(), pageTwo[i] ,getPageNum(pageTwo[i]) , pageSize, new HttpCallback() {
                    @Override
                    public void OnSucceed(String response) {
                        mLoadMore.setVisibility(View.GONE);
                        mLoadMore2.setVisibility(View.VISIBLE);
                        mSecondPage.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void OnFailed(int errCode, String errMsg) {

                    }
                });
            }
        }else if(mCurrentPage == 3){
            // Bounded by the six views, so pageThree entries 0 to 5 load and the last two names
            // are never requested.
            for(int i=0;i<pageThreeView.size();i++){
                pageThreeView.get(i).loadData(getActivity(), pageThree[i] ,getPageNum(pageThree[i]) , pageSize, new HttpCallback() {
                    @Override
                    public void OnSucceed(String response) {
                        // Hides the last "more" row, since no section follows the third.
                        mLoadMore2.setVisibility(View.GONE);
                        mThreePage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void OnFailed(int errCode, String errMsg) {

                    }
                });
            }
        }
    }

    private void handleUI(){
        mLoadingLayout.setVisibility(View.GONE);
        slBookStore.setVisibility(View.VISIBLE);
    }

    // First-page categories get a random page so the store varies between visits
    private String getPageNum(String key){
        for(int i=0;i<pageOne.length;i++){
            if(pageOne[i].equalsIgnoreCase(key)){
                // Only the three first-page names get a random page; every other name, or a name
                // that matches none, gets "1". The match ignores case.
                return  RandomUtils.getRandomBetween(1,4)+"";
            }
        }
        return  "1";
    }

    private void initView(View view) {
        mNetErrorLayout = view.findViewById(R.id.network_view);

        mLoadingLayout = view.findViewById(R.id.loading_layout);

        slBookStore = view.findViewById(R.id.sl_book_store);

        mLoadMore = view.findViewById(R.id.layout_more);

        mSecondPage = view.findViewById(R.id.second_page);

        mLoadMore2 = view.findViewById(R.id.layout_more_two);

        mThreePage = view.findViewById(R.id.three_page);


        initPageView(view);

        // Every scroll to the end advances a page, so each scroll to the end after the third page
        // only raises the counter.
        slBookStore.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToEnd() {
                mCurrentPage++;
                loadData();
            }

            @Override
            public void onScrollToStart() {

            }
        });
    }

    private void initPageView(View view){
        CategoryItemView itemOne = view.findViewById(R.id.category_1);
        CategoryItemView itemTwo = view.findViewById(R.id.category_2);
        CategoryItemView itemThree = view.findViewById(R.id.category_3);

        pageOneView = new ArrayList<>();
        pageOneView.add(itemOne);
        pageOneView.add(itemTwo);
        pageOneView.add(itemThree);

        CategoryItemView itemFour = view.findViewById(R.id.category_4);
        CategoryItemView itemFive = view.findViewById(R.id.category_5);
        CategoryItemView itemSix = view.findViewById(R.id.category_6);

        pageTwoView = new ArrayList<>();
        pageTwoView.add(itemFour);
        pageTwoView.add(itemFive);
        pageTwoView.add(itemSix);

        CategoryItemView itemSeven = view.findViewById(R.id.category_7);
        CategoryItemView itemEight = view.findViewById(R.id.category_8);
        CategoryItemView itemNine = view.findViewById(R.id.category_9);
        CategoryItemView itemTen = view.findViewById(R.id.category_10);
        CategoryItemView itemEleven = view.findViewById(R.id.category_11);
        CategoryItemView itemTwelve = view.findViewById(R.id.category_12);

        pageThreeView = new ArrayList<>();
        pageThreeView.add(itemSeven);
        pageThreeView.add(itemEight);
        pageThreeView.add(itemNine);
        pageThreeView.add(itemTen);
        pageThreeView.add(itemEleven);
        pageThreeView.add(itemTwelve);

    }


    @Override
    protected String getPageId() {
        // Returns null, unlike screens that report their own page id.
        return null;
    }

    /**
     * Resets to page one and reloads it. Sections already revealed for pages two and three are not
     * hidden again.
     */
    public void onRefresh() {
        mCurrentPage = 1;
        loadData();
    }
}
