/*
 * Follows one book from the detail screen through the reader and back through the shelf, against
 * the stub server. The book is stored through BookService first, then the detail's read button
 * opens ReadActivity. Next and previous move over its three chapters, and the stored book keeps
 * the chapter reached. The home screen's shelf tab then shows the book with one unread chapter.
 * Opening it leads to the detail at chapter 2 and to a reader that resumes there.
 */
package com.app.quba.bookread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.greendao.entity.Book;
import com.app.quba.greendao.service.BookService;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.view.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the reader from an intent another screen started, so it gets that screen's extras.
     */
    private static ReadActivity read(Intent intent) {
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
    }

    @Test
    public void readerTurnsChaptersAndKeepsThePositionForTheShelfAndTheDetail() throws Exception {
        StandIn.start();
        BookService books = new BookService();
        // Stored first so getAllBooks later returns this book with the saved position.
        books.addBook(BookInfoActivityTest.listedBook());
        BookInfoActivity info = BookInfoActivityTest.open(BookInfoActivityTest.listedBook());
        info.findViewById(R.id.btn_read_book).performClick();
        ReadActivity reader = read(shadowOf(info).getNextStartedActivity());
        Looping.until(() -> text(reader, R.id.tv_chapter_content).startsWith("叶歌来到雨夜"));
        assertEquals("第1章 雨夜", text(reader, R.id.tv_chapter_title));
        // Progress is the current chapter over the chapter count, 1 of 3.
        assertEquals("1/3", text(reader, R.id.tv_chapter_progress));

        reader.findViewById(R.id.tv_next_chapter).performClick();
        Looping.until(() -> text(reader, R.id.tv_chapter_content).startsWith("叶歌来到写字楼"));
        reader.findViewById(R.id.tv_next_chapter).performClick();
        Looping.until(() -> text(reader, R.id.tv_chapter_content).startsWith("叶歌来到咖啡馆"));
        reader.findViewById(R.id.tv_next_chapter).performClick();
        // A next click on the third and last chapter keeps the progress at 3/3.
        assertEquals("3/3", text(reader, R.id.tv_chapter_progress));
        reader.findViewById(R.id.tv_pre_chapter).performClick();
        Looping.until(() -> text(reader, R.id.tv_chapter_content).startsWith("叶歌来到写字楼"));
        assertEquals("第2章 写字楼", text(reader, R.id.tv_chapter_title));
        // Both values count from zero: 1 is the second chapter, where the reader was left.
        Book kept = books.getAllBooks().get(0);
        assertEquals(1, kept.getHisttoryChapterNum());
        assertEquals(1, kept.getLastReadPosition());

        // The shelf counts the chapter after it unread; its book opens the detail at that chapter,
        // whose "read" goes on there.
        QubaHomeActivity home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        // The shelf grid fills asynchronously and must show exactly the one stored book.
        Looping.until(() -> home.findViewById(R.id.gv_book) != null && ((GridView) home.findViewById(R.id.gv_book)).getChildCount() == 1);
        GridView grid = home.findViewById(R.id.gv_book);
        TextView badge = grid.getChildAt(0).findViewById(R.id.tv_no_read_num);
        // 1 is the chapters after chapter 2 of 3; text and visibility are polled together because
        // the badge is bound after the grid.
        Looping.until(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The detail is built from the Book the shelf put in its intent, so it carries the saved
        // position.
        BookInfoActivity detail = BookInfoActivityTest.open((Book) shadowOf(home).getNextStartedActivity().getSerializableExtra(BookInfoActivity.BOOK));
        Looping.until(() -> "第2章 写字楼".equals(text(detail, R.id.tvBookChapter)));
        // This read action resumes at the saved chapter, which the next wait checks by its opening
        // text.
        detail.findViewById(R.id.tv_go_read).performClick();
        ReadActivity again = read(shadowOf(detail).getNextStartedActivity());
        Looping.until(() -> text(again, R.id.tv_chapter_content).startsWith("叶歌来到写字楼"));
    }
}
