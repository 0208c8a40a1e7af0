/*
 * Builds the video page's list: the video itself, then related videos in pages of COUNT, with ads
 * placed among them. requestData fetches the "relate" ad slots once, then query loads a page and
 * requestAds asks one ad per slot for that page. mLoading stops next-page loads from overlapping,
 * and mDestroyed keeps late callbacks off the view after onDestroy.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.app.Activity;
import android.content.Context;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.YLFeedRequest;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.relate.RelateAdItem;
import com.draralio.sdk.ui.video.VideoPlayerContract;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a video's related videos in pages (YLFeedRequest.relatedList): the list is the video
 * itself, then its related videos; each page gets the "relate" ad slots at their positions, an ad
 * being added where its RelateAdItem brings one.
 */
public class VideoFeedPresenter implements VideoPlayerContract.Presenter {

    private static final String AD_PAGE = "relate";
    private static final int COUNT = 10;

    private final Context mContext;
    private final VideoPlayerContract.View mView;
    private final List<Object> mList = new ArrayList<>();
    /**
     * Every ad item asked for, across all pages, so that onDestroy can release each one.
     */
    private final List<RelateAdItem> mAdItems = new ArrayList<>();
    private MediaInfo mMediaInfo;
    private AdEntity[] mAdSlots;
    private int mPage;
    private boolean mHasMore = true;
    private boolean mLoading;
    private boolean mDestroyed;

    public VideoFeedPresenter(Context context, VideoPlayerContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        mMediaInfo = mediaInfo;
    }

    @Override
    public void requestData(final boolean isFirst, final boolean refresh) {
        // A first load goes ahead even while another is running, but a next page waits until the
        // running load ends. With no video set, nothing loads.
        if (mMediaInfo == null || (mLoading && !isFirst)) return;
        mLoading = true;
        if (mAdSlots == null) {
            new MTAdRequestImpl().requestSlots(AD_PAGE, new NSubscriber<AdEntity[]>() {
                @Override
                public void onNext(AdEntity[] slots) {
                    mAdSlots = slots;
                    query(isFirst);
                }

                @Override
                public void onError(Throwable e) {
                    // An empty array on error means the slots are not asked for again and pages
                    // load without ads.
                    mAdSlots = new AdEntity[0];
                    query(isFirst);
                }
            });
            return;
        }
        query(isFirst);
    }

    private void query(final boolean isFirst) {
        final MediaInfo mediaInfo = mMediaInfo;
        // Page numbers start at 1. mPage moves only on success, so after a failed next page the
        // retry asks for the same number.
        final int page = isFirst ? 1 : mPage + 1;
        YLFeedRequest.instance().relatedList(mediaInfo.getVideo_id(), page, COUNT, new NSubscriber<MediaList>() {
            @Override
            public void onNext(MediaList result) {
                mLoading = false;
                // A reply for a video that setMediaInfo replaced in the meantime is dropped.
                if (mDestroyed || mediaInfo != mMediaInfo) return;
                List<MediaInfo> data = result == null || result.getData() == null
                        ? new ArrayList<MediaInfo>() : result.getData();
                mPage = page;
                // For example, ten videos means more may follow, while seven means the list has
                // ended.
                mHasMore = data.size() >= COUNT;
                if (isFirst) {
                    mList.clear();
                    mList.add(mediaInfo);
                }
                int start = mList.size();
                mList.addAll(data);
                mView.showError(LoadingView.Type.DISMISS);
                // A first page rebuilds the list, so the view is told through updateCpViews rather
                // than a range insert.
                if (isFirst) mView.updateCpViews(mediaInfo);
                else mView.notifyItemChange(start, data.size());
                requestAds(start);
            }

            @Override
            public void onError(Throwable e) {
                mLoading = false;
                if (!mDestroyed) mView.showError(LoadingView.Type.NONET);
            }
        });
    }

    /** Asks an ad for each slot of the page from start; one that comes is added at its place. */
    private void requestAds(int start) {
        // RelateAdItem.request needs an Activity, so with any other context the page gets no ads.
        if (!(mContext instanceof Activity)) return;
        for (AdEntity slot : mAdSlots) {
            final int index = start + slot.getPosition();
            // Slot positions count from the page's first video: for example, start 1 and position
            // 3 give index 4. An index just past the end still gets an ad, and one any further is
            // skipped.
            if (index > mList.size()) continue;
            AdEntity place = new AdEntity();
            place.setAdSlotId(slot.getAdSlotId());
            place.setAdSource(slot.getAdSource());
            place.setPosition(slot.getPosition());
            place.setIndex(index);
            place.setIdx(mAdItems.size() + 1);
            RelateAdItem item = new RelateAdItem();
            mAdItems.add(item);
            item.request((Activity) mContext, null, place, new AdListenerAdapter() {
                @Override
                public void onSuccess(AdEntity entity) {
                    if (mDestroyed || entity.getMaterials() == null || entity.getMaterials().isEmpty()) return;
                    // The index is kept from the request, so if the list is shorter by the time
                    // the ad comes, the ad goes at the end.
                    int at = Math.min(index, mList.size());
                    mList.add(at, entity);
                    mView.notifyItemChange(at);
                }
            });
        }
    }

    @Override
    public List getRelationList() {
        return mList;
    }

    @Override
    public boolean hasMoreData() {
        return mHasMore;
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        for (RelateAdItem item : mAdItems) item.destroy();
    }
}
