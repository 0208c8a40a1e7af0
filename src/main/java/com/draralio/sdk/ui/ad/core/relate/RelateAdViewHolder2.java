/*
 * Shows one ad in a related-content list as a full-width 16:9 image with a title and subtitle, and
 * hands taps to Adjump. onCreateViewHolder sizes the image and sets a single click listener on the
 * item. onBindViewHolder fills the views from the first material, stores the entity on the holder
 * and reports a show. The listener reads the stored entity when tapped, so it follows the latest
 * bind with a non-null item.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.List;

public class RelateAdViewHolder2 extends ItemViewHolder<AdEntity, RelateAdViewHolder2.InnerViewHolder> {

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.yl_item_media_detail_ad, parent, false);
        InnerViewHolder holder = new InnerViewHolder(itemView);

        holder.itemView.setVisibility(View.VISIBLE);
        // Image width is the screen minus the parent's horizontal padding, and height is 9/16 of
        // that: 1080 minus 24 on each side gives 1032 wide and 1032 * 9 / 16 = 580 high.
        int width = FSScreen.getScreenWidth(parent.getContext())
               - parent.getPaddingLeft() - parent.getPaddingRight();
        int height = width * 9 / 16;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mImAdIcom.getLayoutParams();
        params.width = width;
        params.height = height;
        holder.mImAdIcom.setLayoutParams(params);

        holder.itemView.setOnClickListener(new VideoOnClickListener(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, AdEntity item) {
        // A null item leaves the holder with its previous entity and views.
        if (item == null) return;
        holder.adEntity = item;
        List<AdEntity.Material> materials = item.getMaterials();
        AdEntity.Material material = materials.get(0);
        holder.mTvAdTitle.setText(holder.itemView.getContext().getString(R.string.yl_ad_s) + material.getTitle());
        // Visibility is set both ways so a recycled holder does not keep a hidden or stale
        // subtitle.
        if(TextUtils.isEmpty(material.getSubTitle())){
            holder.mTvAdDesc.setVisibility(View.GONE);
        }else{
            holder.mTvAdDesc.setVisibility(View.VISIBLE);
            holder.mTvAdDesc.setText(material.getSubTitle());
        }
        ImageLoader.loadWithDefault(holder.mImAdIcom, material.getImg(), R.drawable.yl_ui_bg_video_place_holder);
        AdReport.getInstance().reportShow(item, holder.itemView);
    }



    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvAdTitle;
        public TextView mTvAdDesc;
        public ImageView mImAdIcom;
        public AdEntity adEntity;

        public InnerViewHolder(View itemView) {
            super(itemView);
            mTvAdTitle = itemView.findViewById(R.id.tv_cp_name);
            mTvAdDesc = itemView.findViewById(R.id.tv_media_title);
            mImAdIcom = itemView.findViewById(R.id.iv_media_cover);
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

        private void jumpAd(View view){
            AdEntity adEntity = holder.adEntity;
            // Adjump.jump decides where the tap leads; unlike the other holders, nothing here
            // reports the click itself.
            Adjump.jump(view.getContext(), view, adEntity);
        }
    }

}
