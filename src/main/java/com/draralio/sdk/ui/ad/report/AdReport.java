/*
 * Turns each ad event into query parameters on the shared report URL and passes the built URL to
 * the inherited send. Shows and clicks differ only in the event name.
 */
package com.draralio.sdk.ui.ad.report;

import android.view.View;

import com.draralio.sdk.net.request.BaseRequest;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import okhttp3.HttpUrl;

/** The SDK's ad statistics: each show and click of an ad goes to the report endpoint. */
public class AdReport extends BaseRequest {

    private static final String URL = "https://log.draralio.example/report";
    private static final AdReport INSTANCE = new AdReport();

    public static AdReport getInstance() {
        return INSTANCE;
    }

    public void reportShow(AdEntity entity, View view) {
        report("ad_show", entity);
    }

    public void reportClick(AdEntity entity, View view) {
        report("ad_click", entity);
    }

    private void report(String event, AdEntity entity) {
        // HttpUrl percent-encodes every parameter value, so titles containing spaces or non-ASCII
        // text can be passed as they are.
        HttpUrl.Builder url = HttpUrl.parse(URL).newBuilder()
                .addQueryParameter("event", event)
                .addQueryParameter("slot_id", entity.getAdSlotId())
                .addQueryParameter("idx", String.valueOf(entity.getIdx()));
        // Only the first material's title is sent, and none at all when the entity has no
        // materials.
        if (entity.getMaterials() != null && !entity.getMaterials().isEmpty()) {
            url.addQueryParameter("title", entity.getMaterials().get(0).getTitle());
        }
        send(url.build());
    }
}
