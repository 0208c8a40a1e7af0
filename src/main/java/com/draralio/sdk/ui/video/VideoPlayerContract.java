package com.draralio.sdk.ui.video;

import android.view.ViewGroup;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.List;

/** The video page: its list of a video and its related videos (View), and what loads it (Presenter). */
public interface VideoPlayerContract {

    interface View {
        void setPresenter(Presenter presenter);

        /** A first page came for the video. */
        void updateCpViews(MediaInfo result);

        /**
         * The whole list may have been replaced.
         */
        void notifyDataSetChanged();

        /** An item was added at position. */
        void notifyItemChange(int position);

        /** itemCount items were added from positionStart. */
        void notifyItemChange(int positionStart, int itemCount);

        /**
         * DISMISS hides the loading state. NONET shows a failed load.
         */
        void showError(LoadingView.Type type);

        ViewGroup getBannerView();
    }

    interface Presenter {
        void setMediaInfo(MediaInfo mediaInfo);

        /**
         * @param isFirst the first page (the list starts again)
         * @param refresh asked by the page itself rather than by scrolling
         */
        void requestData(boolean isFirst, boolean refresh);

        /** The video, then its related videos (MediaInfo) and ads (AdEntity). */
        List getRelationList();

        /**
         * False once a page came back short or empty.
         */
        boolean hasMoreData();

        void onDestroy();
    }
}
