/*
 * Shows one news article as a title, an author line and content blocks fetched by id, followed by
 * recommended items with ads inserted among them. onCreate reads the title and id from the intent,
 * builds two non-scrolling lists inside a scroll view, then requests the detail. The
 * recommendations request and the share buttons are set up only after the detail parses. The
 * recommendation list, share bar and header appear one second after recommendations arrive. A
 * reward timer from RedUtils is resumed on resume for logged-in users and stopped on pause.
 */
package com.app.quba.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.app.quba.R;
import com.app.quba.ad.AdManager;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.feed.feeddetail.FeedDetailSubActivity;
import com.app.quba.floatwindow.FloatWindowManager;
import com.app.quba.httptool.FeedHttpInterface;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.ThirdRetrofitHttpManager;
import com.app.quba.mainhome.smallvideo.red.RedUtils;
import com.app.quba.utils.AccountUtils;
import com.app.quba.utils.GsonUtils;
import com.app.quba.utils.LogOut;
import com.app.quba.view.TitleBar;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeedDetailActivity extends QubaBaseActivity {

    private TitleBar titleBar;
    private FeedDetailShareView feed_share_view;
    private String title;
    private String newsId = "";
    private FeedFlowAdapter feedDetailAdapter;
    private FeedAdapter feedAdapter;
    private RecyclerView mRecommendRecyclerView;
    private NestedScrollView scrollView;
    private LinearLayout recommend_top;
    private RecyclerView mRecyclerView;
    /**
     * Static toggle shared by every caller of startFeedDetailActivity: 0 means the next article
     * opens in FeedDetailSubActivity, 1 means it opens in this class.
     */
    public static int activity_sub = 0;

    public static void startFeedDetailActivity(Context context, String article_title, String news_id) {
        // When called from this activity, it is finished before the next article starts, so it
        // does not stay beneath the new page.
        if (context instanceof FeedDetailActivity) {//finish自身
            ((FeedDetailActivity) context).finish();
        }
        Intent intent = null;
        // Example: starting from 0 sets it to 1 and opens the sub activity; the next call sets it
        // back to 0 and opens this class, so consecutive articles alternate between the two
        // classes.
        if (activity_sub == 0) {
            activity_sub = 1;
            intent = new Intent(context, FeedDetailSubActivity.class);
        } else {
            activity_sub = 0;
            intent = new Intent(context, FeedDetailActivity.class);
        }
        intent.putExtra("title", article_title);
        intent.putExtra("newsId", news_id);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setShowFloatWindow(true);
        setScene("scene_feed");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        // Order matters: loadData uses title and newsId from handleIntent, and its callbacks use
        // the adapters that initView creates.
        handleIntent();
        initView();
        loadData();
        addListener();
    }

    private void addListener() {
        // The listener holds this activity only weakly, so the shared RedUtils instance does not
        // keep a finished page reachable.
        RedUtils.getInstance().setNeedUpdateViewListener(new NeedUpdateViewListener(this));
    }

    private void loadData() {
        titleBar.setBackDesc(title);
        FeedHttpInterface httpInterface = (FeedHttpInterface) ThirdRetrofitHttpManager.getInstance().getHttpInterface("feed");
        httpInterface.getFeedDetail("xiguang0quba", AccountUtils.getUserId(), newsId, FeedUtils.generateLogID())
                .enqueue(new HttpCallback() {
                    @Override
                    public void OnSucceed(String data) {
                        try {
                            FeedDetailModel model = GsonUtils.createGson().fromJson(data, FeedDetailModel.class);
                            // Synthetic "title" and "author" items are placed ahead of the
                            // article's own content, so the adapter draws them first.
                            FeedDetailModel.FeedDetailItem titleModel = new FeedDetailModel.FeedDetailItem();
                            titleModel.setType("title");
                            titleModel.setData(model.getNews_title());

                            FeedDetailModel tempModel = GsonUtils.createGson().fromJson(data, FeedDetailModel.class);
                            FeedDetailModel.FeedDetailItem authorModel = new FeedDetailModel.FeedDetailItem();
                            authorModel.setType("author");

                            authorModel.setData(tempModel.getAuthor());
                            authorModel.setTime(tempModel.getCreate_time());

                            List<FeedDetailModel.FeedDetailItem> items = new ArrayList<FeedDetailModel.FeedDetailItem>();

                            items.add(titleModel);
                            items.add(authorModel);

                            // Content items whose data is missing or blank after trimming are
                            // dropped. A body that does not parse or has no content list throws,
                            // and the catch below logs it, so nothing is shown.
                            for (int i = 0; i < model.getContent().size(); i++) {
                                if (model.getContent().get(i).getData() != null
                                        && !TextUtils.isEmpty(model.getContent().get(i).getData().trim())) {
                                    items.add(model.getContent().get(i));
                                }
                            }
                            // setData on this adapter only stores the list, so the explicit notify
                            // is what redraws it.
                            feedDetailAdapter.setData(items);
                            feedDetailAdapter.notifyDataSetChanged();

                            // Reached only when parsing succeeded; on any exception,
                            // recommendations and share buttons are never set up.
                            loadCommand();
                            initShareView(model);
                        } catch (Exception e) {
                            LogOut.debug("bobge", "newsDetail failed: " + e);
                        }
                        LogOut.debug("bobge", "newsDetail:" + data);
                    }

                    @Override
                    public void OnFailed(int errorCode, String reason) {
                        LogOut.debug("bobge", "newsDetail:" + reason);
                    }
                });
    }

    private void initViewStatus() {
        // Waits 1000 ms before revealing the share view, the recommendation list and its header.
        mRecommendRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                feed_share_view.setVisibility(View.VISIBLE);
                mRecommendRecyclerView.setVisibility(View.VISIBLE);
                recommend_top.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    private void loadCommand() {
        FeedHttpInterface httpInterface = (FeedHttpInterface) ThirdRetrofitHttpManager.getInstance().getHttpInterface("feed");
        FeedHttpCallback<List<FeedContentModel.FeedItem>> callback = new FeedHttpCallback<List<FeedContentModel.FeedItem>>() {
            @Override
            public void onSucceed(List<FeedContentModel.FeedItem> feedItems) {
                if (feedItems != null) {
                    // Each recommended item is wrapped as a normal-feed entity; AdManager then
                    // inserts ad entries into this same list according to its ad configs and calls
                    // refreshList when the recommendation list needs redrawing.
                    List<FeedAdDataEntity> datas = new ArrayList<FeedAdDataEntity>();
                    for (int i = 0; i < feedItems.size(); i++) {
                        FeedAdDataEntity feedAdItemEntity = new FeedAdDataEntity(FeedbaseView.TYPE_FEED_NORMAL);//详情页原feed数据
                        feedAdItemEntity.feedItem = feedItems.get(i);
                        datas.add(feedAdItemEntity);
                    }
                    AdManager.getInstance().insertAd(AdManager.mAdConfigs, datas, new AdManager.InsertAdRefreshListener() {
                        @Override
                        public void refreshList() {
                            feedAdapter.notifyDataSetChanged();
                        }
                    });//添加广告
                    feedAdapter.setData(datas);
                    feedDetailAdapter.notifyDataSetChanged();
                    initViewStatus();
                }
            }

            @Override
            public void onFailed(int errorCode, String description) {

            }

            @Override
            public void onFinally(String result) {

            }
        };
        TypeToken<FeedHttpCallback.FeedApiResult<List<FeedContentModel.FeedItem>>> typeToken =
                new TypeToken<FeedHttpCallback.FeedApiResult<List<FeedContentModel.FeedItem>>>() {
                };
        callback.setResultTypeToken(typeToken);
        // Requests 5 recommendations related to this article id, with a fresh log id for each
        // call.
        httpInterface.getFeedRecommand("xiguang0quba", newsId , 5, FeedUtils.generateLogID())
                .enqueue(callback);
    }

    private void initShareView(FeedDetailModel model) {
        feed_share_view.setData(model);
    }

    private void handleIntent() {
        if (getIntent() != null) {
            // A missing extra yields null, which replaces the empty default of newsId.
            title = getIntent().getStringExtra("title");
            newsId = getIntent().getStringExtra("newsId");
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.titlebar);
        scrollView = findViewById(R.id.scrollView);
        recommend_top = findViewById(R.id.recommend_top);
        feed_share_view = findViewById(R.id.feed_share_view);
        //feed详情内容
        mRecyclerView = (RecyclerView) findViewById(R.id.feed_detail_content);
        // Both lists refuse their own vertical scrolling and nested scrolling, so the outer
        // NestedScrollView scrolls article and recommendations as one page.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        feedDetailAdapter = new FeedFlowAdapter(this);
        mRecyclerView.setAdapter(feedDetailAdapter);

        //底部推荐 需要请求推荐数据 用主页adapter
        mRecommendRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_recommend);
        LinearLayoutManager recommendManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRecommendRecyclerView.setHasFixedSize(true);
        mRecommendRecyclerView.setNestedScrollingEnabled(false);
        recommendManager.setSmoothScrollbarEnabled(true);
        recommendManager.setAutoMeasureEnabled(true);
        mRecommendRecyclerView.setLayoutManager(recommendManager);
        feedAdapter = new FeedAdapter(this);
        mRecommendRecyclerView.setAdapter(feedAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showFloatWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideFloatWindow();
    }

    private void showFloatWindow() {
        // Only logged-in users get the timer resumed; onPause stops it in every case.
        if (!AccountUtils.checkIsLogin()) {
            return;
        }
        RedUtils.getInstance().onResume();
    }

    private void hideFloatWindow() {
        RedUtils.getInstance().stopTimer();
    }

    @Override
    protected String getPageId() {
        return "p_feed_detail";
    }

    public static class NeedUpdateViewListener implements RedUtils.OnNeedUpdateViewListener {
        WeakReference<FeedDetailActivity> target;

        public NeedUpdateViewListener(FeedDetailActivity feedDetailActivity) {
            target = new WeakReference<>(feedDetailActivity);
        }

        @Override
        public void onUpdateView(int watchCount, int totalCount, String desc, int totalTime, int currentProcess, int extcoin, boolean showRedReward) {
            // Updates are dropped once the activity has been collected.
            if (target == null || target.get() == null) return;
            FloatWindowManager.getInstance().updateView(target.get(), watchCount, totalCount, desc, totalTime, currentProcess, extcoin, showRedReward);
        }

        @Override
        public void showRewardToast(String award, String type) {
            if (target == null || target.get() == null) return;
        }
    }
}
