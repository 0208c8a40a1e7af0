/*
 * A round image view whose avatar comes from a URL through the app's cached image loader, with the
 * default avatar drawable passed along.
 */
package com.app.quba.mainhome.littlevideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.app.quba.R;
import com.app.quba.utils.ImageLoaderUtil;
import com.app.quba.view.CircleImageView;

/** An author's small round avatar. */
public class SmallAvatarView extends CircleImageView {

    public SmallAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands this view as the target, together with the default avatar resource, to the loader.
     */
    public void loadAvatar(String url) {
        ImageLoaderUtil.loadCacheImg(this, url, R.drawable.avatar_default_icon);
    }
}
