package com.draralio.sdk.ui.littlevideo;

import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/** The little-video feed: its page (View) and what loads and plays it (Presenter). */
public interface LittleVideoContract {

    interface View {
        void setPresenter(Presenter presenter);

        void notifyDataChanged();

        /**
         * Only the item at position changed, and the list keeps its size.
         */
        void notifyItemChange(int position);

        void showError(LoadingView.Type type);

        /**
         * The presenter calls this for page 0 after each restart.
         */
        void play(int position);
    }

    interface Presenter {
        /** Videos the feed shows first, before those it loads. */
        void setList(ArrayList list);

        /**
         * @param isNew the first load (the given videos, then a new feed)
         * @param isFirst a refresh; neither: the next page
         */
        void loadData(boolean isNew, boolean isFirst);

        /** The feed's items: videos (MediaInfo) and ads (AdEntity). */
        List getList();

        boolean hasMoreData();

        void playVideo(int position);

        /**
         * The nearest video at or after position is preloaded, and ads are skipped.
         */
        void preload(int position);
    }
}
