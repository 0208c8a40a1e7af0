package com.draralio.sdk.net.request;

import com.draralio.sdk.entity.ChannelList;
import com.draralio.sdk.entity.CommentList;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;

import okhttp3.HttpUrl;

/**
 * The SDK's feed API: the short-video (ugc) feed, the channel feeds, the channel list and a
 * video's comments and its related videos.
 */
public class YLFeedRequest extends BaseRequest {

    private static final String BASE_URL = "https://feed.draralio.example/video/";
    /**
     * There is one shared instance, so every caller of the ugc feed shares ugcPage.
     */
    private static final YLFeedRequest INSTANCE = new YLFeedRequest();

    /** The last page of the ugc feed that came; a failed page is asked again. */
    private int ugcPage;

    private YLFeedRequest() {
    }

    public static YLFeedRequest instance() {
        return INSTANCE;
    }

    /**
     * @param type 0 the next page, 1 a refresh, 2 the first load (1 and 2 start again at page 1)
     * @param count videos per page
     */
    public void ugcList(int type, int count, final NSubscriber<MediaList> subscriber) {
        final int page;
        synchronized (this) {
            // Read under the lock. For example, with ugcPage at 3, type 0 asks for page 4, while
            // types 1 and 2 ask for page 1.
            page = type == 0 ? ugcPage + 1 : 1;
        }
        // BASE_URL is fixed, so parse does not return null here.
        HttpUrl url = HttpUrl.parse(BASE_URL + "ugc").newBuilder()
                .addQueryParameter("type", String.valueOf(type))
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("count", String.valueOf(count))
                .build();
        get(url, MediaList.class, new NSubscriber<MediaList>() {
            @Override
            public void onNext(MediaList list) {
                synchronized (YLFeedRequest.this) {
                    // Stored only on success, so a failed page is asked again. Two next-page calls
                    // made before a reply both ask for the same page.
                    ugcPage = page;
                }
                subscriber.onNext(list);
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }
        });
    }

    /** A channel's feed; mode 2 is the first load, 1 a refresh. */
    public void feedList(String channelId, int mode, NSubscriber<MediaList> subscriber) {
        HttpUrl url = HttpUrl.parse(BASE_URL + "feed").newBuilder()
                .addQueryParameter("channel_id", channelId == null ? "" : channelId)
                .addQueryParameter("type", String.valueOf(mode))
                .build();
        get(url, MediaList.class, subscriber);
    }

    public void getChannels(NSubscriber<ChannelList> subscriber) {
        get(HttpUrl.parse(BASE_URL + "channels"), ChannelList.class, subscriber);
    }

    /** The videos related to a video, page (from 1) of count. */
    public void relatedList(String videoId, int page, int count, NSubscriber<MediaList> subscriber) {
        HttpUrl url = HttpUrl.parse(BASE_URL + "related").newBuilder()
                .addQueryParameter("video_id", videoId)
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("count", String.valueOf(count))
                .build();
        get(url, MediaList.class, subscriber);
    }

    /** A video's comments, page (from 1) of count. */
    public void comments(String videoId, int page, int count, NSubscriber<CommentList> subscriber) {
        HttpUrl url = HttpUrl.parse(BASE_URL + "comments").newBuilder()
                .addQueryParameter("video_id", videoId)
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("count", String.valueOf(count))
                .build();
        get(url, CommentList.class, subscriber);
    }
}
