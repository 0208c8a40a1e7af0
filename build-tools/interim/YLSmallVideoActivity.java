// Interim placeholder (see README here): the small-video pager joins the build with its issue.
package com.app.quba.mainhome.smallvideo.detail;

import com.app.quba.base.QubaBaseActivity;

public abstract class YLSmallVideoActivity extends QubaBaseActivity {
}
