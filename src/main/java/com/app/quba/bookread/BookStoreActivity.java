/*
 * Hosts the book store fragment in the shared book container layout, with the store's string as
 * the title.
 */
package com.app.quba.bookread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.quba.R;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.view.TitleBar;

/**
 * 书城: the category book store (BookStoreFragment) on a page of its own.
 */
public class BookStoreActivity extends QubaBaseActivity {

    public static void enterBookStore(Context context) {
        context.startActivity(new Intent(context, BookStoreActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_container);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(getString(R.string.book_store));
        // Added only on a first creation; after recreation the fragment manager has already
        // restored it, and adding it again would stack a second store.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, BookStoreFragment.newInstance()).commit();
        }
    }

    @Override
    protected String getPageId() {
        return "p_book_store";
    }
}
