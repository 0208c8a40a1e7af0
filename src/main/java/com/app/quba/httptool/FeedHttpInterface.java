/*
 * Retrofit endpoints for the feed's channel list, channel content, item detail and related items,
 * each returning the raw body for the caller to parse.
 */
package com.app.quba.httptool;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 信息流 http 功能类
 */
public interface FeedHttpInterface {

    /**
     * Ends with a slash, so relative paths such as app_labels and rec3 resolve beneath
     * HttpService/ when this is the Retrofit base URL.
     */
    String BASE_URL="https://content.example/HttpService/";

    String name="feed";
    /*获取渠道列表**/
    @GET("app_labels")
    Call<ResponseBody> getChannels(@Query("app_id") String apiId,@Query("log_id")String logId);

    /*获取渠道内容**/
    @GET("rec3")
    Call<ResponseBody> getChannelContent(@Query("app_id") String apiId,@Query("user_id")String userId,@Query("name")String labelName, @Query("size")int size,@Query("log_id")String logId);

    /**
     * An absolute URL replaces the base URL, so detail and related-item requests go to a different
     * host than the channel calls.
     */
    @GET("https://news.example/HttpService/get_news_detail")
    Call<ResponseBody> getFeedDetail(@Query("app_id") String apiId, @Query("user_id")String userId, @Query("id")String id, @Query("log_id")String log_id);

    /*获取详情的推荐内容**/
    @GET("https://news.example/HttpService/rel")
    Call<ResponseBody> getFeedRecommand(@Query("app_id") String apiId, @Query("id") String id, @Query("size") int size, @Query("log_id") String log_id);

}
