/*
 * Fetches pages of feed items for the little-video list and prefetches their play URLs. query
 * turns its two flags into a request type, drops calls made within 300 ms of the last accepted one
 * and asks for 8 items. It reports each result through setRequestResult and sendPageData, with the
 * request type or a failure status in an ExtraInfo. preLoad looks up a video's play URL in
 * PlayUrlCache, fetches and caches it when absent, and hands the first bitrate's URL to HttpProxy
 * to preload.
 */
package com.draralio.sdk.ui.littlevideo;

import com.draralio.sdk.common.util.FFCheck;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.entity.PlayUrlList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.listinfo.ExtraInfo;
import com.draralio.sdk.net.listinfo.ListPageInfo;
import com.draralio.sdk.net.listinfo.PagedListDataModel;
import com.draralio.sdk.net.request.YLFeedRequest;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.core.PlayerRequest;
import com.draralio.sdk.player.utils.PlayUrlCache;

public class LittleVideoModel extends PagedListDataModel<MediaInfo> {

    private final int maxRequestInterval = 300;

    public LittleVideoModel() {
        mListPageInfo = new ListPageInfo<>(10);
    }

    @Override
    public void queryFirstPage() {
        super.queryFirstPage();
    }

    private long mLastRequestMills;

    public void query(boolean isNew, boolean isFirst) {
        long now = System.currentTimeMillis();
        // 上拉/下拉 防止频繁请求
        if (now - mLastRequestMills < maxRequestInterval) return;
        // Only accepted calls move the timestamp, so calls at 0, 200 and 350 ms send requests at 0
        // and 350; a dropped call reports nothing back.
        mLastRequestMills = now;
        final int requestType;
        // isNew takes precedence: (true, any) gives 2, (false, true) gives 1, (false, false) gives
        // 0.
        if (isNew) {
            requestType = 2;
        } else {
            if (isFirst) {
                requestType = 1;
            } else {
                requestType = 0;
            }
        }
        YLFeedRequest.instance().ugcList(requestType, 8, new NSubscriber<MediaList>() {

            @Override
            public void onError(Throwable e) {
                sendFail();
            }

            @Override
            public void onNext(MediaList mediaList) {
                super.onNext(mediaList);
                // Null, missing or empty data is reported as a failure, not as an empty page.
                if (mediaList == null || mediaList.getData() == null || mediaList.getData().size() <= 0) {
                    FSLogcat.e("YLSDK.Request", "频道数据为空，请确认是否在后台开启频道，或输入正确的accessKey和accessToken");
                    sendFail();
                } else {
                    for (MediaInfo mediaInfo : mediaList.getData()) {
                        // Each item is tagged with prid "10" before delivery.
                        mediaInfo.setPrid("10");
                    }
                    sendSuccess(mediaList, requestType);
                }
            }
        });
    }

    @Override
    public void queryNextPage() {
        super.queryNextPage();
    }

    private void sendSuccess(MediaList mediaList, int requestType) {
        // Batches of fewer than 3 items pass false as the second flag and larger ones true, e.g. 2
        // items give false and 8 give true; the request type goes along in ExtraInfo so the
        // receiver can tell which kind of load finished.
        if (mediaList.getData().size() < 3) {
            setRequestResult(mediaList.getData(), false);
        } else {
            setRequestResult(mediaList.getData(), true);
        }
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.setExtraData(requestType);
        sendPageData(extraInfo);
    }

    private void sendFail() {
        // A failure passes a null list with the flag true, plus status 1 and error code "401".
        setRequestResult(null, true);
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.setStatus(1);
        extraInfo.setErrorCode("401");
        sendPageData(extraInfo);
    }

    @Override
    protected void doQueryData() {
    }

    public void preLoad(final MediaInfo mediaInfo) {
        //请求播放地址信息
        PlayUrlList playUrlList = PlayUrlCache.getInstance().get(mediaInfo.getVideo_id());
        // A cache miss, or an entry without bitrates, leads to a request that sends the timestamp
        // together with its signature.
        if (playUrlList == null || playUrlList.getBitrates() == null || playUrlList.getBitrates().size() <= 0) {
            long timeStamp = System.currentTimeMillis();
            String signature = FFCheck.ss(timeStamp);
            PlayerRequest.instance().getPlayUrl(timeStamp, signature, mediaInfo.getVideo_id(),
                    new NSubscriber<PlayUrlList>() {
                        // Errors are dropped and the item is simply not preloaded.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(PlayUrlList playUrlList) {
                            super.onNext(playUrlList);
                            if (playUrlList != null && playUrlList.getBitrates() != null && playUrlList.getBitrates().size() > 0) {
                                String url = playUrlList.getBitrates().get(0).getUri();
                                FSLogcat.e("httpproxy", "id " + mediaInfo.getVideo_id() + " " + url);
                                HttpProxy.getInstance().preload(url);
                                // Only responses with at least one bitrate are cached, so a later
                                // preLoad of the same id skips the network.
                                PlayUrlCache.getInstance().put(mediaInfo.getVideo_id(), playUrlList);
                            }
                        }
                    });
        } else {
            // On a cache hit the first bitrate's URL is preloaded with no request.
            String url = playUrlList.getBitrates().get(0).getUri();
            FSLogcat.e("httpproxy", "id " + mediaInfo.getVideo_id() + " " + url);
            HttpProxy.getInstance().preload(url);
        }
    }
}
