package com.draralio.sdk.net.request;

import android.os.Handler;
import android.os.Looper;

import com.app.quba.httptool.ServerSettingInterceptor;
import com.draralio.sdk.entity.ChannelList;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's feed API: the short-video (ugc) feed, the channel feeds and the channel list. Replies
 * are parsed with Gson and handed to the subscriber on the main thread.
 */
public class YLFeedRequest {

    private static final String BASE_URL = "https://feed.draralio.example/video/";
    private static final YLFeedRequest INSTANCE = new YLFeedRequest();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(new ServerSettingInterceptor())
            .build();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The last page of the ugc feed that was asked for. */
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
    public void ugcList(int type, int count, NSubscriber<MediaList> subscriber) {
        int page;
        synchronized (this) {
            ugcPage = type == 0 ? ugcPage + 1 : 1;
            page = ugcPage;
        }
        HttpUrl url = HttpUrl.parse(BASE_URL + "ugc").newBuilder()
                .addQueryParameter("type", String.valueOf(type))
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("count", String.valueOf(count))
                .build();
        get(url, MediaList.class, subscriber);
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

    private <T> void get(HttpUrl url, final Class<T> type, final NSubscriber<T> subscriber) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(subscriber, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = gson.fromJson(response.body().string(), type);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            subscriber.onNext(result);
                        }
                    });
                } catch (Exception e) {
                    error(subscriber, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void error(final NSubscriber<?> subscriber, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                subscriber.onError(e);
            }
        });
    }
}
