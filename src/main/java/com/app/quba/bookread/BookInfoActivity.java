/*
 * The book detail screen. It reads a Book from the launching intent, fetches the book's full info
 * from the server, and fills in the description, a blurred cover, the last and current chapter
 * titles, a first-chapter preview and a list of same-type books. Views are bound first, then the
 * intent is read, then the network load starts, because each step uses fields set by the one
 * before. Bookshelf add and remove go through BookService and match the book by name and author.
 * Read buttons open ReadActivity with the same Book.
 */
package com.app.quba.bookread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.base.QubaApplication;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.bookread.entity.BookInfo;
import com.app.quba.bookread.manager.SysManager;
import com.app.quba.bookread.view.BookDetailInfoView;
import com.app.quba.bookread.view.SameBookItemView;
import com.app.quba.bookread.view.TranslucentScrollView;
import com.app.quba.greendao.entity.Book;
import com.app.quba.greendao.entity.Chapter;
import com.app.quba.greendao.service.BookService;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.mainhome.novel.NovelDataParser;
import com.app.quba.utils.AccountUtils;
import com.app.quba.utils.LogOut;
import com.app.quba.utils.glideprofile.BlurTransformation;
import com.app.quba.utils.glideprofile.GlideApp;
import com.app.quba.utils.glideprofile.GlideOptions;

import net.velmenex.tv.common.lib.utils.ToastUtil;

public class BookInfoActivity extends QubaBaseActivity {

    public static final String BOOK = "book";

    private ImageView ivBack;
    private ImageView ivBookSrc;
    private View statusBar;

    BookDetailInfoView bookDetailInfoView;
    private TranslucentScrollView bookDetailScroll;
    private LinearLayout toolBarLl;
    TextView tvTitleText;

    Button btnAddBookcase;
    LinearLayout btnReadBook;
    private TextView tv_go_read;
    private View viewLine;

    private TextView mBookInfo;
    private TextView tvBookChapter;
    private TextView mTvFirstChapterTitle;
    private TextView mTvFirstChapterContent;
    private TextView mTvLastChapter;
    private SameBookItemView mSameBookItemView;

    private BookInfo mBookDetail;
    private BookService mBookService;
    private Book mBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag is already in place for whatever the base
        // activity does during its own onCreate.
        isFitSystemWindows = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info);
        // This order is required: handleIntent writes to views found in initView, and loadBookInfo
        // needs the mBook that handleIntent reads.
        initView();
        handleIntent();
        loadBookInfo();
    }


    private void loadBookInfo(){
        // Sends the book id plus the current time in milliseconds as a string. On failure nothing
        // is done, so the screen keeps its layout defaults.
        RetrofitHttpManager.getInstance().defaultHttpInterface().getBookInfo(mBook.getId(), System.currentTimeMillis() + "")
        .enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String response) {
                handleBookView(response);
            }

            @Override
            public void OnFailed(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Fills the screen in stages, each gated on the data it needs. A null parse result stops
     * before anything changes. An empty chapter list stops after the description, the info view
     * and the blurred cover. Any exception is logged, and the steps after it are skipped.
     */
    private void handleBookView(String res){
        try {
            mBookDetail = NovelDataParser.parseBookInfoData(res);
            if(mBookDetail == null){
                return;
            }
            mBookInfo.setText(mBookDetail.getDesc());
            bookDetailInfoView.updateView(mBookDetail);

            GlideApp.with(this)
                    .load(mBookDetail.getImgUrl())
                    .apply(GlideOptions.bitmapTransform(new BlurTransformation(this, 14, 75)))
                    .into(ivBookSrc);

            if(mBookDetail.chapterList == null || mBookDetail.chapterList.size() ==0){
                return;
            }

            // The last entry in the list is treated as the newest chapter. For 120 chapters this
            // reads index 119 and shows its title followed by " >".
            Chapter lastChapter = mBookDetail.chapterList.get(mBookDetail.chapterList.size()-1);
            String lastTitle = lastChapter.getTitle();
            mTvLastChapter.setText(lastTitle + " >");

            // The preview always comes from the first chapter in the list, whatever the reader's
            // saved progress is.
            getFirstChapterContent(mBookDetail.chapterList.get(0).getChapter_id());

            // Uses the saved history chapter number as an index, held to the last chapter when the
            // list has fewer chapters than it.
            tvBookChapter.setText(mBookDetail.chapterList.get(Math.min(mBook.getHisttoryChapterNum(), mBookDetail.chapterList.size() - 1)).getTitle());
            // Runs only after the chapter steps, so a book with no chapters never loads the
            // same-type list.
            getSameBookList(mBook.getType());
        }catch (Exception e){
            LogOut.debug("bookinfo", "handleBookView error:" + e.getMessage());
        }

    }

    private void getSameBookList(String type){
        // Passes the book's type and the fixed arguments 1 and 4 on to the same-book view, which
        // does the loading.
        mSameBookItemView.loadData(this, type, 1, 4);
    }

    private void getFirstChapterContent(String chapterID){
        // Requests one chapter by book id, the current user's id and the chapter id, with a
        // millisecond timestamp. Both a null parse result and a failed request leave the preview
        // views unchanged.
        RetrofitHttpManager.getInstance().defaultHttpInterface()
                .getChapterContent(mBook.getId(), AccountUtils.getUserId(), chapterID, System.currentTimeMillis() + "")
                .enqueue(new HttpCallback() {
                    @Override
                    public void OnSucceed(String response) {
                        Chapter chapter = Chapter.dataParser(response);
                        if(chapter != null){
                            mTvFirstChapterTitle.setText(chapter.getTitle());
                            mTvFirstChapterContent.setText(chapter.getContent());
                        }
                    }

                    @Override
                    public void OnFailed(int errCode, String errMsg) {

                    }
                });
    }

    /**
     * Every launch path should go through here, because handleIntent requires the BOOK extra.
     * Without it, mBook is null and the screen fails at its first use.
     */
    public static void enterBookInfoActivity(Context context,  Book book) {
        Intent intent = new Intent(context, BookInfoActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Sent as a Serializable extra, so the receiver gets a deserialized copy rather than the
        // caller's object.
        intent.putExtra(BOOK, book);
        context.startActivity(intent);
    }

    private void handleIntent(){
        mBookService = new BookService();
        // The cast assumes the extra is a Book; the name is used on the next line without a null
        // check.
        mBook = (Book) getIntent().getSerializableExtra(BOOK);

        tvTitleText.setText(mBook.getName());

        // Shelf membership is matched by name and author, not by id, and removal below deletes the
        // shelf entry so matched.
        if(isBookCollected()){
            btnAddBookcase.setText("不追了");
        } else {
            btnAddBookcase.setText("加入书架");
        }

        // Each tap checks the shelf again instead of trusting the button label, so the action
        // always matches what is stored.
        btnAddBookcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isBookCollected()){
                    mBookService.addBook(mBook);
                    ToastUtil.shortShow(QubaApplication.getContext(),"成功加入书架");
                    btnAddBookcase.setText("不追了");
                }else {
                    // Looks up the stored entry by name and author and deletes it by that entry's
                    // id. The id on mBook may differ from the stored one.
                    mBookService.deleteBookById(mBookService.findBookByAuthorAndName(mBook.getName(), mBook.getAuthor()).getId());
                    ToastUtil.shortShow(QubaApplication.getContext(),"成功移除书籍");
                    btnAddBookcase.setText("加入书架");
                }

            }
        });

        // Both read entry points start ReadActivity with the same Book extra and do not change
        // saved progress.
        btnReadBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookInfoActivity.this,ReadActivity.class);
                intent.putExtra(BOOK, mBook);
                startActivity(intent);
            }
        });

        tv_go_read .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookInfoActivity.this,ReadActivity.class);
                intent.putExtra(BOOK, mBook);
                startActivity(intent);
            }
        });
    }


    private void initView() {
        bookDetailInfoView = findViewById(R.id.bookInfoView);

        btnAddBookcase = findViewById(R.id.btn_add_bookcase);
        btnReadBook = findViewById(R.id.btn_read_book);
        tv_go_read = findViewById(R.id.tv_go_read);

        tvTitleText = findViewById(R.id.tvTitle);
        toolBarLl = findViewById(R.id.tool_bar_ll);
        bookDetailScroll = findViewById(R.id.swipe_target);
        ivBack = findViewById(R.id.ivBack);
        mBookInfo = findViewById(R.id.tvBookInfo);
        viewLine = findViewById(R.id.viewLine);
        ivBookSrc = findViewById(R.id.ivBookSrc);

        statusBar = findViewById(R.id.status_bar);
        tvBookChapter = findViewById(R.id.tvBookChapter);
        mSameBookItemView = findViewById(R.id.same_book);

        // Sizes the placeholder view to the system status bar height, so the content below it is
        // not covered.
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.height = SysManager.getStatusHeight(this);
        statusBar.setLayoutParams(params);

        mTvFirstChapterTitle = (TextView) findViewById(R.id.tv_title);
        mTvFirstChapterContent = (TextView) findViewById(R.id.tv_content);
        mTvLastChapter = (TextView) findViewById(R.id.tvLastUpdateTitle);



        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bookDetailScroll.setTransView(toolBarLl, R.color.white);
        // Only the two ends of the range change the toolbar: 255 or more shows the title and
        // divider and switches to the dark back icon, and 0 or less does the reverse. Values in
        // between keep whatever state was set last.
        bookDetailScroll.setTranslucentChangedListener(new TranslucentScrollView.TranslucentChangedListener() {
            @Override
            public void onTranslucentChanged(int translucent) {
                if (translucent >= 255) {
                    tvTitleText.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    ivBack.setImageResource(R.drawable.fh_icon);
                } else if (translucent <= 0) {
                    tvTitleText.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    ivBack.setImageResource(R.drawable.back_icon);
                }
            }
        });

        // Opens the reader at the newest chapter. The detail must have loaded first, otherwise the
        // tap does nothing.
        findViewById(R.id.layout_chapter_last).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBookDetail == null || mBookDetail.chapterList == null || mBookDetail.chapterList.size() ==0){
                    return;
                }
                // Sets the position to the last index, for example 49 for 50 chapters, and saves
                // it through updateEntity before ReadActivity starts.
                mBook.setLastReadPosition(mBookDetail.chapterList.size() - 1);
                Intent intent = new Intent(BookInfoActivity.this,ReadActivity.class);
                intent.putExtra(BOOK, mBook);
                mBookService.updateEntity(mBook);
                startActivity(intent);
            }
        });
        // Hidden at start to match the fully transparent toolbar shown at the top of the scroll.
        tvTitleText.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);

        bookDetailInfoView.setViewFont();
    }

    private boolean isBookCollected() {
        // Passes name then author; a non-null match means the book is on the shelf.
        return mBookService.findBookByAuthorAndName(mBook.getName(), mBook.getAuthor()) != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getPageId() {
        return "p_book_info";
    }
}
