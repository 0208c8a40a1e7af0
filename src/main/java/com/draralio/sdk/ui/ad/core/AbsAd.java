package com.draralio.sdk.ui.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.listener.AdListener;

/** One ad place of a screen: asks for its ad, and lets it go with the screen. */
public abstract class AbsAd {

    /**
     * The listener hears whether an ad came for this place.
     */
    public abstract void request(Activity activity, ViewGroup containerView, AdListener listener);

    public abstract void show(ViewGroup rootView, AdListener adListener);

    public abstract void destroy();
}
