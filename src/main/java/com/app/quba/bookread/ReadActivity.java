/*
 * Loads a book's catalog once, then shows one chapter at a time with buttons to step back and
 * forward. showChapter checks the index, updates the title and progress, writes the index into the
 * book record through BookService, and then fetches the chapter's text. Replies for a chapter the
 * reader has already left are dropped by comparing against mPosition. A book found in the local
 * store replaces the one passed in, so reading resumes at its saved index.
 */
package com.app.quba.bookread;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.greendao.entity.Book;
import com.app.quba.greendao.entity.Chapter;
import com.app.quba.greendao.service.BookService;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.utils.AccountUtils;
import com.app.quba.view.TitleBar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader: one chapter at a time (story/detail) from the book's catalog (story/catalog), with
 * the previous and next chapter. It opens at the book's lastReadPosition (a shelved book reads on
 * from its stored record) and keeps each chapter shown in the record: the chapter index
 * (histtoryChapterNum, lastReadPosition) and the chapters reached (chapterTotalNum), from which the
 * shelf counts the unread ones.
 */
public class ReadActivity extends QubaBaseActivity {

    private Book mBook;
    private BookService mBookService;
    private final List<Chapter> mChapters = new ArrayList<>();
    /**
     * Index into mChapters of the chapter on screen. It starts as the stored position and may lie
     * past the catalog until loadCatalog clamps it.
     */
    private int mPosition;

    private ScrollView svRead;
    private TextView tvChapterTitle;
    private TextView tvChapterContent;
    private TextView tvChapterProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        mBookService = new BookService();
        mBook = (Book) getIntent().getSerializableExtra(BookInfoActivity.BOOK);
        // A stored book carries the saved reading position; an unstored one keeps whatever the
        // intent's copy holds.
        Book shelved = mBookService.findBookByAuthorAndName(mBook.getName(), mBook.getAuthor());
        if (shelved != null) {
            mBook = shelved;
        }
        mPosition = mBook.getLastReadPosition();

        ((TitleBar) findViewById(R.id.titlebar)).setTitle(mBook.getName());
        svRead = findViewById(R.id.sv_read);
        tvChapterTitle = findViewById(R.id.tv_chapter_title);
        tvChapterContent = findViewById(R.id.tv_chapter_content);
        tvChapterProgress = findViewById(R.id.tv_chapter_progress);
        findViewById(R.id.tv_pre_chapter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showChapter ignores an index outside the catalog, so the buttons do nothing at
                // either end or before the catalog arrives.
                showChapter(mPosition - 1);
            }
        });
        findViewById(R.id.tv_next_chapter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapter(mPosition + 1);
            }
        });
        loadCatalog();
    }

    private void loadCatalog() {
        RetrofitHttpManager.getInstance().defaultHttpInterface()
                .getBookChapters(mBook.getId(), "" + System.currentTimeMillis())
                .enqueue(new HttpCallback() {
                    @Override
                    public void OnSucceed(String data) {
                        try {
                            JSONObject o = new JSONObject(data);
                            JSONArray array = o.optJSONArray("data");
                            // This endpoint signals success with code 0. Any other code or a
                            // missing data array leaves the reader without a chapter and shows no
                            // message.
                            if (o.optInt("code") != 0 || array == null) {
                                return;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                Chapter chapter = new Chapter();
                                chapter.setBookId(mBook.getId());
                                chapter.setChapter_id(array.optJSONObject(i).optString("chapter_id"));
                                chapter.setTitle(array.optJSONObject(i).optString("title"));
                                // Only the id and title are kept here; the text is fetched per
                                // chapter in showChapter.
                                mChapters.add(chapter);
                            }
                            // Clamps the stored index to the catalog. A saved 50 with 30 chapters
                            // opens index 29. An empty catalog gives max(0, -1) = 0, which
                            // showChapter then rejects.
                            showChapter(Math.max(0, Math.min(mPosition, mChapters.size() - 1)));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void OnFailed(int code, String message) {
                        tvChapterContent.setText(R.string.read_load_failed);
                    }
                });
    }

    /** Shows the chapter at this index of the catalog and keeps it as the reading position. */
    private void showChapter(final int position) {
        if (position < 0 || position >= mChapters.size()) {
            return;
        }
        mPosition = position;
        tvChapterTitle.setText(mChapters.get(position).getTitle());
        // The old text is replaced at once so that it is not read under the new title while the
        // request runs.
        tvChapterContent.setText(R.string.read_loading);
        // One-based for the reader: index 2 of 30 shows 3/30.
        tvChapterProgress.setText((position + 1) + "/" + mChapters.size());
        mBook.setHisttoryChapterNum(position);
        mBook.setLastReadPosition(position);
        // Counts the chapters reached as one more than the index, so index 2 records 3; stepping
        // back lowers it too.
        mBook.setChapterTotalNum(position + 1);
        // Saved before the text loads, so the position is kept even if the request fails or the
        // screen closes.
        mBookService.updateEntity(mBook);
        RetrofitHttpManager.getInstance().defaultHttpInterface()
                .getChapterContent(mBook.getId(), AccountUtils.getUserId(), mChapters.get(position).getChapter_id(),
                        "" + System.currentTimeMillis())
                .enqueue(new HttpCallback() {
                    @Override
                    public void OnSucceed(String response) {
                        Chapter chapter = Chapter.dataParser(response);
                        // position is fixed for each call, so if the reader has moved on, the
                        // older reply does not overwrite the newer chapter. A null parse leaves
                        // the loading text in place.
                        if (chapter != null && position == mPosition) {
                            tvChapterTitle.setText(chapter.getTitle());
                            tvChapterContent.setText(chapter.getContent());
                            svRead.scrollTo(0, 0);
                        }
                    }

                    @Override
                    public void OnFailed(int code, String message) {
                        if (position == mPosition) {
                            tvChapterContent.setText(R.string.read_load_failed);
                        }
                    }
                });
    }

    @Override
    protected String getPageId() {
        return "p_book_read";
    }
}
