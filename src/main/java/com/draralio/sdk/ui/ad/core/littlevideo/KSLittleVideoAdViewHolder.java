/*
 * Shows one ad as a half-screen-wide, 9:16 tile in a RecyclerView list and opens its landing page
 * on tap. onCreateViewHolder inflates the layout and attaches one click listener to the cover.
 * onBindViewHolder sizes the tile, fills title, subtitle and cover from the first material, stores
 * the entity on the holder and reports a show. The listener reads that stored entity when tapped,
 * so a tap only works after a bind with a usable item.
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

public class KSLittleVideoAdViewHolder extends ItemViewHolder<AdEntity, KSLittleVideoAdViewHolder.InnerViewHolder> {

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.yl_item_ad_qs_videoview, parent, false);
        InnerViewHolder holder = new InnerViewHolder(itemView);

        // The listener is created once per holder and keeps the holder, not an entity, so a
        // recycled holder needs no new listener.
        holder.cover.setOnClickListener(new VideoOnClickListener(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, AdEntity item) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        // Width is half the screen and height keeps a 16:9 portrait shape: a 1080-pixel screen
        // gives 540 wide by 540 * 16 / 9 = 960 high.
        params.width = FSScreen.getScreenWidth(holder.itemView.getContext()) / 2;
        params.height = params.width * 16 / 9;
        // Without a first material there is nothing to show, so the tile collapses to zero height
        // and its views are left untouched.
        if(item == null || item.getMaterials() == null || item.getMaterials().size() == 0){
            params.height = 0;
            holder.rootView.setLayoutParams(params);
            return;
        }
        holder.rootView.setLayoutParams(params);
        holder.adEntity = item;
        AdEntity.Material material = item.getMaterials().get(0);
        // Only the first material is used; an empty title leaves the bare ad marker, otherwise the
        // marker and a space go before the title.
        holder.title.setText(TextUtils.isEmpty(material.getTitle())?"[广告]":"[广告] " + material.getTitle());
        holder.desc.setText(TextUtils.isEmpty(material.getSubTitle())?"":material.getSubTitle());
        ImageLoader.loadWithDefault(holder.cover, material.getImg(), android.R.color.black);
        AdReport.getInstance().reportShow(item, holder.rootView);
    }



    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        private ImageView cover;
        private TextView desc;
        private View rootView;
        public AdEntity adEntity;

        public InnerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            cover = itemView.findViewById(R.id.cover);

            desc = itemView.findViewById(R.id.desc);
            rootView = itemView.findViewById(R.id.layout_root);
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
         * Each tap reports the click, runs the entity's own onClick, then opens the first
         * material's landing URL in WebAdActivity.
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
