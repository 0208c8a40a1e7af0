/*
 * Holds one ad place's server fields (slot id, ad source, materials, placement indexes) alongside
 * the runtime state that ties it to a network: the AbsAdView that requested it, the network's own
 * ad object, and the exposure and click listeners. The listeners are set once the network
 * responds, after which callers raise onExpose and onClick on the entity itself. Adjump and
 * AdReport read only its first material.
 */
package com.draralio.sdk.ui.ad.entity;

import android.view.View;

import com.draralio.sdk.ui.ad.core.AbsAdView;

import java.util.List;

/**
 * An ad place of a list and, once filled, its ad: the materials to show, the ad view of the
 * network that filled it and that network's own ad (load), whose exposure and click listeners
 * hear onExpose and onClick. Placement: idx (the how-manieth ad of its slot), index (its row in
 * the list) and position (the slot's place in each page).
 */
public class AdEntity {

    private String adSlotId;
    private AdSource adSource;
    /**
     * A null or empty list means the place has no ad: Adjump returns without acting and
     * MTAdRequestImpl reports a failure.
     */
    private List<Material> materials;
    private int idx;
    private int index;
    private int position;
    /**
     * Runtime state rather than server data; transient keeps these out of Java serialization and
     * out of any serializer that honours the modifier.
     */
    private transient boolean success;
    /**
     * Typed Object, since each network's ad has its own type.
     */
    private transient Object load;
    private transient AbsAdView adView;
    private transient OnExposeListener onExposeListener;
    private transient OnClickListener onClickListener;

    public String getAdSlotId() {
        return adSlotId;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public AdSource getAdSource() {
        return adSource;
    }

    public void setAdSource(AdSource adSource) {
        this.adSource = adSource;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getLoad() {
        return load;
    }

    public void setLoad(Object load) {
        this.load = load;
    }

    public AbsAdView getAdView() {
        return adView;
    }

    public void setAdView(AbsAdView adView) {
        this.adView = adView;
    }

    public void setOnExposeListener(OnExposeListener listener) {
        this.onExposeListener = listener;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Does nothing until a listener is set, so an exposure raised before the network's ad is bound
     * is lost.
     */
    public void onExpose(View view) {
        if (onExposeListener != null) onExposeListener.onExpose(view);
    }

    /**
     * Follows the same rule as onExpose; Adjump calls this after reporting the click and before
     * opening the landing page.
     */
    public void onClick(View view) {
        if (onClickListener != null) onClickListener.onClick(view);
    }

    /**
     * One creative of the ad; both Adjump and AdReport use only the first in the list.
     */
    public static class Material {
        private String title;
        private String subTitle;
        private String img;
        private String icon;
        /** The landing page. */
        private String land;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLand() {
            return land;
        }
    }

    public interface OnExposeListener {
        void onExpose(View view);
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
