package com.draralio.sdk.ui.littlevideo;

import android.app.Activity;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.listinfo.ExtraInfo;
import com.draralio.sdk.net.listinfo.ListPageInfo;
import com.draralio.sdk.net.listinfo.PagedListDataModel;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleAdItem;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the feed through LittleVideoModel and keeps its list: each page of videos gets the ad
 * slots of the screen at their positions, each filled by a LittleAdItem (the SDK's own ad, else
 * the slot's ad network). A first load or a refresh starts the list again and plays its first
 * page.
 */
public class LittleVideoPresenter implements LittleVideoContract.Presenter,
        PagedListDataModel.PagedListDataHandler<MediaInfo> {

    private static final String AD_PAGE = "little_video";

    private final Activity mActivity;
    private final LittleVideoContract.View mView;
    private final LittleVideoModel mModel = new LittleVideoModel();
    private final ArrayList<Object> mList = new ArrayList<>();
    /**
     * The videos given first, kept so that a restart puts them back at the front.
     */
    private ArrayList mOldList;
    /** The screen's ad slots, asked once before the first page. */
    private AdEntity[] mAdSlots;
    private boolean mAskingSlots;
    /**
     * Counts ad places over the whole feed and is never reset, so places get idx 1, 2, 3 across
     * pages and restarts.
     */
    private int mAds;
    /** The page last played, so a page that settles again goes on playing. */
    private int mPlaying = -1;

    public LittleVideoPresenter(Activity activity, LittleVideoContract.View view) {
        mActivity = activity;
        mView = view;
        mModel.setPageListDataHandler(this);
    }

    @Override
    public void setList(ArrayList list) {
        mOldList = list;
        mList.addAll(list);
    }

    @Override
    public void loadData(final boolean isNew, final boolean isFirst) {
        // A failed slot request leaves mAdSlots null, so the next load asks again. The page still
        // loads, without ads.
        if (mAdSlots != null) {
            mModel.query(isNew, isFirst);
            return;
        }
        // The first load is on its way with the slots: a load asked meanwhile waits for it.
        if (mAskingSlots) return;
        mAskingSlots = true;
        new MTAdRequestImpl().requestSlots(AD_PAGE, new NSubscriber<AdEntity[]>() {
            @Override
            public void onNext(AdEntity[] slots) {
                mAdSlots = slots;
                mModel.query(isNew, isFirst);
            }

            @Override
            public void onError(Throwable e) {
                mAskingSlots = false;
                mModel.query(isNew, isFirst);
            }
        });
    }

    @Override
    public void onPageDataLoaded(ListPageInfo<MediaInfo> pageInfo, ExtraInfo extraInfo) {
        // Any nonzero status shows the no-network error and leaves the list as it was.
        if (extraInfo.getStatus() != 0) {
            mView.showError(LoadingView.Type.NONET);
            return;
        }
        // Nonzero extra data marks a first load or refresh: the list becomes the given videos
        // again, then this page.
        boolean restart = (Integer) extraInfo.getExtraData() != 0;
        if (restart) {
            mList.clear();
            if (mOldList != null) mList.addAll(mOldList);
        }
        // Slot positions count from this page's start. With start 10, a slot at position 3 goes at
        // 13.
        int start = mList.size();
        mList.addAll(pageInfo.getLastData());
        insertAds(start);
        mView.showError(LoadingView.Type.DISMISS);
        mView.notifyDataChanged();
        if (restart) {
            // Marked as playing, so a playVideo(0) from the settled page does not play it again.
            mPlaying = 0;
            mView.play(0);
        }
    }

    /** Puts an ad place at each slot's position in the page from start, and asks for its ad. */
    private void insertAds(int start) {
        if (mAdSlots == null) return;
        for (AdEntity slot : mAdSlots) {
            int index = start + slot.getPosition();
            // An index equal to the size appends. Places already added count in the size, so later
            // slots see them.
            if (index > mList.size()) continue;
            final AdEntity place = new AdEntity();
            place.setAdSlotId(slot.getAdSlotId());
            place.setAdSource(slot.getAdSource());
            place.setPosition(slot.getPosition());
            place.setIndex(index);
            place.setIdx(++mAds);
            mList.add(index, place);
            new LittleAdItem().request(mActivity, null, place, new AdListenerAdapter() {
                @Override
                public void onSuccess(AdEntity entity) {
                    // The place is looked up again rather than held by index, because later
                    // inserts or a restart may have moved or dropped it. A dropped place is
                    // skipped.
                    int at = mList.indexOf(place);
                    if (at < 0) return;
                    mList.set(at, entity);
                    mView.notifyItemChange(at);
                }
            });
        }
    }

    @Override
    public List getList() {
        return mList;
    }

    @Override
    public boolean hasMoreData() {
        return mModel.getListPageInfo().hasMore();
    }

    @Override
    public void playVideo(int position) {
        // Out-of-range positions do nothing, and so does the page already playing, which keeps
        // playing rather than starting again.
        if (position < 0 || position >= mList.size() || position == mPlaying) return;
        mPlaying = position;
        mView.play(position);
    }

    /** Preloads the first video from the position on (an ad page is passed over). */
    @Override
    public void preload(int position) {
        for (int i = position; i < mList.size(); i++) {
            if (mList.get(i) instanceof MediaInfo) {
                mModel.preLoad((MediaInfo) mList.get(i));
                return;
            }
        }
    }
}
