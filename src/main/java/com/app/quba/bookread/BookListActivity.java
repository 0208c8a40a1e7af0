/*
 * Shows one category's books. The category comes in the intent, titles the bar and is handed to a
 * NovelTabFragment in the container.
 */
package com.app.quba.bookread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.quba.R;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.mainhome.novel.NovelTabFragment;
import com.app.quba.view.TitleBar;

/**
 * One category's books (its hot list, paged by NovelTabFragment), opened by a store section's
 * "more".
 */
public class BookListActivity extends QubaBaseActivity {

    private static final String CATEGORY = "category";

    public static void enterBookList(Context context, String category) {
        // Started from the given context with no extra flags, so the context must be an activity.
        context.startActivity(new Intent(context, BookListActivity.class).putExtra(CATEGORY, category));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_container);
        String category = getIntent().getStringExtra(CATEGORY);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(category);
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // a first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, NovelTabFragment.newInstance(category)).commit();
        }
    }

    @Override
    protected String getPageId() {
        return "p_book_list";
    }
}
