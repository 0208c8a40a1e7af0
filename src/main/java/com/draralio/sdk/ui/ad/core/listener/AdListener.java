/*
 * Receives an ad's outcome; AbsAdView passes onFail's message here as onNoAD.
 */
package com.draralio.sdk.ui.ad.core.listener;

import com.draralio.sdk.ui.ad.entity.AdEntity;

public interface AdListener {
    void onNoAD(String error);

    void onSuccess(AdEntity entity);
}
