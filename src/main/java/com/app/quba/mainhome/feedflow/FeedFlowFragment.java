/*
 * Hosts the feed tab: a strip of channel tabs over a view pager whose pages are feed content
 * fragments, one per channel name. Channel lists come from FeedControl and are compared with the
 * current tabs. Only when they differ do they rebuild the shared tab list that both the strip and
 * the pager adapter read. Visibility in the outer pager and the fragment's pause and resume drive
 * the RedUtils reward timer and its float window listener. Page switches and visibility changes
 * release, pause or resume the JZVideoPlayer videos.
 */
package com.app.quba.mainhome.feedflow;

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

import cn.jzvd.JZVideoPlayer;

import com.app.quba.R;
import com.app.quba.feed.FeedChannalsModel;
import com.app.quba.feed.FeedContentFragment;
import com.app.quba.feed.FeedControl;
import com.app.quba.floatwindow.FloatWindowFragment;
import com.app.quba.floatwindow.FloatWindowManager;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.smallvideo.red.RedUtils;
import com.app.quba.utils.LogOut;
import com.app.quba.view.SlidingTabStrip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedFlowFragment extends FloatWindowFragment {
    private static final String TAG = "FeedFlowFragment";
    /**
     * Set when the fragment becomes visible in the outer pager, so a later invisible hint stops
     * the timer only after a start, and not on a false hint given before any display.
     */
    private boolean hasStarted = false;
    /**
     * Set by onPause; onResume restarts the reward timer only when this is set, so the first
     * resume after creation leaves starting it to setUserVisibleHint.
     */
    private boolean isPaused = false;
    private SlidingTabStrip feedTabStrip;
    private ViewPager vp;

    private FeedPagerAdapter pagerAdapter;
    private List<FeedTabModel> tabModels;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogOut.debug(TAG,"setUserVisibleHint " + isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            LogOut.debug(TAG,"开始界面");
            showFloatWindow();
        } else {
            if (hasStarted) {
                hasStarted = false;
                LogOut.debug(TAG,"结束界面");
                LogOut.debug("bobge", "YLSmallVideoListFragment onPause");
                hideFloatWindow();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFloatWindowShow(true);
        // Registers a listener holding the host activity; showFloatWindow registers a fresh one
        // each time the tab shows. The cast requires the host to be a QubaHomeActivity.
        RedUtils.getInstance().setNeedUpdateViewListener(new NeedUpdateViewListener((QubaHomeActivity)getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and kept, but the views are looked up and loadChannels
        // runs on every view creation, so the adapter and tab list are rebuilt each time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.base_recyclerview_fragment_layout, null);
        }

        feedTabStrip = (SlidingTabStrip) mRootView.findViewById(R.id.feedtapcontainer);
        vp = (ViewPager) mRootView.findViewById(R.id.feed_viewpager);
        loadChannels();
        return mRootView;
    }

    private void loadChannels() {
        tabModels = new ArrayList<>();
        // The adapter keeps a reference to tabModels itself, so the clear-and-fill in
        // onUpdateChannels changes what it counts without a new adapter.
        pagerAdapter = new FeedPagerAdapter(getChildFragmentManager(), tabModels);
        vp.setAdapter(pagerAdapter);
        feedTabStrip.setViewPager(vp);
        feedTabStrip.setTabClickListener(new SlidingTabStrip.TabClickListener() {
            @Override
            public void onClick(int position) {
                // A tap on the tab already shown refreshes that page; taps on other tabs do
                // nothing here.
                if (vp.getCurrentItem() == position) {
                    try {
                        Fragment f = pagerAdapter.getItem(position);
                        if (f instanceof FeedContentFragment) {
                            FeedContentFragment feedContentFragment = (FeedContentFragment) f;
                            feedContentFragment.onRefresh();
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
        });
        feedTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page stops every video player, so a video from the old channel does
                // not keep playing behind the new one.
                JZVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The strip is first bound to the still empty list; the channels are applied below.
        feedTabStrip.notifyDataSetChanged(tabModels);

        // The list returned now is applied at once, and any list later passed to the listener goes
        // through the same path; onUpdateChannels ignores lists that match the current tabs.
        List<FeedChannalsModel> temp = FeedControl.loadChannels(new FeedControl.OnChannelUpdateListener() {
            @Override
            public void onUpdate(List<FeedChannalsModel> models) {
                onUpdateChannels(models);
            }
        });
        onUpdateChannels(temp);
    }

    private void onUpdateChannels(List<FeedChannalsModel> models) {
        if (!checkUpdate(models)) {
            return;
        }

        tabModels.clear();
        for (FeedChannalsModel mo : models) {
            FeedTabModel model = new FeedTabModel(mo.getName(), false);
            tabModels.add(model);
        }

        feedTabStrip.notifyDataSetChanged(tabModels);
        // Keeps every channel page alive: with 5 tabs the limit is 4, so all pages stay built.
        // With 0 or 1 tabs the value is below 1, which ViewPager raises to its default of 1.
        vp.setOffscreenPageLimit(tabModels.size() - 1);
    }

    /**
     * Returns true when the tabs must be rebuilt. Null gives false and a different size gives
     * true; otherwise names are compared by index. For example, tabs [A, B] and models [A, C]
     * differ at index 1 and give true, while two empty lists give false.
     */
    private boolean checkUpdate(List<FeedChannalsModel> models) {
        if (models != null) {
            if (models.size() != tabModels.size()) {
                return true;
            }
            int size = models.size();
            for (int i = 0; i < size; i++) {
                if (!tabModels.get(i).getName().equals(models.get(i).getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refreshes the page at the pager's current position, as a tap on the shown tab would. Nothing
     * happens before loadChannels has built the adapter, and any exception is swallowed.
     */
    public void clickRefresh(boolean isRecommend, String categoryId) {
        try {
            if (pagerAdapter != null) {
                Fragment f = pagerAdapter.getItem(vp.getCurrentItem());
                if (f instanceof FeedContentFragment) {
                    FeedContentFragment feedContentFragment = (FeedContentFragment) f;
                    feedContentFragment.onRefresh();
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    protected void onVisibleChanged(boolean visibility) {
        // Videos pause when the feed is hidden and resume when it shows again.
        super.onVisibleChanged(visibility);
        if (!visibility) {
            JZVideoPlayer.goOnPlayOnPause();
        } else {
            JZVideoPlayer.goOnPlayOnResume();
        }
    }

    /**
     * Tab entry for the strip: a channel name and a dot flag, which onUpdateChannels always starts
     * as false; no description is given.
     */
    public static class FeedTabModel implements SlidingTabStrip.ITabModel {
        private String name;
        private boolean showDot = false;

        public FeedTabModel(String name, boolean showDot) {
            this.name = name;
            this.showDot = showDot;
        }

        @Override
        public String getName() {
            return name;
        }

        public void setShowDot(boolean showDot) {
            this.showDot = showDot;
        }

        @Override
        public boolean showDot() {
            return showDot;
        }

        @Override
        public String getDescription() {
            return null;
        }
    }

    /**
     * Pager adapter that caches one FeedContentFragment per position in _pages and reads the tab
     * count and channel names from the shared model list.
     */
    public class FeedPagerAdapter extends FragmentStatePagerAdapter {
        private Map<Integer, FeedContentFragment> _pages;
        private List<? extends SlidingTabStrip.ITabModel> models;

        public FeedPagerAdapter(FragmentManager fm, List<? extends SlidingTabStrip.ITabModel> models) {
            super(fm);
            this.models = models;
        }

        @Override
        public Fragment getItem(int position) {

            try {
                // A page is built once per position, with its channel name under the "channel"
                // argument. Later calls return the cached fragment until notifyDataSetChanged
                // drops the cache.
                if (!_pages.containsKey(position)) {
                    FeedContentFragment fecf = new FeedContentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("channel", models.get(position).getName());
                    fecf.setArguments(bundle);
                    _pages.put(position, fecf);
                }
            } catch (Exception e){

            }

            return _pages.get(position);
        }

        /**
         * Every page is made again after a data change, as the cache was dropped with it, so each
         * page shows its tab's channel and a tab tap reaches the page on screen.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            // The cache is dropped before the base class asks for pages again, so getItem builds
            // new fragments for the new channel list. getCount then makes a new empty map.
            _pages.clear();
            _pages = null;
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages();
        }

        /**
         * Recreates the cache lazily after notifyDataSetChanged has set it to null; getCount is
         * the path that does this.
         */
        private int pages() {
            if (_pages == null) {
                _pages = new HashMap<>();
            }
            return models.size();
        }
    }

    /**
     * Starts the feed reward flow: it selects the feed type, runs the first check, points updates
     * at the current activity and resumes the timer.
     */
    private void showFloatWindow() {
        RedUtils.getInstance().setRedType(RedUtils.FEED_RED_TYPE);
        RedUtils.getInstance().firstCheck();
        RedUtils.getInstance().setNeedUpdateViewListener(new NeedUpdateViewListener((QubaHomeActivity)getActivity()));
        LogOut.debug("bobge", "YLSmallVideoListFragment onResume");
        RedUtils.getInstance().onResume();
    }
    /**
     * Only stops the timer; the listener stays registered.
     */
    private void hideFloatWindow() {
        RedUtils.getInstance().stopTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy, both cancleTime and end are called on RedUtils.
        RedUtils.getInstance().cancleTime();
        RedUtils.getInstance().end();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogOut.debug(TAG,"onresume");
        // Only a resume that follows a pause restarts the timer, and only while this tab is the
        // visible page.
        if (isPaused) {
            isPaused = false;
            if (getUserVisibleHint()) {
                showFloatWindow();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogOut.debug(TAG,"onPause");
        isPaused = true;
        // Pausing always stops the timer, even when the tab was not shown.
        hideFloatWindow();
    }

    /**
     * Forwards RedUtils progress to the float window. The activity is held weakly, so this
     * listener, kept by RedUtils, does not stop a finished activity from being collected.
     */
    public static class NeedUpdateViewListener  implements RedUtils.OnNeedUpdateViewListener {
        WeakReference<QubaHomeActivity> target;
        public NeedUpdateViewListener(QubaHomeActivity target){
            this.target = new WeakReference<>(target);
        }
        @Override
        public void onUpdateView(int watchCount, int totalCount, String desc, int totalTime, int currentProcess,
                                 int extcoin,boolean showRedReward) {
            LogOut.debug("RedUtils", "feed NeedUpdateViewListener onUpdateView");
            // Skips the update once the activity has been collected.
            if(target == null|| target.get()==null)
                return;
            LogOut.debug("RedUtils", "feed NeedUpdateViewListener onUpdateView2");
            FloatWindowManager.getInstance().
                    updateView(target.get(), watchCount, totalCount, desc, totalTime, currentProcess, extcoin,showRedReward);
        }


        @Override
        public void showRewardToast(String title, String subTitle) {
            if(target == null|| target.get()==null)
                return;
        }

    }

    @Override
    protected String getPageId() {
        return "p_quba_tab_feed";
    }
}
