/*
 * Supplies FeedbaseView's hooks for audio rows: the audio type string, key R.id.feed_audio, size 1
 * and a checkConfig that is always false. createView builds a FeedNewsView and setupStyle does
 * nothing. FeedAdapter uses this view for code 0.
 */
package com.app.quba.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.quba.R;
import com.app.quba.ad.entity.FeedAdDataEntity;

public class FeedAudioView extends FeedbaseView {

    public FeedAudioView(Context context) {
        this(context, null);
    }

    public FeedAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getNewsType() {
        return FeedAdapter.FEED_TYPE_AUDIO;
    }

    @Override
    public boolean checkConfig(FeedAdDataEntity data) {
        return false;
    }

    @Override
    public View createView() {
        return new FeedNewsView(getContext());
    }

    @Override
    public void setupStyle() {

    }

    @Override
    public int getKey() {
        return R.id.feed_audio;
    }


    @Override
    public int size() {
        return 1;
    }

}
