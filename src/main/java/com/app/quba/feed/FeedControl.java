/*
 * Fetches the feed's channel tabs over the network while returning the last cached response at
 * once. loadChannels starts an asynchronous request, then reads the raw JSON cached under the
 * preference file and key below, parses it with the same type token and returns its data. When the
 * request completes, the callback hands the fresh list to the listener and overwrites the cache
 * with the raw body. A first call with an empty cache therefore returns null, and only the
 * listener sees that result.
 */
package com.app.quba.feed;

import android.text.TextUtils;

import com.app.quba.base.QubaApplication;
import com.app.quba.httptool.FeedHttpInterface;
import com.app.quba.httptool.ThirdRetrofitHttpManager;
import com.app.quba.utils.LogOut;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.velmenex.tv.common.lib.utils.SharedPreferenceUtils;

public class FeedControl {
    /**
     * Preference file name and key under which the raw channel response text is stored.
     */
    private static final String FEED_CACHES_FILES = "feed_caches";
    private static final String FEED_TABS = "feed_tabs";

    public interface OnChannelUpdateListener {
        void onUpdate(List<FeedChannalsModel> data);
    }

    /**
     * 获取顶部tab,并且把顶部tab缓存到本地
     */
    public static synchronized List<FeedChannalsModel> loadChannels(final OnChannelUpdateListener listener) {
        // One token parses both the live response in the callback and the cached text below, so
        // both must share the same JSON shape.
        TypeToken<FeedHttpCallback.FeedApiResult<List<FeedChannalsModel>>> typeToken = new TypeToken<FeedHttpCallback.FeedApiResult<List<FeedChannalsModel>>>() {
        };
        FeedHttpCallback<List<FeedChannalsModel>> callback = new FeedHttpCallback<List<FeedChannalsModel>>() {
            @Override
            public void onSucceed(List<FeedChannalsModel> data) {
                LogOut.debug("bobge", "data=" + data.size());
                if (listener != null) {
                    listener.onUpdate(data);
                }
            }

            @Override
            public void onFailed(int errorCode, String description) {

            }

            @Override
            public void onFinally(String result) {//防止result为空，如果为空就不替换原生的
                LogOut.debug("bobge", "result=" + result);
                if (!TextUtils.isEmpty(result)) {
                    SharedPreferenceUtils.put(QubaApplication.getContext(), FEED_CACHES_FILES, FEED_TABS, result);
                }
            }
        };
        callback.setResultTypeToken(typeToken);
        FeedHttpInterface httpInterface = (FeedHttpInterface) ThirdRetrofitHttpManager.getInstance().getHttpInterface("feed");
        httpInterface.getChannels("xiguang0quba", FeedUtils.generateLogID())
                .enqueue(callback);
        // The request just enqueued normally hasn't finished yet, so this reads what an earlier
        // call cached.
        String result = (String) SharedPreferenceUtils.get(QubaApplication.getContext(), FEED_CACHES_FILES, FEED_TABS, "");
        if (!TextUtils.isEmpty(result)) {
            /**
             * 返回原生解析的相关数据
             */
            FeedHttpCallback.FeedApiResult<List<FeedChannalsModel>> apiResult = FeedHttpCallback.fromJson(result, typeToken);
            if (apiResult != null) {
                return apiResult.getData();
            }
        }
        // Reached when nothing is cached or the cached text parses to no result.
        return null;
    }

    /**
     * 从本地获取feed流缓存数据
     */
    private List<FeedContentModel> getFeedFromLocal() {
        return null;
    }

    /**
     * 获取feed流数据
     */
    public List<FeedContentModel> getFeedData() {
        return null;
    }
}
