/*
 * Compound view that inflates a book-detail layout into itself and fills a cover image and four
 * text lines from a BookInfo. Every constructor runs init, which caches the child views, so
 * updateView and setViewFont work on those cached references and can be called any time after
 * construction.
 */
package com.app.quba.bookread.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.bookread.entity.BookInfo;
import com.app.quba.utils.ImageLoaderUtil;

public class BookDetailInfoView extends LinearLayout {
    private Context context ;
    private ImageView ivBookCover ;
    private TextView tvBookName ,tvBookAuthor ,tvBookData ,tvBookState ;

    public BookDetailInfoView(Context context) {
        super(context);
        init(context);
    }

    public BookDetailInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookDetailInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this LinearLayout, which
     * is why findViewById on this finds them; the stored context is used later to format strings.
     */
    private void init(Context context){
        this.context = context ;
        LayoutInflater.from(context).inflate(R.layout.view_book_detail_info, this);
        ivBookCover = (ImageView) findViewById(R.id.iv_book_img);
        tvBookName = (TextView) findViewById(R.id.tvBookName);
        tvBookAuthor = (TextView) findViewById(R.id.tvBookAuthor);
        tvBookData = (TextView) findViewById(R.id.tvBookData);
        tvBookState = (TextView) findViewById(R.id.tvBookState);
    }
    /**
     * Only changes the color of the four text lines to white; the cover image and the text content
     * are left as they are.
     */
    public void setViewFont(){
        tvBookName.setTextColor(getResources().getColor(R.color.white));
        tvBookAuthor.setTextColor(getResources().getColor(R.color.white));
        tvBookData.setTextColor(getResources().getColor(R.color.white));
        tvBookState.setTextColor(getResources().getColor(R.color.white));
    }

    public void updateView(BookInfo bookInfo) {
        // A null BookInfo leaves whatever was shown before in place rather than clearing the view.
        if (bookInfo != null) {
            ImageLoaderUtil.loadCacheImg(ivBookCover, bookInfo.getImgUrl());
            tvBookName.setText(bookInfo.getName());
            tvBookAuthor.setText(context.getString(R.string.text_reader_author, String.valueOf(bookInfo.getAuthor())));
            // An is_finish of exactly 1 picks the finished label; any other value, such as 0 or 2,
            // picks the updating label, and that label plus the type fill the state template.
            tvBookState.setText(context.getString(R.string.text_reader_book_state, String.valueOf((bookInfo.is_finish ==1) ? context.getString(R.string.text_reader_finish) : context.getString(R.string.text_reader_update)),String.valueOf(bookInfo.getType())));
            // Views and star are turned into text by concatenating them with an empty string
            // before they fill the data template.
            tvBookData.setText(context.getString(R.string.text_reader_data,""+bookInfo.views,""+bookInfo.star));
        }
    }
}
