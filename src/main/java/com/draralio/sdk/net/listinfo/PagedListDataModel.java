package com.draralio.sdk.net.listinfo;

import java.util.List;

/**
 * A paged list source: a subclass queries a page (doQueryData), records it with setRequestResult
 * and hands it to the handler with sendPageData.
 */
public abstract class PagedListDataModel<T> {

    /**
     * A subclass must set this before the first query, because the methods here use it without a
     * check.
     */
    protected ListPageInfo<T> mListPageInfo;
    private PagedListDataHandler<T> mHandler;

    public void setPageListDataHandler(PagedListDataHandler<T> handler) {
        mHandler = handler;
    }

    public ListPageInfo<T> getListPageInfo() {
        return mListPageInfo;
    }

    public void queryFirstPage() {
        // Reset before querying, so doQueryData reads the first page's position.
        mListPageInfo.goToHead();
        doQueryData();
    }

    public void queryNextPage() {
        doQueryData();
    }

    protected abstract void doQueryData();

    protected void setRequestResult(List<T> data, boolean hasMore) {
        mListPageInfo.updateListInfo(data, hasMore);
    }

    protected void sendPageData(ExtraInfo extraInfo) {
        // With no handler set, the page is dropped.
        if (mHandler != null) mHandler.onPageDataLoaded(mListPageInfo, extraInfo);
    }

    public interface PagedListDataHandler<T> {
        void onPageDataLoaded(ListPageInfo<T> pageInfo, ExtraInfo extraInfo);
    }
}
