/*
 * Shows one ad as a full-screen-wide list item and lets the ad's own view take taps when it can.
 * onCreateViewHolder inflates the layout and puts a landing-page click listener on the cover.
 * onBindViewHolder sizes the item, fills title and subtitle from the first material, reports a
 * show and asks the entity's ad view to register its container and click view. When that
 * registration succeeds the cover is hidden, so its listener is reached only for ads without their
 * own interaction.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.ui.web.WebAdActivity;
import com.draralio.sdk.uibase.util.ImageLoader;

public class LittleVideoAdViewHolder extends ItemViewHolder<AdEntity, LittleVideoAdViewHolder.InnerViewHolder> {

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.yl_item_ad_videoview, parent, false);
        InnerViewHolder holder = new InnerViewHolder(itemView);

        holder.cover.setOnClickListener(new VideoOnClickListener(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, AdEntity item) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        // Width is always the full screen. Height is zero for an item with no material and
        // MATCH_PARENT otherwise, so a recycled, collapsed item grows back.
        params.width = FSScreen.getScreenWidth(holder.itemView.getContext());
        if(item == null || item.getMaterials() == null || item.getMaterials().size() == 0){
            params.height = 0;
            holder.rootView.setLayoutParams(params);
            return;
        }
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.rootView.setLayoutParams(params);
        holder.adEntity = item;
        AdEntity.Material material = item.getMaterials().get(0);
        // An empty title still yields the marker followed by a space.
        holder.title.setText(TextUtils.isEmpty(material.getTitle())?"[广告] ":"[广告] " + material.getTitle());
        holder.desc.setText(TextUtils.isEmpty(material.getSubTitle())?"":material.getSubTitle());

        AdReport.getInstance().reportShow(item, holder.rootView);
        boolean canClick = false;
        if(item.getAdView() != null){
            // registerInteraction returns whether the ad view took over the click; an entity with
            // no ad view counts as false.
            canClick = item.getAdView().registerInteraction(item, holder.container, holder.clickView);
        }
        holder.cover.setVisibility(canClick ? View.GONE : View.VISIBLE);
        // The cover image is loaded even when the cover is hidden.
        ImageLoader.loadWithDefault(holder.cover, material.getImg(), android.R.color.black);
    }



    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        private ImageView cover;
        private TextView desc;
        private View rootView;
        public AdEntity adEntity;
        private ViewGroup container;
        /**
         * container and clickView are only passed to the ad view's registerInteraction.
         */
        private View clickView;

        public InnerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            cover = itemView.findViewById(R.id.cover);

            desc = itemView.findViewById(R.id.desc);
            rootView = itemView.findViewById(R.id.layout_root);
            container = itemView.findViewById(R.id.container);
            clickView = itemView.findViewById(R.id.clickview);
        }
    }


    class VideoOnClickListener implements View.OnClickListener {
        InnerViewHolder holder;

        VideoOnClickListener(InnerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            jumpAd(v);
        }

        /**
         * Reads holder.adEntity at tap time, so it uses the entity bound last. It reports the
         * click, runs the entity's onClick, then opens the landing URL.
         */
        private void jumpAd(View view){
            AdEntity adEntity = holder.adEntity;
            AdEntity.Material material = adEntity.getMaterials().get(0);
            AdReport.getInstance().reportClick(adEntity, view);
            adEntity.onClick(view);
            WebAdActivity.start(view.getContext(),
                    material.getLand(), "");
        }
    }

}
