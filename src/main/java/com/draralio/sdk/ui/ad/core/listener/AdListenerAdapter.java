package com.draralio.sdk.ui.ad.core.listener;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/** An AdListener that does nothing, for callers that override what they need. */
public class AdListenerAdapter implements AdListener {

    /**
     * Both callbacks do nothing, so an unhandled answer is simply dropped.
     */
    @Override
    public void onNoAD(String error) {
    }

    @Override
    public void onSuccess(AdEntity entity) {
    }
}
