package com.draralio.sdk.ui.ad.request.mt;

import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.BaseRequest;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

import okhttp3.HttpUrl;

/** The SDK's own ad server: the ad slots of a screen, and an ad for a slot. */
public class MTAdRequestImpl extends BaseRequest {

    private static final String BASE_URL = "https://ad.draralio.example/ad/";

    /** An ad of the slot; a slot the server has no ad for fails, as does the request. */
    public void requestAd(final String slotId, final AdRequestListener listener) {
        // The slot id goes through addQueryParameter, which encodes it.
        HttpUrl url = HttpUrl.parse(BASE_URL + "get").newBuilder()
                .addQueryParameter("slot_id", slotId)
                .build();
        get(url, AdEntity.class, new NSubscriber<AdEntity>() {
            @Override
            public void onNext(AdEntity entity) {
                // A reply without materials counts as no ad, so onSuccess always gets at least one
                // material to show.
                if (entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
                    listener.onFail("204", "no ad for slot " + slotId);
                } else {
                    listener.onSuccess(entity);
                }
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a missing message into the text "null" rather than passing
                // null on.
                listener.onFail("-1", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * The ad slots of a screen (page): each one's slot id, its place in each page of the list
     * (position) and the ad network that fills it when the server has no ad (ad source).
     */
    public void requestSlots(String page, NSubscriber<AdEntity[]> subscriber) {
        get(HttpUrl.parse(BASE_URL + "slots").newBuilder().addQueryParameter("page", page).build(),
                AdEntity[].class, subscriber);
    }
}
