/*
 * Opens the first page's comments from its comment icon. The first page of comments gives 11 list
 * items, and scrolling loads more until there are 14, the last showing the end text. The first
 * back press must close the panel and remove CommentFragment without finishing the host, and only
 * a second back press finishes it.
 */
package com.draralio.sdk.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.quba.Looping;
import com.draralio.sdk.SdkExample;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.comment.list.CommentFragment;
import com.draralio.sdk.ui.littlevideo.LittleVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentManagerHelperTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theCommentIconOpensTheVideosCommentsInPagesAndBackClosesThemFirst() throws Exception {
        SdkExample.start();
        SdkExample.Host host = SdkExample.host(LittleVideoFragment.newInstance());
        RecyclerView pages = host.findViewById(R.id.rv_video);
        SdkExample.untilPagePlays(pages, 0);
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_comment).performClick();

        View panel = host.findViewById(R.id.parent_comment);
        // The list exists only once the comment fragment is attached, so the wait checks for it
        // before reading its adapter's count.
        Looping.until(() -> host.findViewById(R.id.yl_comment_list) != null
                && ((RecyclerView) host.findViewById(R.id.yl_comment_list)).getAdapter().getItemCount() == 11);
        RecyclerView comments = host.findViewById(R.id.yl_comment_list);
        assertTrue(panel.isShown());
        assertEquals("13条评论", text(panel, R.id.yl_comment_count));
        assertEquals("太美了，想去海边", text(comments.getChildAt(0), R.id.yl_comment_content));
        // Scrolling to position 10, near the end of the first page, triggers the next load, after
        // which the adapter must report 14 items.
        comments.scrollToPosition(10);
        Looping.pass(100);
        Looping.until(() -> comments.getAdapter().getItemCount() == 14);
        comments.scrollToPosition(13);
        Looping.pass(100);
        // Item 13, the last one, is the load-more footer, and it must show the end text.
        assertEquals("没有更多了", text(comments.findViewHolderForAdapterPosition(13).itemView, R.id.yl_load_more_text));

        // While the panel is open, back closes it and removes the fragment first, leaving the
        // activity running.
        host.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(host.getSupportFragmentManager().findFragmentByTag(CommentFragment.class.getName()));
        assertFalse(host.isFinishing());
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }
}
