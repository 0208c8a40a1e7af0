package com.draralio.sdk.ui.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.draralio.sdk.ui.comment.list.CommentFragment;

public class CommentManagerHelper {

    /**
     * Back (or a tap on the page) closes an open comment panel first: true when none is open and
     * the caller may go on, false when a panel was open and is now closed.
     */
    public static boolean canBack(FragmentManager manager) {
        // A null manager counts as no panel open, so back goes on.
        Fragment fragment = manager == null ? null : manager.findFragmentByTag(CommentFragment.class.getName());
        // Found by its class name, the tag FragmentUtil.replace gives.
        if (fragment instanceof CommentFragment && fragment.isAdded()) {
            ((CommentFragment) fragment).close();
            return false;
        }
        return true;
    }
}
