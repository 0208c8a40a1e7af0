package com.draralio.sdk.ui.ad;

import android.content.Context;
import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.ui.web.WebAdActivity;

/** A click on an ad: reported, told to its network, and its landing page opened. */
public class Adjump {

    public static void jump(Context context, View view, AdEntity adEntity) {
        // An ad without materials has no landing page, so the click is neither reported nor
        // opened.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()) return;
        AdReport.getInstance().reportClick(adEntity, view);
        adEntity.onClick(view);
        // Only the first material's page opens.
        WebAdActivity.start(context, adEntity.getMaterials().get(0).getLand(), "");
    }
}
