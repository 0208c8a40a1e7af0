/*
 * Opens the novel tab of QubaHomeActivity and checks its title bar and its two pages. The tab
 * strip shows the shelf and hot-novel titles, and the first child fragment is BookshelfFragment.
 * Tapping the shown store tab again reloads the store with a new adapter. The search and store
 * buttons start their activities. The sliding indicator ends centred under the last tab tapped
 * even when taps come mid-animation. Setup builds the home and switches to the tab before each
 * test.
 */
package com.app.quba.mainhome.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.bookread.BookStoreActivity;
import com.app.quba.bookread.search.SearchBookActivity;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.view.BottomNavigationView;
import com.app.quba.view.DotTabView;
import com.app.quba.view.SlidingTabStrip;

import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NovelFragmentTest {

    private QubaHomeActivity home;

    @Before
    public void openNovelTab() throws Exception {
        StandIn.start();
        // setup() takes the activity through its start-up lifecycle so its views and fragments
        // exist.
        home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        Looping.pass(10);
    }

    @Test
    public void titleBarAndTheTwoPages() throws Exception {
        NovelFragment novel = (NovelFragment) home.getSupportFragmentManager().findFragmentByTag(BottomNavigationView.key_channel_video);
        assertTrue(novel.isVisible());
        View root = novel.getView();
        // The strip's first child is the container of the tab views, and each tab is a DotTabView
        // that text() reads.
        ViewGroup tabs = (ViewGroup) ((SlidingTabStrip) root.findViewById(R.id.novel_tapcontainer)).getChildAt(0);
        assertEquals("我的书架", text(tabs.getChildAt(0)));
        assertEquals("热门小说", text(tabs.getChildAt(1)));
        ViewPager pager = root.findViewById(R.id.novel_viewpager);
        assertTrue(novel.getChildFragmentManager().getFragments().get(0) instanceof BookshelfFragment);

        tabs.getChildAt(1).performClick();
        Looping.pass(10);
        assertEquals(1, pager.getCurrentItem());
        // Tapping the shown store's tab loads the store again from its first stage.
        RecyclerView books = root.findViewById(R.id.category_1).findViewById(R.id.recyler_book_list);
        Looping.until(() -> books.getAdapter() != null);
        Looping.pass(50);
        ScrollView store = root.findViewById(R.id.sl_book_store);
        // Scrolling by the full content height reaches the bottom, which is what reveals
        // second_page.
        store.scrollTo(0, store.getChildAt(0).getHeight());
        Looping.until(() -> root.findViewById(R.id.second_page).getVisibility() == View.VISIBLE);
        // Kept so a reload can be seen as a new adapter instance on the same RecyclerView.
        RecyclerView.Adapter loaded = books.getAdapter();
        tabs.getChildAt(1).performClick();
        Looping.until(() -> books.getAdapter() != loaded);

        root.findViewById(R.id.iv_novel_search).performClick();
        assertEquals(SearchBookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.tv_book_store).performClick();
        assertEquals(BookStoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A tab tapped while the indicator still slides: the indicator ends under it.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        // Two quick taps leave the indicator mid-slide; the pass gives its animation time to end
        // before drawing.
        Looping.pass(500);
        Canvas canvas = new Canvas();
        root.findViewById(R.id.novel_tapcontainer).draw(canvas);
        View hot = tabs.getChildAt(1);
        // The indicator is drawn as a round rect, and its centre must sit within half a pixel of
        // the hot tab's centre; the tab centre uses integer division, so a width of 181 counts as
        // 90.
        assertEquals(hot.getLeft() + hot.getWidth() / 2, shadowOf(canvas).getLastDrawnRoundRect().rect.centerX(), 0.5);
    }

    private static String text(View tab) {
        return ((DotTabView) tab).getTitleTextView().getText().toString();
    }
}
