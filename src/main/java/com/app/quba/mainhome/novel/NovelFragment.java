/*
 * Hosts the novel home screen: a search button, a book-store entry and a ViewPager of two tabs
 * driven by a SlidingTabStrip. loadChannels builds the tab models, hands them to
 * NovelPagerAdapter, binds the strip to the pager and then pushes the models to the strip. The
 * pager adapter caches one fragment per position, so re-tapping the selected tab reaches the very
 * instance on screen and can ask a BookStoreFragment to refresh.
 */
package com.app.quba.mainhome.novel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.base.QubaBaseFragment;
import com.app.quba.bookread.BookStoreActivity;
import com.app.quba.bookread.BookStoreFragment;
import com.app.quba.bookread.search.SearchBookActivity;
import com.app.quba.view.SlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelFragment extends QubaBaseFragment {
    private static final String TAG = "CoinDetailActivity";
    private SlidingTabStrip tabStrip;
    private ViewPager vp;
    public RelativeLayout rl_edit_titile;
    public TextView tv_edit_finish;
    public RelativeLayout novel_title;
    /**
     * Tab titles and dot flags; the same list sets the pager's page count and the strip's tabs.
     */
    private List<NovelTabModel> tabModels;
    private NovelPagerAdapter pagerAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_novel, container, false);

        initView(view);
        return view;
    }

    private void initView(View root){
        tabStrip = (SlidingTabStrip) root.findViewById(R.id.novel_tapcontainer);
        vp = (ViewPager)root.findViewById(R.id.novel_viewpager);
        rl_edit_titile = (RelativeLayout) root.findViewById(R.id.rl_edit_titile);
        tv_edit_finish = (TextView) root.findViewById(R.id.tv_edit_finish);
        novel_title = (RelativeLayout) root.findViewById(R.id.novel_title);
        root.findViewById(R.id.iv_novel_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchBookActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // 进入书城
        root.findViewById(R.id.tv_book_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookStoreActivity.enterBookStore(getActivity());
            }
        });

        loadChannels();
    }

    private void loadChannels(){
        tabModels = new ArrayList<>();
        // Order matters: position 0 becomes the bookshelf and every later position a
        // BookStoreFragment, as decided in NovelPagerAdapter.getItem.
        tabModels.add( new NovelTabModel("我的书架",false));
        tabModels.add( new NovelTabModel("热门小说",false));

        pagerAdapter = new NovelPagerAdapter(getChildFragmentManager(), tabModels);
        vp.setAdapter(pagerAdapter);

        // Bound after setAdapter, so the pager already has its adapter when the strip attaches to
        // it.
        tabStrip.setViewPager(vp);
        // 重复点击
        tabStrip.setTabClickListener(new SlidingTabStrip.TabClickListener() {
            @Override
            public void onClick(int position) {

                // Only a tap on the tab that is already selected triggers a refresh; taps that
                // switch tabs are left to the strip and pager.
                if (vp.getCurrentItem() == position){
                    // getItem hands back the instance cached in _pages for this position instead
                    // of building a new fragment, since the first getItem call stored it.
                    Fragment item = pagerAdapter.getItem(position);
                    if(item instanceof BookStoreFragment){
                        // 刷新
                        ((BookStoreFragment)item).onRefresh();
                    }
                }
            }
        });
        tabStrip.notifyDataSetChanged(tabModels);
    }

    @Override
    protected String getPageId() {
        // No page id is reported for this container fragment.
        return null;
    }

    public static class NovelTabModel implements SlidingTabStrip.ITabModel {
        private String name;
        private boolean showDot;

        /**
         * Only updates the flag; showDot returns the new value the next time it is queried.
         */
        public void setShowDot(boolean showDot) {
            this.showDot = showDot;
        }

        public NovelTabModel(String name, boolean showDot) {
            this.name = name;
            this.showDot = showDot;
        }

        @Override
        public boolean showDot() {
            return showDot;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getDescription() {
            // Tabs carry no description.
            return null;
        }
    }

    public class NovelPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fragments keyed by position: created lazily by pages(), filled by getItem and dropped by
         * notifyDataSetChanged.
         */
        private Map<Integer, QubaBaseFragment> _pages;
        private List<? extends SlidingTabStrip.ITabModel> models;

        public NovelPagerAdapter(FragmentManager fm, List<? extends SlidingTabStrip.ITabModel> models) {
            super(fm);
            this.models = models;
        }

        @Override
        public Fragment getItem(int position) {

            // getItem relies on _pages already existing, which is only the case once getCount has
            // run pages().
            if (!_pages.containsKey(position)) {
                if(position == 0){
                    BookshelfFragment fragment = new BookshelfFragment();
                    _pages.put(position, fragment);
                }else{
                    BookStoreFragment fragment = new BookStoreFragment();
                    Bundle args = new Bundle();
                    // The tab position is passed as the type argument, so the second tab's
                    // BookStoreFragment gets type 1.
                    args.putInt("type",position);
                    fragment.setArguments(args);
                    _pages.put(position, fragment);
                }
            }
            return _pages.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            // Emptying and nulling the cache makes getItem build fresh fragments; the next
            // getCount call recreates an empty map.
            _pages.clear();
            _pages = null;
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages();
        }

        private int pages() {
            if (_pages == null) {
                _pages = new HashMap<>();
            }
            // Page count equals the number of tab models, two here.
            return models.size();
        }
    }
}
