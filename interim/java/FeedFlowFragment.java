// Interim, until the feed tab (its own issue) brings mainhome/feedflow/FeedFlowFragment into the
// build: the two members the float window and the video tab use, as the first commit has them.
// The feed tab's merge deletes this folder and its line in the pom.
package com.app.quba.mainhome.feedflow;

import com.app.quba.floatwindow.FloatWindowFragment;
import com.app.quba.floatwindow.FloatWindowManager;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.smallvideo.red.RedUtils;

import java.lang.ref.WeakReference;

public class FeedFlowFragment extends FloatWindowFragment {

    public static class NeedUpdateViewListener implements RedUtils.OnNeedUpdateViewListener {
        WeakReference<QubaHomeActivity> target;

        public NeedUpdateViewListener(QubaHomeActivity target) {
            this.target = new WeakReference<>(target);
        }

        @Override
        public void onUpdateView(int type, int subType, String content, int num, int progress,
                                 int status, boolean show) {
            if (target == null || target.get() == null)
                return;
            FloatWindowManager.getInstance().
                    updateView(target.get(), type, subType, content, num, progress, status, show);
        }

        @Override
        public void showRewardToast(String title, String subTitle) {
        }
    }

    @Override
    protected String getPageId() {
        return "p_quba_tab_feed";
    }
}
