package com.app.quba.feed.feeddetail;

import com.app.quba.feed.FeedDetailActivity;

/**
 * The same detail screen as FeedDetailActivity, under a second class so that a detail opened from
 * a detail's recommendations alternates between the two.
 */
public class FeedDetailSubActivity extends FeedDetailActivity {
}
