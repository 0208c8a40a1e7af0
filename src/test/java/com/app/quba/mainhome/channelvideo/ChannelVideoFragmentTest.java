/*
 * Hosts ChannelVideoFragment through SdkExample and checks the channel tabs, the videos a chosen
 * channel lists, and in-place play that pauses whenever the page leaves view.
 */
package com.app.quba.mainhome.channelvideo;

import static com.draralio.sdk.SdkExample.untilRowPlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.Looping;
import com.draralio.sdk.SdkExample;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.feed.InnerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A fixed phone screen gives the list room to lay out rows that are then found by position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelVideoFragmentTest {

    /** The channels and a channel's videos; a tapped row plays in place and pauses when hidden. */
    @Test
    public void channels() throws Exception {
        SdkExample.start();
        ChannelVideoFragment page = new ChannelVideoFragment();
        SdkExample.Host host = SdkExample.host(page);
        ViewGroup tabs = host.findViewById(R.id.yl_channel_tabs);
        RecyclerView rows = host.findViewById(R.id.yl_channel_recycler);
        // Rows arrive after start, so the list is polled until its first row exists.
        Looping.until(() -> rows.getChildCount() > 0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("v01", id(rows, 0));

        // The second tab loads its own channel, whose first video is v02 instead of v01.
        tabs.getChildAt(1).performClick();
        Looping.until(() -> "v02".equals(id(rows, 0)));
        assertEquals("生活", ((TextView) tabs.getChildAt(1)).getText().toString());

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        PlayerView player = untilRowPlays(rows, 0, R.id.yl_media_player);
        // Out of sight in a pager: paused.
        page.setUserVisibleHint(false);
        assertFalse(player.isPlaying());
        page.setUserVisibleHint(true);
        // With the hint and onHiddenChanged(false) the page is back in view, and play resumes
        // without another tap.
        page.onHiddenChanged(false);
        Looping.until(player::isPlaying);
        // Hidden by the caller: paused.
        host.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        assertFalse(player.isPlaying());
    }

    private static String id(RecyclerView rows, int position) {
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        // Null while the row is not laid out, so callers can poll until it is.
        return row == null ? null : ((InnerViewHolder) row).mMediaInfo.getVideo_id();
    }
}
