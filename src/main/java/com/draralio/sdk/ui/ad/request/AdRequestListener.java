/*
 * Receives an ad request's outcome: the entity, or an error code and message.
 */
package com.draralio.sdk.ui.ad.request;

import com.draralio.sdk.ui.ad.entity.AdEntity;

public interface AdRequestListener {
    void onSuccess(AdEntity entity);

    void onFail(String errorCode, String errorMsg);
}
