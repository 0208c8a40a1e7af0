/*
 * Shows one channel's feed with pull-to-refresh and load-more, and both paths go through loadFeed.
 * loadFeed refuses overlapping requests by way of two flags, fetches FEED_SIZE items, wraps the
 * non-audio ones, asks AdManager to insert ads, and then prepends the batch on a refresh or
 * appends it on load-more. httpMap tracks in-flight callbacks with a cancel flag: onRefresh marks
 * them all cancelled so their results are ignored, and onDestroy drops the map so late results are
 * ignored. lastClickPosition lets onResume rebind the row that was last tapped.
 */
package com.app.quba.feed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.ad.AdManager;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.DataConfig;
import com.app.quba.base.QubaBaseFragment;
import com.app.quba.httptool.FeedHttpInterface;
import com.app.quba.httptool.ThirdRetrofitHttpManager;
import com.app.quba.loadmore.AutoLoadMoreAdapter;
import com.app.quba.utils.AccountUtils;
import com.app.quba.utils.GlobalConfig;
import com.app.quba.utils.LogOut;
import com.app.quba.view.VSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velmenex.tv.common.lib.utils.NetworkUtils;

public class FeedContentFragment extends QubaBaseFragment {
    /**
     * Key of the channel argument read in onCreate; the fragment must be created with arguments,
     * or getString fails on a null bundle.
     */
    public static final String CHANNEL = "channel";

    private String channel;
    private View root;
    private VSwipeRefreshLayout vswiper;
    private RecyclerView feedRecyclerView;
    private FeedAdapter feedAdapter;
    private AutoLoadMoreAdapter moreAdapter;
    /**
     * isLoading covers a refresh and isBottomLoading covers a load-more; while either is set,
     * loadFeed starts nothing new.
     */
    private boolean isLoading = false;
    private boolean isBottomLoading = false;

    /**
     * Page size sent with each request; a response with fewer raw items marks the end of the feed.
     */
    private static int FEED_SIZE = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        channel = bundle.getString(CHANNEL);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, but both adapters are rebuilt below,
        // so a recreated view starts with an empty list.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_feedcontent, null);
        }
        vswiper = root.findViewById(R.id.feed_swpier);
        feedRecyclerView = root.findViewById(R.id.feed_recycler);
        feedAdapter = new FeedAdapter(getActivity());
        moreAdapter = new AutoLoadMoreAdapter(getContext(), feedAdapter);
        feedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        feedRecyclerView.setAdapter(moreAdapter);
        vswiper.setColorSchemeResources(R.color.swiperefreshcolor);
        vswiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFeed(true);
            }
        });
        moreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.OnLoadListener() {
            @Override
            public void onRetry() {
                loadFeed(false);
            }

            @Override
            public void onLoadMore() {
                loadFeed(false);
            }
        });
        feedAdapter.setOnFeedItemClickListenter(new FeedAdapter.OnFeedItemClickListenter() {
            @Override
            public void onItemClick(int pos) {
                lastClickPosition = pos;
            }
        });
        return root;
    }

    @Override
    protected String getPageId() {
        return null;
    }

    @Override
    protected void onFirstVisible() {
        loadFeed(true);
    }

    /**
     * With cancel set, the flags and spinners are reset and every tracked callback is marked true.
     * Its onSucceed then discards the result and its onFinally leaves the new request's state
     * alone, and the fresh request goes ahead as normal.
     */
    private void loadFeed(boolean isFresh, boolean cancel) {
        if (cancel) {
            isLoading = false;
            isBottomLoading = false;
            stopRefresh();
            stopLoadingMore();
            if (httpMap != null) {
                for (Map.Entry<FeedHttpCallback, Boolean> entry : httpMap.entrySet()) {
                    entry.setValue(true);
                }

            }
        }
        // Only one request runs at a time: during a refresh a call just clears the load-more
        // footer, and during a load-more a call just stops the pull spinner. For example, pulling
        // down while a page is appending hides the spinner and sends nothing.
        if (isLoading) {
            stopLoadingMore();
            return;
        }
        if (isBottomLoading) {
            stopRefresh();
            return;
        }
        // Offline requests set no loading state and stop the spinner that a pull or a retry has
        // started.
        if (!NetworkUtils.isAvailable(getContext())) {
            stopRefresh();
            stopLoadingMore();
            return;
        }
        if (isFresh) {// 刷新
            isLoading = true;

            vswiper.setRefreshing(true);
        } else {//加载更多
            isBottomLoading = true;
            moreAdapter.showLoadMore();
        }
        FeedHttpInterface feedHttpInterface = (FeedHttpInterface) ThirdRetrofitHttpManager.getInstance().getHttpInterface("feed");
        // Failure only switches the footer to its error state; the flags are reset in onFinally.
        FeedHttpCallback<FeedContentModel> feedHttpCallback = new FeedHttpCallback<FeedContentModel>() {
            @Override
            public void onFailed(int code, String errorMsg) {
                moreAdapter.showLoadError();
            }

            @Override
            public void onSucceed(FeedContentModel data) {
                // Results are dropped once onDestroy has nulled the map or this callback is marked
                // cancelled. A null body or list is also dropped, and that skips the end-of-feed
                // check too.
                if (httpMap != null) {
                    Boolean cancel = httpMap.get(this);
                    if ((cancel == null ? false : cancel.booleanValue())) {
                        return;
                    }
                    if (data == null) {
                        return;
                    }
                    if (data.getData() == null) {
                        return;
                    }

                    // Audio items are filtered out, but the end check below counts the unfiltered
                    // list: ten items with two audio ones add eight rows and do not end the feed.
                    List<FeedAdDataEntity> feedAdDataEntityList=new ArrayList<>();
                    for (int i = 0; i < data.getData().size(); i++) {
                        if(!FeedAdapter.FEED_TYPE_AUDIO.equals(data.getData().get(i).getType())){
                            FeedAdDataEntity feedAdDataEntity=new FeedAdDataEntity(FeedbaseView.TYPE_FEED_NORMAL);
                            feedAdDataEntity.feedItem = data.getData().get(i);
                            feedAdDataEntityList.add(feedAdDataEntity);
                        }
                    }
                    // refreshList runs when AdManager adds entries to this same list later;
                    // addLate places the ones the adapter lacks, and then everything is redrawn.
                    AdManager.getInstance().insertAd(DataConfig.adConfigs, feedAdDataEntityList, new AdManager.InsertAdRefreshListener() {
                        @Override
                        public void refreshList() {
                            LogOut.debug("devlog",moreAdapter.getItemCount()+"refreshList");
                            feedAdapter.addLate(feedAdDataEntityList);
                            moreAdapter.notifyDataSetChanged();
                        }
                    });

                    // A refresh prepends the batch without removing matching older rows and then
                    // redraws everything.
                    if (isFresh) {
                        feedAdapter.before(feedAdDataEntityList);
                        moreAdapter.notifyDataSetChanged();
                    } else {
                        feedAdapter.after(feedAdDataEntityList);
                        // The start index is moreAdapter's count minus the batch size minus one:
                        // with a count of 21 after a ten-item batch, rows 10 to 19 are reported as
                        // inserted.
                        moreAdapter.notifyItemRangeInserted(moreAdapter.getItemCount() - feedAdDataEntityList.size() - 1 , feedAdDataEntityList.size());
                    }
                    if (data.getData().size() < FEED_SIZE) {
                        //加载完成
                        moreAdapter.showLoadComplete();
                    }
                }
            }

            @Override
            public void onFinally(String resMsg) {
                // This runs on both success and failure, so the loading flags are cleared and the
                // map entry removed. A cancelled request only leaves the map: the flags and
                // spinners are the newer request's.
                if (httpMap != null && Boolean.TRUE.equals(httpMap.remove(this))) {
                    return;
                }
                if (isFresh) {
                    isLoading = false;
                    stopRefresh();
                } else {
                    isBottomLoading = false;
                    stopLoadingMore();
                }
                if (httpMap != null) {
                    httpMap.remove(this);
                }
            }

        };
        feedHttpCallback.setResultTypeToken(new TypeToken<FeedHttpCallback.FeedApiResult<FeedContentModel>>() {
        });
        // Sends the user id when it is set, and the device id otherwise.
        feedHttpInterface.getChannelContent("YOUR_FEED_APP_ID",
                TextUtils.isEmpty(AccountUtils.instance().getUser().user_id) ? GlobalConfig.getDeviceID() : AccountUtils.instance().getUser().user_id
                , channel, FEED_SIZE, FeedUtils.generateLogID())
                .enqueue(feedHttpCallback);
        if (httpMap == null) {
            httpMap = new HashMap<>();
        }
        // Registered as not cancelled, keyed by the callback object itself.
        httpMap.put(feedHttpCallback, false);

    }

    private void loadFeed(boolean isFresh) {
        loadFeed(isFresh, false);
    }


    /**
     * Both stop helpers check for null because the network callbacks call them as well as
     * loadFeed.
     */
    private void stopRefresh() {
        if (vswiper != null)
            vswiper.setRefreshing(false);
    }

    private void stopLoadingMore() {
        if (moreAdapter != null) {
            moreAdapter.finishLoading();
        }
    }


    /**
     * Tracks in-flight callbacks, with true meaning cancelled; it is created on the first request
     * and nulled in onDestroy.
     */
    private Map<FeedHttpCallback, Boolean> httpMap;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (httpMap != null) {
            httpMap.clear();
            httpMap = null;
        }
    }

    /**
     * Scrolls to the top and forces a refresh that cancels any request in flight; does nothing
     * before the view exists.
     */
    public void onRefresh() {
        if (feedRecyclerView != null) {
            feedRecyclerView.scrollToPosition(0);
            loadFeed(true, true);
        }
    }

    /**
     * Index of the last tapped row, or -1 for none; onResume rebinds that row once and then resets
     * it.
     */
    private int lastClickPosition = -1;

    @Override
    public void onResume() {
        super.onResume();
        if (lastClickPosition != -1 && feedAdapter != null) {
            LogOut.debug("devlog", "notifyItemChanged " + "onResume " + "lastClickPosition=" + lastClickPosition);

            moreAdapter.notifyItemChanged(lastClickPosition);
            lastClickPosition = -1;
        }
    }
}
