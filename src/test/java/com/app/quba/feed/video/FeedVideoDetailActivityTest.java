/*
 * Opens a news video the way a news_video row does, then checks that the title and source fill in
 * from the fetch by id and that JiaoZi's player starts the clip. The clip's URL is registered with
 * the shadow media player beforehand. The static media manager is cleared so the test builds its
 * own. Because Robolectric never creates a surface, one is handed to JiaoZi by hand before the
 * test polls for playback.
 */
package com.app.quba.feed.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FeedVideoDetailActivityTest {

    @Test
    public void aNewsVideoIsFetchedByItsIdAndPlaysWithItsTitleAndSource() throws Exception {
        String url = StandIn.start().url() + "/files/feed_video.mp4";
        // Registers the clip with ShadowMediaPlayer as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // JiaoZi's media manager keeps its thread in a static: this test makes its own.
        JZMediaManager.jzMediaManager = null;
        JZMediaManager.savedSurfaceTexture = null;

        // As a news_video row opens it: with the news id and its source.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FeedVideoDetailActivity.startFeedVideoDetailActivity(from, "n003", "新闻网");
        Intent intent = shadowOf(from).getNextStartedActivity();
        FeedVideoDetailActivity detail = Robolectric.buildActivity(FeedVideoDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tv_video_title);
        Looping.until(() -> title.length() > 0);
        assertEquals("新一季农产品上市，菜价稳中有降", title.getText().toString());
        assertEquals("新闻网", ((TextView) detail.findViewById(R.id.tv_video_source)).getText().toString());
        assertEquals("新闻网", ((TextView) detail.findViewById(R.id.titlebar_back_desc)).getText().toString());

        JZVideoPlayerStandard player = (JZVideoPlayerStandard) detail.findViewById(R.id.video_player);
        // The player is still preparing here, before any surface exists. The surface handed over
        // below is what lets it go on.
        assertEquals(url, player.getCurrentUrl());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        // Robolectric draws no TextureView: hand JiaoZi the surface the screen would make.
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 160, 90);
        // Polls for at most 100 rounds of 20 ms. Each round uses both a real sleep and looper
        // time, because playback starts on the media manager's own thread as well as the main
        // looper.
        for (int i = 0; i < 100 && !started(); i++) {
            Thread.sleep(20);
            Looping.pass(20);
        }
        MediaPlayer media = ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
        assertEquals(DataSource.toDataSource(url), shadowOf(media).getDataSource());
    }

    /**
     * Before the manager creates its MediaPlayer the field is null, so this returns false rather
     * than failing.
     */
    private static boolean started() {
        MediaPlayer media = ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
        return media != null && shadowOf(media).getState() == ShadowMediaPlayer.State.STARTED;
    }
}
