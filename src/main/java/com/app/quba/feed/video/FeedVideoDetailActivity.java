/*
 * Started through startFeedVideoDetailActivity with a news id and a source as extras. onCreate
 * shows the source in the title bar, asks the "feed" HTTP interface for the news detail and, on
 * success, parses the body as FeedDetailModel, fills the title and source and starts the player on
 * org_url. Pause, resume, back and destroy are handed to JZVideoPlayer's static helpers, so
 * playback follows the activity's lifecycle.
 */
package com.app.quba.feed.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.app.quba.R;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.feed.FeedDetailModel;
import com.app.quba.feed.FeedUtils;
import com.app.quba.httptool.FeedHttpInterface;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.ThirdRetrofitHttpManager;
import com.app.quba.utils.AccountUtils;
import com.app.quba.utils.GsonUtils;
import com.app.quba.view.TitleBar;

/**
 * A news video: fetches the item by its id (get_news_detail) and plays its org_url, with its
 * title and source.
 */
public class FeedVideoDetailActivity extends QubaBaseActivity {

    private JZVideoPlayerStandard player;
    private TextView tvTitle;
    private TextView tvSource;

    public static void startFeedVideoDetailActivity(Context context, String newsId, String newsSource) {
        Intent intent = new Intent(context, FeedVideoDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("newsSource", newsSource);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_video_detail);
        ((TitleBar) findViewById(R.id.titlebar)).setBackDesc(getIntent().getStringExtra("newsSource"));
        player = findViewById(R.id.video_player);
        tvTitle = findViewById(R.id.tv_video_title);
        tvSource = findViewById(R.id.tv_video_source);
        FeedHttpInterface httpInterface = (FeedHttpInterface) ThirdRetrofitHttpManager.getInstance().getHttpInterface("feed");
        // The reply can arrive after the screen is gone, which is why OnSucceed checks isFinishing
        // before it touches any view.
        httpInterface.getFeedDetail("xiguang0quba", AccountUtils.getUserId(), getIntent().getStringExtra("newsId"), FeedUtils.generateLogID())
                .enqueue(new HttpCallback() {
                    @Override
                    public void OnSucceed(String body) {
                        FeedDetailModel model = GsonUtils.createGson().fromJson(body, FeedDetailModel.class);
                        // A body that parses to null, or a reply that comes once the activity is
                        // finishing, is dropped, so a closing screen never sets up its player.
                        if (model == null || isFinishing()) {
                            return;
                        }
                        tvTitle.setText(model.getNews_title());
                        tvSource.setText(model.getNews_source());
                        player.setUp(model.getOrg_url(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                        player.startVideo();
                    }

                    @Override
                    public void OnFailed(int stateCode, String msg) {
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZVideoPlayer.goOnPlayOnResume();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the back press itself; only otherwise
        // does the activity close.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, so no player of this screen keeps playing after it is
        // gone.
        JZVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    protected String getPageId() {
        return "p_feed_video_detail";
    }
}
