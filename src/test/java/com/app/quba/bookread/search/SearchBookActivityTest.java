/*
 * Tests SearchBookActivity's suggestion tags, typed searches and search history against the stub
 * server. A tag tap lists its category's books; two typed searches follow, and item clicks are
 * checked to start BookInfoActivity with the tapped Book under "book". Clearing the text brings
 * back suggestions and history, whose order is checked before and after a history entry is
 * searched again, and finally the history is cleared. The helpers read lists from the search field
 * that the test assigns.
 */
package com.app.quba.bookread.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.base.Constants;
import com.app.quba.bookread.BookInfoActivity;
import com.app.quba.greendao.entity.Book;
import com.app.quba.greendao.entity.SearchHistory;

import me.gujun.android.taggroup.TagGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchBookActivityTest {

    private SearchBookActivity search;

    private ListView list(int id) {
        return search.findViewById(id);
    }

    private int results() {
        ListAdapter adapter = list(R.id.lv_search_books_list).getAdapter();
        // Gives -1 with no adapter, so "nothing shown yet" differs from an empty result list.
        return adapter == null ? -1 : adapter.getCount();
    }

    /**
     * Joins the entries' content in adapter order with commas, e.g. "微光,告白,武侠仙侠", or "" with no
     * adapter.
     */
    private String history() {
        ListAdapter adapter = list(R.id.lv_history_list).getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(((SearchHistory) adapter.getItem(i)).getContent());
        }
        return sb.toString();
    }

    private void typeAndSearch(String text) {
        ((EditText) search.findViewById(R.id.et_search_key)).setText(text);
        search.findViewById(R.id.tv_search_conform).performClick();
    }

    @Test
    public void tagsTypedSearchesAndTheirHistory() throws Exception {
        StandIn.start();
        search = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        TagGroup tags = search.findViewById(R.id.tg_suggest_book);
        // One tag per entry of Constants.suggestion.
        assertEquals(Constants.suggestion.length, tags.getTags().length);
        // The history list is hidden before any search has been made.
        assertEquals(View.GONE, list(R.id.lv_history_list).getVisibility());

        // A tag lists its category's hot books.
        tags.getChildAt(3).performClick();
        Looping.until(() -> results() == 8);
        assertEquals("武侠仙侠", ((Book) list(R.id.lv_search_books_list).getAdapter().getItem(0)).getType());
        // The results replace the suggestion block.
        assertEquals(View.GONE, search.findViewById(R.id.ll_suggest_books_view).getVisibility());

        typeAndSearch("告白");
        // The list on screen keeps its rows until the reply replaces them.
        assertEquals(8, list(R.id.lv_search_books_list).getAdapter().getCount());
        // A row tapped meanwhile opens the book it shows.
        list(R.id.lv_search_books_list).performItemClick(null, 0, 0);
        // The intent still carries the tag search's first book, of type 武侠仙侠.
        assertEquals("武侠仙侠", ((Book) shadowOf(search).getNextStartedActivity().getSerializableExtra("book")).getType());
        Looping.until(() -> results() == 3);
        ListView found = list(R.id.lv_search_books_list);
        // Position 1 of the three results is the second row.
        found.performItemClick(null, 1, 1);
        Intent info = shadowOf(search).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("深海告白", ((Book) info.getSerializableExtra("book")).getName());

        // Clearing the text shows the suggestions and the history again, the latest first.
        typeAndSearch("微光");
        Looping.until(() -> results() == 2 && ((Book) list(R.id.lv_search_books_list).getAdapter().getItem(0)).getName().contains("微光"));
        ((EditText) search.findViewById(R.id.et_search_key)).setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_suggest_books_view).getVisibility());
        assertEquals(View.VISIBLE, list(R.id.lv_history_list).getVisibility());
        // The tag tap was saved as a history entry too, and entries run newest first.
        assertEquals("微光,告白,武侠仙侠", history());

        list(R.id.lv_history_list).performItemClick(null, 1, 1);
        // Position 1 of the history is 告白, which is searched again.
        Looping.until(() -> results() == 3 && ((Book) list(R.id.lv_search_books_list).getAdapter().getItem(0)).getName().contains("告白"));
        ((EditText) search.findViewById(R.id.et_search_key)).setText("");
        // Searching an entry again moves it to the front without adding a second copy: still three
        // entries.
        assertEquals("告白,微光,武侠仙侠", history());

        search.findViewById(R.id.ll_clear_history).performClick();
        // Clearing hides the history list.
        assertEquals(View.GONE, list(R.id.lv_history_list).getVisibility());
    }
}
