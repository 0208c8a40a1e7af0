package com.app.quba.ad.entity;

import com.app.quba.feed.FeedContentModel;
import com.app.quba.mainhome.smallvideo.bean.VideoAdEntity;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.io.Serializable;

/**
 * One row of a feed or video list: either content or an ad. view_type tells which:
 * 100 feed item, 101-104 feed ads (by the ad's image mode), 105 draw (full-screen video) ad,
 * 200 small video in the grid, 201 small video in the detail pager.
 * Lists of these are passed through intents, so the SDK ad objects are transient.
 */
public class FeedAdDataEntity implements Serializable {

    /**
     * Fixed, so serialized lists read back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public int view_type;
    /** The news item of a feed row (view_type 100). */
    public FeedContentModel.FeedItem feedItem;
    /** Id of the ad slot (AdConfigs.AdSlot) the ad was loaded for. */
    public int adSlotId;
    /**
     * Transient: in a copy read back from an intent both SDK ads are null, so receivers must
     * handle an ad row without its ad.
     */
    public transient TTFeedAd ttFeedAd;
    public transient TTDrawFeedAd ttDrawFeedAd;
    /** Random id of this ad impression. */
    public String uuid;
    /** The ad network's code id of the slot. */
    public String unitId;
    /** Set once the ad has been bound to a view. */
    public boolean isShow;
    /** The video of a small-video row (200, 201). */
    public VideoAdEntity videoAdEntity;

    /**
     * Only the view type is set here; the creator fills the fields that belong to that type.
     */
    public FeedAdDataEntity(int viewType) {
        this.view_type = viewType;
    }
}
