package com.draralio.sdk.player;

import android.content.Context;
import android.view.TextureView;

/** The surface the video is drawn on; PlayerView sizes it to the video's aspect. */
public class LTextureView extends TextureView {

    /**
     * There is no AttributeSet constructor, so this view cannot be inflated from XML.
     */
    public LTextureView(Context context) {
        super(context);
    }
}
