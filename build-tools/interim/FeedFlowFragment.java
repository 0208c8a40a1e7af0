// Interim placeholder (see README here): the feed tab's fragment joins the build with its issue.
package com.app.quba.mainhome.feedflow;

import com.app.quba.floatwindow.FloatWindowFragment;

public abstract class FeedFlowFragment extends FloatWindowFragment {
}
