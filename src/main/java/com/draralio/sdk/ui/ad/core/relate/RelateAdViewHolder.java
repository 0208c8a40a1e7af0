/*
 * Shows one ad in a related-content list as a half-width 16:9 cover with a title and subtitle.
 * onCreateViewHolder sizes the cover once per holder. onBindViewHolder fills the text from the
 * first material, reports a show, calls the entity's onExpose and offers the whole item to the ad
 * view's registerInteraction. Only when no ad view took the click does it attach listeners that
 * report the click and open the landing page.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.ui.web.WebAdActivity;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.List;

public class RelateAdViewHolder extends ItemViewHolder<AdEntity, RelateAdViewHolder.InnerViewHolder> {

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.yl_item_media_detail, parent, false);
        InnerViewHolder holder = new InnerViewHolder(itemView);

        // Available width is the screen minus the parent's horizontal padding, and the cover takes
        // half of it at 16:9. With a 1080 screen and 24 padding on each side: 1032 / 2 = 516 wide
        // and 516 * 9 / 16 = 290 high after integer division.
        int parentWidth = FSScreen.getScreenWidth(parent.getContext()) -
                parent.getPaddingLeft() - parent.getPaddingRight();
        int width = (parentWidth) / 2;
        int height = width * 9 / 16;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mImAdCover.getLayoutParams();
        params.width = width;
        params.height = height;
        holder.mImAdCover.setLayoutParams(params);

        return holder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, AdEntity item) {
        if (item == null) return;
        holder.adEntity = item;
        List<AdEntity.Material> materials = item.getMaterials();
        // A non-null item must carry at least one material; only the first one is shown.
        AdEntity.Material material = materials.get(0);
        // The title is the ad string resource followed directly by the material title.
        holder.mTvAdTitle.setText(holder.itemView.getContext().getString(R.string.yl_ad_s) + material.getTitle());
        // The subtitle view is hidden when the subtitle is empty and shown again on a later bind,
        // because holders are recycled.
        if(TextUtils.isEmpty(material.getSubTitle())){
            holder.mTvAdDesc.setVisibility(View.GONE);
        }else{
            holder.mTvAdDesc.setVisibility(View.VISIBLE);
            holder.mTvAdDesc.setText(material.getSubTitle());
        }
        ImageLoader.loadWithDefault(holder.mImAdCover, material.getImg(), R.drawable.yl_ui_bg_video_place_holder);
        AdReport.getInstance().reportShow(item, holder.itemView);
        item.onExpose(holder.itemView);
        boolean canClick = false;
        if(item.getAdView() != null){
            // The item view is cast to ViewGroup, so the root of the inflated layout has to be a
            // ViewGroup.
            canClick = item.getAdView().registerInteraction(item, (ViewGroup) holder.itemView, holder.mImAdCover);
        }
        if(!canClick) {
            // Both the item and the cover get a listener, so a tap anywhere on the item opens the
            // landing page.
            holder.itemView.setOnClickListener(new VideoOnClickListener(holder));
            holder.mImAdCover.setOnClickListener(new VideoOnClickListener(holder));
        }
    }



    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvAdTitle;
        public TextView mTvAdDesc;
        public ImageView mImAdCover;
        public AdEntity adEntity;

        public InnerViewHolder(View itemView) {
            super(itemView);
            mTvAdTitle = itemView.findViewById(R.id.tv_cp_name);
            mTvAdDesc = itemView.findViewById(R.id.tv_media_title);
            mImAdCover = itemView.findViewById(R.id.iv_media_cover);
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
            AdEntity.Material material = adEntity.getMaterials().get(0);
            AdReport.getInstance().reportClick(adEntity, view);
            adEntity.onClick(view);
            WebAdActivity.start(view.getContext(),
                    material.getLand(), "");
        }
    }

}
