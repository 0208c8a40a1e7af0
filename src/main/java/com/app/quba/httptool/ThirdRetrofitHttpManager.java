/*
 * Keeps a second, separate OkHttp client and Retrofit instance for a partner feed service and
 * hands out its service proxies by key. The constructor builds the client first, then Retrofit on
 * top of it, and registers the feed interface under "feed" at the partner base URL. Callers can
 * add more proxies with registerHttpInterface and fetch them with getHttpInterface. The holder
 * class creates the single instance on first access, and getInstance clears productName on every
 * call.
 */
package com.app.quba.httptool;

import android.text.TextUtils;

import com.app.quba.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Retrofit 封装管理类
 **/
public class ThirdRetrofitHttpManager {
    /**
     * 连接超时等待时间
     */
    public static final int TIMEOUT = 5 * 1000;

    /**
     * 读数据等待超时时间
     */
    public static final int READ_TIMEOUT = 7 * 1000;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    private String productName;
    private Map<String, Object> httpClient = new HashMap<>();

    private ThirdRetrofitHttpManager() {
        initOkHttpClient();
        initRetrofit();
    }

    private static class RetrofitHolder {
        public static ThirdRetrofitHttpManager instance = new ThirdRetrofitHttpManager();
    }

    public static ThirdRetrofitHttpManager getInstance() {
        ThirdRetrofitHttpManager.RetrofitHolder.instance.productName = "";
        return ThirdRetrofitHttpManager.RetrofitHolder.instance;
    }

    public ThirdRetrofitHttpManager setProductName(String product) {
        if (!StringUtil.isEmpty(product)) {
            getInstance().productName = product;
        }
        return ThirdRetrofitHttpManager.RetrofitHolder.instance;
    }

    /**
     * 初始化okHttpClient
     */
    public void initOkHttpClient() {
        // The method is public, so this keeps a repeated call from replacing the client Retrofit
        // already uses.
        if (okHttpClient != null) {
            return;
        }
        // Only the server setting is added, so partner requests get neither the common headers,
        // the Authorization token nor the signed parameters.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new ServerSettingInterceptor())
                .retryOnConnectionFailure(true);
        okHttpClient = builder.build();
    }

    private void initRetrofit() {
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://api.backend.example/")
                .build();
        // The feed proxy gets its own base URL; the one given to the builder above only serves as
        // the starting point for newBuilder.
        registerHttpInterface("feed", "https://feed.partner.example/HttpService/", FeedHttpInterface.class);
    }

    public void registerHttpInterface(String father, String url, Class<?> httpFaceClss) {
        // An empty key or one already registered is ignored, so the first proxy stored under a key
        // is kept.
        if (!TextUtils.isEmpty(father) && !httpClient.containsKey(father)) {
            Retrofit retrofit1 = retrofit.newBuilder().baseUrl(url).build();
            Object obj = retrofit1.create(httpFaceClss);
            httpClient.put(father, obj);
        }
    }

    /**
     * Returns null for a key that was never registered.
     */
    public Object getHttpInterface(String father) {
        return httpClient.get(father);
    }

}
