package com.draralio.sdk.net.listinfo;

import java.util.List;

/** Where a paged list stands: the pages loaded, the last page's items and whether more follow. */
public class ListPageInfo<T> {

    private final int mPageSize;
    private int mPage;
    private List<T> mLastData;
    private boolean mHasMore = true;

    public ListPageInfo(int pageSize) {
        mPageSize = pageSize;
    }

    public void goToHead() {
        // mLastData is kept until the next result comes.
        mPage = 0;
        mHasMore = true;
    }

    /** A page came (data), or a request failed (null data). */
    public void updateListInfo(List<T> data, boolean hasMore) {
        mLastData = data;
        mHasMore = hasMore;
        // A failed request keeps the page count, so the next query asks for the same page again.
        if (data != null) mPage++;
    }

    public List<T> getLastData() {
        return mLastData;
    }

    public boolean hasMore() {
        return mHasMore;
    }
}
