/*
 * Tests BookInfoActivity against the stub server, opened with a Book under BookInfoActivity.BOOK.
 * The first test waits for the detail to load, checks the header, the chapter fields and the first
 * chapter's text, and checks that the refresh button swaps in the next four books of the category.
 * The second toggles the shelf button, checking the toast, the label and a BookService lookup each
 * time. It then checks that the read button and the last-chapter row start ReadActivity with the
 * book. listedBook, open and text are package-visible so ReadActivityTest can reuse them.
 */
package com.app.quba.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.greendao.entity.Book;
import com.app.quba.greendao.service.BookService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest {

    /** The book as a list of the store hands it on. */
    static Book listedBook() {
        // Only id, name, author and type are set; the other detail fields asserted in the first
        // test are filled in by the activity's loading.
        Book book = new Book();
        book.setId("1001");
        book.setName("余生告白");
        book.setAuthor("秦安言");
        book.setType("都市言情");
        return book;
    }

    static BookInfoActivity open(Book book) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra(BookInfoActivity.BOOK, book);
        return Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
    }

    static String text(BookInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String firstSameBook(BookInfoActivity info) {
        RecyclerView same = info.findViewById(R.id.recycler_same);
        // Gives "" while the list has no children, so it can be polled before the reply arrives.
        return same.getChildCount() == 0 ? "" : ((TextView) same.getChildAt(0).findViewById(R.id.tv_book_name)).getText().toString();
    }

    @Test
    public void detailShowsTheBookItsFirstChapterAndFourOfItsCategory() throws Exception {
        StandIn.start();
        BookInfoActivity info = open(listedBook());
        // Waits for chapter content and exactly four same-category books laid out, since both load
        // asynchronously.
        Looping.until(() -> text(info, R.id.tv_content).length() > 0 && ((RecyclerView) info.findViewById(R.id.recycler_same)).getChildCount() == 4);
        assertEquals("秦安言的一部都市言情小说。叶歌在咖啡馆中一步步走向自己的命运。", text(info, R.id.tvBookInfo));
        assertEquals("余生告白", text(info, R.id.tvBookName));
        assertEquals("作者：秦安言", text(info, R.id.tvBookAuthor));
        assertEquals("连载中 · 都市言情", text(info, R.id.tvBookState));
        assertEquals("12889人在读 · 4星", text(info, R.id.tvBookData));
        assertEquals("第3章 咖啡馆 >", text(info, R.id.tvLastUpdateTitle));
        assertEquals("第1章 雨夜", text(info, R.id.tvBookChapter));
        assertEquals("第1章 雨夜", text(info, R.id.tv_title));
        assertEquals("叶歌来到雨夜时，天色已晚。叶歌想起了第1个尚未兑现的约定，故事从这里继续。", text(info, R.id.tv_content));

        // The four most read of the category, then the next four.
        assertEquals("微光少年", firstSameBook(info));
        info.findViewById(R.id.iv_refresh_book).performClick();
        // Polls because the next batch of four loads asynchronously.
        Looping.until(() -> "余生恋人".equals(firstSameBook(info)));
    }

    @Test
    public void addToShelfRemoveAndRead() throws Exception {
        StandIn.start();
        BookInfoActivity info = open(listedBook());
        Button add = info.findViewById(R.id.btn_add_bookcase);
        assertEquals("加入书架", add.getText().toString());
        // BookService reads the same local store the activity writes to, so shelf changes can be
        // checked directly.
        BookService books = new BookService();

        add.performClick();
        // The shelf toggle takes effect within the click: toast, label and stored book are checked
        // without idling.
        assertEquals("成功加入书架", ShadowToast.getTextOfLatestToast());
        assertEquals("不追了", add.getText().toString());
        assertNotNull(books.findBookByAuthorAndName("余生告白", "秦安言"));

        add.performClick();
        assertEquals("成功移除书籍", ShadowToast.getTextOfLatestToast());
        assertEquals("加入书架", add.getText().toString());
        assertNull(books.findBookByAuthorAndName("余生告白", "秦安言"));

        info.findViewById(R.id.btn_read_book).performClick();
        Intent read = shadowOf(info).getNextStartedActivity();
        // The read button starts ReadActivity with the same book.
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1001", ((Book) read.getSerializableExtra(BookInfoActivity.BOOK)).getId());

        // The last chapter's row opens the reader there.
        Looping.until(() -> text(info, R.id.tvLastUpdateTitle).length() > 0);
        info.findViewById(R.id.layout_chapter_last).performClick();
        read = shadowOf(info).getNextStartedActivity();
        // Position 2 counts from zero, so it is the third chapter, the one the first test shows as
        // the last update.
        assertEquals(2, ((Book) read.getSerializableExtra(BookInfoActivity.BOOK)).getLastReadPosition());
    }
}
