/*
 * Tests BookStoreActivity, whose category sections load from the stub server in stages. The first
 * test waits for three sections of eight books, then scrolls to the bottom to reveal the second
 * page with sections up to 6, and scrolls again for the third page with sections up to 12. It then
 * checks that "more" starts BookListActivity with the category name and that a grid item starts
 * BookInfoActivity with its Book. The second starts with no active network, sees the network view,
 * restores the network and taps refresh to load the first section.
 */
package com.app.quba.bookread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.greendao.entity.Book;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookStoreFragmentTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    /**
     * Gives 0 while a section's RecyclerView has no adapter, so it can be polled before data
     * arrives.
     */
    private static int books(BookStoreActivity store, int sectionId) {
        RecyclerView.Adapter adapter = ((RecyclerView) store.findViewById(sectionId).findViewById(R.id.recyler_book_list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static void scrollToEnd(BookStoreActivity store) {
        // Letting 50 ms pass first runs pending layout, so the content height used below includes
        // the sections just loaded.
        Looping.pass(50);
        ScrollView scroll = store.findViewById(R.id.sl_book_store);
        // Scrolling by the child's full height reaches the bottom, which is what reveals the next
        // stage.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    @Test
    public void categoriesLoadInThreeStagesAsThePageScrollsAndMoreOpensTheCategoryList() throws Exception {
        BookStoreActivity store = Robolectric.buildActivity(BookStoreActivity.class).setup().get();
        Looping.until(() -> books(store, R.id.category_1) == 8 && books(store, R.id.category_2) == 8 && books(store, R.id.category_3) == 8);
        // The loading layout is hidden once the first stage has arrived.
        assertEquals(View.GONE, store.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("都市言情", ((TextView) store.findViewById(R.id.category_1).findViewById(R.id.tv_book_category)).getText().toString());
        // The second page stays hidden until the first scroll to the end.
        assertEquals(View.GONE, store.findViewById(R.id.second_page).getVisibility());

        scrollToEnd(store);
        Looping.until(() -> store.findViewById(R.id.second_page).getVisibility() == View.VISIBLE && books(store, R.id.category_6) == 8);
        assertEquals(View.GONE, store.findViewById(R.id.three_page).getVisibility());
        scrollToEnd(store);
        Looping.until(() -> store.findViewById(R.id.three_page).getVisibility() == View.VISIBLE && books(store, R.id.category_12) == 8);
        assertEquals("短篇美文", ((TextView) store.findViewById(R.id.category_12).findViewById(R.id.tv_book_category)).getText().toString());

        store.findViewById(R.id.category_2).findViewById(R.id.tv_look_more).performClick();
        Intent list = shadowOf(store).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), list.getComponent().getClassName());
        // The second section is the 奇幻玄幻 category.
        assertEquals("奇幻玄幻", list.getStringExtra("category"));

        RecyclerView grid = store.findViewById(R.id.category_1).findViewById(R.id.recyler_book_list);
        grid.getChildAt(0).performClick();
        Intent info = shadowOf(store).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), info.getComponent().getClassName());
        // A grid item in the first section carries a Book whose type matches that section's title.
        assertEquals("都市言情", ((Book) info.getSerializableExtra(BookInfoActivity.BOOK)).getType());
    }

    @Test
    public void offlineShowsTheNetworkViewWhoseRefreshLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored after the offline start.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network at creation the activity shows its network view instead of
        // loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        BookStoreActivity store = Robolectric.buildActivity(BookStoreActivity.class).setup().get();
        View network = store.findViewById(R.id.network_view);
        assertEquals(View.VISIBLE, network.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        network.findViewById(R.id.refresh).performClick();
        // Refresh hides the network view within the click, before any reply, so no idling is
        // needed.
        assertEquals(View.GONE, network.getVisibility());
        Looping.until(() -> books(store, R.id.category_1) == 8);
        // The sections' scroll view is shown once loading succeeds.
        assertEquals(View.VISIBLE, store.findViewById(R.id.sl_book_store).getVisibility());
    }
}
