/*
 * Checks BookListActivity, which is opened with a category extra and pages its RecyclerView in
 * pages of 10. A page shorter than 10 ends the list. When the last page is full, the list ends
 * only once the next page comes back empty. Pull to refresh reloads from the first page, a row
 * click opens BookInfoActivity with that book, and a failed first load stops the spinner and
 * leaves the list ready for the next pull. pullDown and the server setting are the state the two
 * tests share.
 */
package com.app.quba.mainhome.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.bookread.BookInfoActivity;
import com.app.quba.bookread.BookListActivity;
import com.app.quba.greendao.entity.Book;
import com.app.quba.httptool.ServerSettingInterceptor;
import com.app.quba.view.VSwipeRefreshLayout;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NovelTabFragmentTest {

    private static BookListActivity openList(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class).putExtra("category", category);
        // setup() runs the activity's start-up, which starts the first page load.
        return Robolectric.buildActivity(BookListActivity.class, intent).setup().get();
    }

    /** Rows of the list, without the load-more footer. */
    private static int rows(BookListActivity list) {
        RecyclerView recycler = list.findViewById(R.id.novel_recycler);
        // The adapter counts one footer row even when the list is empty, so an empty list gives 0
        // here.
        return recycler.getAdapter().getItemCount() - 1;
    }

    /** A pull's end: the refresh layout tells its listener (its spinner animation does not run here). */
    private static void pullDown(VSwipeRefreshLayout swipe) throws Exception {
        // The listener is a private field of the support SwipeRefreshLayout, read by reflection; a
        // renamed field would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @After
    public void serverBack() throws Exception {
        StandIn.start();
    }

    @Test
    public void categoryListPagesRefreshesAndOpensTheDetail() throws Exception {
        StandIn.start();
        BookListActivity list = openList("都市言情");
        RecyclerView recycler = list.findViewById(R.id.novel_recycler);
        // The first page of 10 must arrive before any scroll can trigger the next.
        Looping.until(() -> rows(list) == 10);
        // Scrolling to the end loads the next pages of 10 until a short one ends the list.
        for (int expected : new int[]{20, 24}) {
            recycler.scrollToPosition(rows(list));
            recycler.scrollBy(0, 10000);
            // For this category the second page is full (20 rows) and the third holds 4 (24 rows),
            // which ends the list.
            Looping.until(() -> rows(list) == expected);
        }
        Looping.pass(50);
        // One more scroll past the end must ask nothing and leave the footer saying there is no
        // more.
        recycler.scrollBy(0, 10000);
        Looping.pass(50);
        TextView footer = recycler.findViewById(R.id.load_more_text);
        assertEquals("没有更多了", footer.getText().toString());

        pullDown(list.findViewById(R.id.novel_swpier));
        // The refresh drops the 24 rows and reloads from the first page of 10.
        Looping.until(() -> rows(list) == 10);

        recycler.scrollToPosition(0);
        Looping.pass(50);
        recycler.getChildAt(0).performClick();
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), info.getComponent().getClassName());
        // The opened book carries the category the list was opened with.
        assertEquals("都市言情", ((Book) info.getSerializableExtra("book")).getType());

        // A full last page ends the list at the empty page after it; no further page is asked.
        BookListActivity full = openList("都市娱乐");
        RecyclerView fullRecycler = full.findViewById(R.id.novel_recycler);
        // This category's first page is full, so only the empty page after it ends the list.
        Looping.until(() -> rows(full) == 10);
        fullRecycler.scrollBy(0, 10000);
        TextView fullFooter = fullRecycler.findViewById(R.id.load_more_text);
        Looping.until(() -> "没有更多了".equals(fullFooter.getText().toString()));
        fullRecycler.scrollBy(0, -10000);
        fullRecycler.scrollBy(0, 10000);
        Looping.pass(200);
        // Scrolling away and back after the end must not load more: the rows stay 10.
        assertEquals(10, rows(full));
        assertEquals("没有更多了", fullFooter.getText().toString());
    }

    @Test
    public void aFailedLoadStopsItsSpinnerAndLeavesTheListReadyForTheNext() throws Exception {
        // Port 1 on the loopback address takes no connections, so the first load fails.
        System.setProperty(ServerSettingInterceptor.KEY_SERVER, "http://127.0.0.1:1");
        BookListActivity list = openList("武侠仙侠");
        VSwipeRefreshLayout swipe = list.findViewById(R.id.novel_swpier);
        Looping.until(() -> !swipe.isRefreshing());
        // The failed load must stop the spinner and add no rows.
        assertEquals(0, rows(list));

        StandIn.start();
        pullDown(swipe);
        // Once the server is back, a pull loads this category's 8 books and stops the spinner.
        Looping.until(() -> rows(list) == 8);
        assertFalse(swipe.isRefreshing());
    }
}
