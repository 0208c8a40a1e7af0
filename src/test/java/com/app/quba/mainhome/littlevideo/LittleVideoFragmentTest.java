/*
 * Drives LittleVideoFragment inside the host that SdkExample.host returns and checks its video
 * grid. The channel list is fetched before the grid fills, and the grid then shows the first
 * channel's eight videos with titles and covers. A pull to refresh must end with the same eight
 * items and a stopped spinner.
 */
package com.app.quba.mainhome.littlevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.mainhome.littlevideo.api.LittleVideoAPIHelper;
import com.app.quba.mainhome.smallvideo.VideoTabTest;
import com.draralio.sdk.SdkExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LittleVideoFragmentTest {

    /** The grid of the first channel's videos, the channels asked first; covers; pull to refresh. */
    @Test
    public void grid() throws Exception {
        SdkExample.start();
        LittleVideoAPIHelper.mChannelList.setData(null);
        SdkExample.Host host = SdkExample.host(new LittleVideoFragment());
        RecyclerView grid = host.findViewById(R.id.recyvlerview);
        Looping.until(() -> grid.getAdapter().getItemCount() == 8);
        assertEquals("c1", LittleVideoAPIHelper.mChannelList.getData().get(0).getId());
        // A view holder exists only once the RecyclerView has laid out that position, so reading a
        // title before this wait could hit null.
        Looping.until(() -> grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals("十分钟学会番茄炒蛋", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.index_text_title)).getText().toString());
        // The cover drawable is set some time after the row is bound, so the test waits for it
        // instead of asserting at once.
        Looping.until(() -> ((ImageView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.index_feed_item_cover)).getDrawable() != null);

        SwipeRefreshLayout refresh = host.findViewById(R.id.swiperefreshlayout);
        VideoTabTest.pull(refresh);
        Looping.until(() -> !refresh.isRefreshing());
        // Still 8 after the refresh: the reload replaces the items rather than appending a second
        // copy.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertNotNull(grid.findViewHolderForAdapterPosition(0));
        assertFalse(refresh.isRefreshing());
    }
}
