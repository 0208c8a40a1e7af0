/*
 * Retrofit service declarations for account, wallet, task, ad-config, feedback, crash-report and
 * novel-content requests. Every method returns Call<ResponseBody>, which leaves JSON parsing to
 * the callback passed to enqueue, such as HttpCallback or QubaHttpCallback. Methods with an
 * absolute URL ignore the Retrofit base URL, while the relative path api/v1/user/code resolves
 * against it.
 */
package com.app.quba.httptool;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * http 功能类
 */
public interface HttpInterface {
    /*广告促活**/
    @POST("")
    Call<ResponseBody> getAdPromotionDemo(@Body RequestBody body);
    /*普通手机号登录登录**/
    @FormUrlEncoded
    @POST("")
    Call<ResponseBody> commonLogin(@Field("phone_number") String phoneNumber,@Field("password") String password);
    /*自动登录**/
    @FormUrlEncoded
    @POST("")
    Call<ResponseBody> autoLogin(@Field("yid") String phoneNumber);

    /**
     * Sends the argument as category_id in the query string.
     */
    @GET("")
    Call<ResponseBody> getClassifyAppList(@Query("category_id") String appId);

    /**
     * The token travels in the X-Litemall-Token request header rather than in the query or the
     * body.
     */
    @GET("")
    Call<ResponseBody> getLiteMallUserAddress(@Header("X-Litemall-Token") String token);

    @POST("https://service.example/api/v1/sign/doSign")
    Call<ResponseBody> doDaySign();

    @FormUrlEncoded
    @POST("api/v1/user/code")
    Call<ResponseBody> sendSmsValidateCodeComm(@Field("phoneNumber") String phoneNumber);

    @FormUrlEncoded
    @POST("https://service.example/api/v1/user/wechatLogin")
    Call<ResponseBody> wxLogin(@Field("code") String code);

    /**
     * Takes the same phoneNumber and code form fields as smsBindPhone below; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("https://service.example/api/v1/user/commonLogin")
    Call<ResponseBody> smsLogin(@Field("phoneNumber") String phoneNumber,@Field("code") String code);

    @FormUrlEncoded
    @POST("https://service.example/api/v1/user/bind")
    Call<ResponseBody> smsBindPhone(@Field("phoneNumber") String phoneNumber,@Field("code") String code);

    /**
     * This and the next two are plain GETs with no parameters, so the URL is the whole request.
     */
    @GET("https://service.example/api/v1/user/info")
    Call<ResponseBody> updateUserInfo();

    @GET("https://service.example/api/v1/task/user")
    Call<ResponseBody> getRedTaskData();

    @GET("https://service.example/api/v1/user/wallet")
    Call<ResponseBody> requestWalletHome();

    /**
     * All three query values are strings, so paging numbers must be turned into text before the
     * call, e.g. pageIndex "1", pageSize "20".
     */
    @GET("https://service.example/api/v1/user/income")
    Call<ResponseBody> getIncomeDetail(@Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize, @Query("type") String type );

    /**
     * process and type are int form fields, written as their decimal text in the encoded body.
     */
    @FormUrlEncoded
    @POST("https://service.example/api/v1/red_envelope/circle/reward")
    Call<ResponseBody> videoRedPackets(@Field("packageName") String pkgName, @Field("process") int process, @Field("behavior") String behavior, @Field("type") int type);

    /**
     * num is sent as an int form field, and the opposite exchange below uses the same field name.
     */
    @FormUrlEncoded
    @POST("https://service.example/api/v1/user/wallet/exchange/cash")
    Call<ResponseBody> exchangeCoinToCash(@Field("num") int num);

    @FormUrlEncoded
    @POST("https://service.example/api/v1/user/wallet/exchange/coin")
    Call<ResponseBody> exchangeCashToCoin(@Field("num") int num);

    /*填写邀请码（邀请人的用户id）**/
    @FormUrlEncoded
    @POST("https://service.example/api/v1/user/bindMaster")
    Call<ResponseBody> bindMaster(@Field("masterCode") String masterCode);

    @FormUrlEncoded
    @POST("https://service.example/api/v1/user/feedback")
    Call<ResponseBody> sendProblems(@Field("content") String content);

    /*获取广告配置**/
    @GET("https://service.example/api/1.0.0/ad/conf")
    Call<ResponseBody> requestConfig();

    /*上报奔溃日志**/
    @Multipart
    @POST("")
    Call<ResponseBody> sendCrashStatisitcs(@Part MultipartBody.Part part, @Query("type") String type);

  /*分类获取书籍列表*/
    @GET("https://content.example/HttpService/story/classification")
    Call<ResponseBody> getCategoryBooks(@Query("category") String category, @Query("log_id")String logId,@Query("is_finished")String isFinished,@Query("sort_type")String sortType);
    /*分类获取书籍列表*//*分页*/
    @GET("https://content.example/HttpService/story/classification")
    Call<ResponseBody> getCategoryBooks(@Query("category") String category, @Query("log_id")String logId,@Query("page_num")String pageNum, @Query("page_size") String pageSize,@Query("is_finished")String isFinished,@Query("sort_type")String sortType);
    /**
     * Retrofit URL-encodes title, so search text with spaces or non-ASCII characters can be passed
     * as is.
     */
    @GET("https://content.example/HttpService/story/search")
    Call<ResponseBody> getSearchBooks(@Query("title") String title,@Query("log_id")String logId);
    @GET("https://content.example/HttpService/story/info")
    Call<ResponseBody> getBookInfo(@Query("novel_id")String novelId,@Query("log_id")String logId);

    /**
     * The id goes out as novel_id, the same query key used by getBookInfo and getChapterContent.
     */
    @GET("https://content.example/HttpService/story/catalog")
    Call<ResponseBody> getBookChapters(@Query("novel_id")String catalogId,@Query("log_id")String logId);

    /**
     * A chapter is addressed by both novel_id and chapter_id, with user_id sent alongside them.
     */
    @GET("https://content.example/HttpService/story/detail")
    Call<ResponseBody> getChapterContent(@Query("novel_id") String bookId, @Query("user_id") String userId , @Query("chapter_id") String chapterId, @Query("log_id")String logId);


    /**
     * Paged like the second getCategoryBooks overload, with page_num and page_size passed as
     * strings.
     */
    @GET("https://content.example/HttpService/story/excellent")
    Call<ResponseBody> getNovelRecommend(@Query("log_id")String logId,@Query("page_num") String pageNum,@Query("page_size") String pageSize);

    @GET("https://content.example/HttpService/story/hot")
    Call<ResponseBody> getNovelHot(@Query("log_id")String logId);


    @GET
    Call<ResponseBody> getHotSearchData(@Url String hotUrl);

}
