package com.draralio.sdk.ui.ad.core.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * The SDK's own ad: the server's reply already holds its materials, so it is ready at once. Its
 * click view opens it as its cover does; the cover keeps its own click (registerInteraction false).
 */
public class AdOriginalView extends AbsAdView {

    public AdOriginalView(AbsAd ad) {
        super(ad);
    }

    @Override
    protected void request() {
        // Answers synchronously, inside create(), so the listener hears before create returns.
        if (mAdListener != null) mAdListener.onSuccess(mAdEntity);
    }

    @Override
    public boolean registerInteraction(final AdEntity entity, ViewGroup container, View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adjump.jump(v.getContext(), v, entity);
            }
        });
        // False tells the caller to keep handling the cover's click; both clicks end in Adjump.
        return false;
    }
}
