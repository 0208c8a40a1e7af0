package com.draralio.sdk.ui.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtil {

    /** Shows the fragment in the container in place of the one there, tagged with its class name. */
    public static void replace(int containerId, FragmentManager manager, Fragment fragment) {
        // Runs even after state is saved; the change may then be lost on restore.
        manager.beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }
}
