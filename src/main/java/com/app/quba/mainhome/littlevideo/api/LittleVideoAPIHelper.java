/*
 * Wraps YLFeedRequest calls for the little-video feed. getChannels fetches the channel list into
 * the shared static mChannelList and then runs an optional callback. getFeedList forwards a
 * channel id and mode with the caller's own subscriber.
 */
package com.app.quba.mainhome.littlevideo.api;

import com.draralio.sdk.entity.ChannelList;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.YLFeedRequest;

import net.velmenex.tv.common.lib.utils.LogUtils;

public class LittleVideoAPIHelper {
    public static final int REQUEST_TYPE_0 = 0;
    public static final int REQUEST_TYPE_1 = 1;
    public static final int REQUEST_TYPE_2 = 2;

    /**
     * This one shared instance is never replaced; each successful fetch only swaps its data, so
     * code holding a reference sees the new channels.
     */
    public static ChannelList mChannelList = new ChannelList();

    public static void getChannels() {
        getChannels(null);
    }

    /** Then runs on the main thread after the channels came or failed. */
    public static void getChannels(final Runnable then) {

        YLFeedRequest.instance().getChannels(new NSubscriber<ChannelList>() {
            @Override
            public void onError(Throwable t) {
                LogUtils.i("ymc", "getChannels   onError");
                // The callback also runs on failure, so a caller waiting on it goes on either way.
                if (then != null) then.run();
            }

            @Override
            public void onNext(ChannelList result) {
                super.onNext(result);
                LogUtils.i("ymc", "getChannels   success  " + result);
                // A null result leaves the data from the last successful fetch in place.
                if (result != null) mChannelList.setData(result.getData());
                if (then != null) then.run();
            }
        });
    }

    public static void getFeedList(String channelId, final int mode, NSubscriber<MediaList> subscriber) {
        YLFeedRequest.instance().feedList(channelId, mode, subscriber);
    }


    public static void getUgcList(int sourceType, int type, NSubscriber<MediaList> subscriber) {

    }
}
