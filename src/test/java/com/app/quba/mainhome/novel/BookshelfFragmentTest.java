/*
 * Checks the bookshelf page of the novel tab against books saved through BookService. Three books
 * are stored, and the grid shows each with an unread badge computed from its three-chapter catalog
 * minus the chapters already counted as read. The test then taps a book to open BookInfoActivity
 * and long-presses to enter edit mode. In edit mode it drags a book to a new cell, deletes books
 * and finishes editing, reading the database after each step. Once the shelf is empty, the no-data
 * tip is shown in place of the grid and opens BookStoreActivity.
 */
package com.app.quba.mainhome.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.bookread.BookInfoActivity;
import com.app.quba.bookread.BookStoreActivity;
import com.app.quba.greendao.entity.Book;
import com.app.quba.greendao.service.BookService;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.view.BottomNavigationView;
import com.app.quba.view.DragSortGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookshelfFragmentTest {

    /**
     * Builds an unsaved Book with the given id and name and an author made from the id, e.g.
     * "1001" gives "作者1001".
     */
    static Book book(String id, String name) {
        Book book = new Book();
        book.setId(id);
        book.setName(name);
        book.setAuthor("作者" + id);
        return book;
    }

    @Test
    public void shelfFromTheDatabaseWithUnreadCountsEditModeAndEmptyTip() throws Exception {
        StandIn.start();
        // Books are stored before the home is built, so the shelf's first load reads all three.
        BookService books = new BookService();
        books.addBook(book("1001", "余生告白"));
        books.addBook(book("1002", "深海拥抱"));
        Book read = book("1003", "旧城秘密");
        // One chapter counted as read leaves this book 3 − 1 = 2 unread, against 3 for the other
        // two.
        read.setChapterTotalNum(1);
        books.addBook(read);

        QubaHomeActivity home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        // The novel tab's fragment is registered under the tag key_channel_video, so that tag is
        // used to find it.
        NovelFragment novel = (NovelFragment) home.getSupportFragmentManager().findFragmentByTag(BottomNavigationView.key_channel_video);
        View shelf = novel.getView();
        // The shelf grid is inflated after the tab switch, so the test waits for it before
        // casting.
        Looping.until(() -> shelf.findViewById(R.id.gv_book) != null);
        DragSortGridView grid = shelf.findViewById(R.id.gv_book);
        // Each book's catalog (3 chapters each) gives its unread count.
        Looping.until(() -> grid.getChildCount() == 3 && "2".equals(badge(grid, 2).getText().toString()));
        // Cell 0 holds book 1001, which has no chapters read, so its badge shows all 3.
        assertEquals("3", badge(grid, 0).getText().toString());
        assertEquals(View.VISIBLE, badge(grid, 0).getVisibility());
        assertEquals("旧城秘密", ((TextView) grid.getChildAt(2).findViewById(R.id.tv_book_name)).getText().toString());

        // Position 1 is the second book added, so the started intent must carry book 1002 under
        // the "book" extra.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", ((Book) opened.getSerializableExtra("book")).getId());

        // A long press: edit mode with a short vibration and the edit title bar.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        Looping.pass(10);
        // The long press must have vibrated for 200 ms.
        assertEquals(200, shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(View.VISIBLE, novel.rl_edit_titile.getVisibility());
        assertEquals(View.GONE, novel.novel_title.getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.tv_delete_book).getVisibility());

        // Dragging the first book onto the third cell; the order is kept in the database.
        drag(grid, grid.getChildAt(0), grid.getChildAt(2));
        // Moving the first of [1001, 1002, 1003] to the third cell shifts the other two left,
        // giving 1002, 1003, 1001, and getAllBooks must return that stored order.
        assertEquals("1002,1003,1001", ids(books.getAllBooks()));

        // Cell 0 now holds 1002, so deleting it leaves 1003 and 1001.
        grid.getChildAt(0).findViewById(R.id.tv_delete_book).performClick();
        Looping.pass(10);
        assertEquals("1003,1001", ids(books.getAllBooks()));
        assertEquals(2, grid.getChildCount());

        novel.tv_edit_finish.performClick();
        Looping.pass(10);
        assertEquals(View.GONE, novel.rl_edit_titile.getVisibility());
        assertEquals(View.VISIBLE, novel.novel_title.getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.tv_delete_book).getVisibility());

        // Emptied in edit mode, the shelf shows the tip that opens the book store.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        Looping.pass(10);
        // Each delete removes cell 0, so two deletes empty the two books that remain.
        grid.getChildAt(0).findViewById(R.id.tv_delete_book).performClick();
        Looping.pass(10);
        grid.getChildAt(0).findViewById(R.id.tv_delete_book).performClick();
        novel.tv_edit_finish.performClick();
        Looping.pass(10);
        assertEquals(0, books.getAllBooks().size());
        View tip = shelf.findViewById(R.id.ll_no_data_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        tip.performClick();
        assertEquals(BookStoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The unread-count badge of the cell at this grid position.
     */
    private static TextView badge(DragSortGridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.tv_no_read_num);
    }

    /**
     * Joins the ids with commas and no leading comma, e.g. books 1003 and 1001 give "1003,1001";
     * an empty list gives "".
     */
    private static String ids(List<Book> books) {
        StringBuilder sb = new StringBuilder();
        for (Book book : books) {
            sb.append(sb.length() == 0 ? "" : ",").append(book.getId());
        }
        return sb.toString();
    }

    /**
     * Plays a drag as four touch events sharing one down time: down at the centre of from, a move
     * to the midpoint, a move to the centre of to, then up, spaced 100 ms apart. For example,
     * centres at x 90 and x 450 put the middle move at x 270. Coordinates are taken from the
     * children's bounds, so the grid must already be laid out.
     */
    private static void drag(DragSortGridView grid, View from, View to) {
        long t = SystemClock.uptimeMillis();
        float x0 = from.getLeft() + from.getWidth() / 2f, y0 = from.getTop() + from.getHeight() / 2f;
        float x1 = to.getLeft() + to.getWidth() / 2f, y1 = to.getTop() + to.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x1, y1, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x1, y1, 0));
        Looping.pass(10);
    }
}
