package com.draralio.sdk.ui.video.feedsytle;

import static com.draralio.sdk.SdkExample.untilRowPlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.quba.Looping;
import com.draralio.sdk.SdkExample;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.core.relate.RelateAdViewHolder2;
import com.draralio.sdk.uibase.ui.web.WebAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoFeedFragmentTest {

    /** A caller's video page: the video and its related videos, played in place, paged, with ads. */
    @Test
    public void relatedVideos() throws Exception {
        // The server is started here, since this class has no @Before.
        StubServer server = SdkExample.start();
        MediaInfo video = SdkExample.feed().get(0);
        VideoFeedFragment page = VideoFeedFragment.newInstance();
        Bundle arguments = new Bundle();
        // The fragment reads its video from the arguments under "data".
        arguments.putSerializable("data", video);
        page.setArguments(arguments);
        SdkExample.Host host = SdkExample.host(page);
        RecyclerView rows = host.findViewById(R.id.ui_recycler);

        // The first row is the video, playing by itself; then its channel's other videos.
        PlayerView head = untilRowPlays(rows, 0, R.id.yl_feed_player_h);
        assertEquals(video.getVideo_id(), ((InnerFeedViewHolder) rows.findViewHolderForAdapterPosition(0)).mMediaInfo.getVideo_id());
        assertEquals("v04", ((InnerFeedViewHolder) rows.findViewHolderForAdapterPosition(1)).mMediaInfo.getVideo_id());
        // The own relate ad at its slot's place (position 1 of the related page).
        Looping.until(() -> rows.findViewHolderForAdapterPosition(2) instanceof RelateAdViewHolder2.InnerViewHolder);
        assertTrue(((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_cp_name))
                .getText().toString().contains("周末自驾游"));
        // A shown row is reported.
        Looping.until(() -> reported(server, "show", "v04"));
        // A tapped ad row is reported and opens the ad's page.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // getNextStartedActivity takes the started activity off the queue.
        assertEquals(WebAdActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // A null video id matches an ad_click for any video.
        Looping.until(() -> reported(server, "ad_click", null));

        // A tapped row plays in place; the first stops.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        PlayerView tapped = untilRowPlays(rows, 1, R.id.yl_feed_player);
        assertFalse(head.isPlaying());
        // Scrolled away, it stops; the end of the list loads the next page.
        int first = rows.getAdapter().getItemCount();
        rows.scrollToPosition(first - 1);
        Looping.until(() -> rows.getAdapter().getItemCount() > first);
        assertFalse(tapped.isPlaying());
        // The last, short page ends the list: the footer says so.
        Looping.until(() -> {
            // Each poll scrolls again, because every page that loads moves the end further down.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            TextView footer = host.findViewById(R.id.yl_load_more_text);
            return footer != null && footer.isShown() && host.getString(R.string.yl_ub_no_more).equals(footer.getText().toString());
        });

        host.findViewById(R.id.iv_back).performClick();
        assertTrue(host.isFinishing());
    }

    /**
     * Polls the reports the stub server has stored. A null videoId matches any video, but the
     * event must match exactly.
     */
    private static boolean reported(StubServer server, String event, String videoId) {
        for (Map<String, String> report : server.store.reports) {
            if (event.equals(report.get("event")) && (videoId == null || videoId.equals(report.get("video_id")))) return true;
        }
        return false;
    }
}
