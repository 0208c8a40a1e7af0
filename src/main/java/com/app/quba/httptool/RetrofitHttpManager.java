/*
 * Builds one shared OkHttp client and Retrofit instance for the app's own backend, and hands out
 * Retrofit service proxies stored by key. Every request through these proxies passes the
 * interceptors in the order they are added. The request is rebuilt first, then the common headers
 * and any login token are appended, then signed device parameters are added to the URL and merged
 * into a JSON body, and last it passes through ServerSettingInterceptor. The holder class creates
 * the single instance on first getInstance call. The constructor must build the client before
 * Retrofit, because Retrofit is given that client.
 */
package com.app.quba.httptool;

import android.os.Build;
import android.text.TextUtils;

import com.app.quba.base.QubaApplication;
import com.app.quba.utils.AccountUtils;
import com.app.quba.utils.GlobalConfig;
import com.app.quba.utils.GsonUtils;
import com.app.quba.utils.LogOut;
import com.app.quba.utils.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.velmenex.tv.common.lib.utils.AppInfoUtils;
import net.velmenex.tv.common.lib.utils.NetworkUtils;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Retrofit;

/**
 * Retrofit 封装管理类
 **/
public class RetrofitHttpManager {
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
    /**
     * Cleared to an empty string by every getInstance call, so it only holds a value set after the
     * most recent getInstance.
     */
    private String productName;
    /**
     * Maps a registration key to the Retrofit proxy created for it; filled by
     * registerHttpInterface and read by getHttpInterface.
     */
    private Map<String, Object> httpClient = new HashMap<>();

    /**
     * The client must exist before initRetrofit, which passes okHttpClient to the Retrofit builder
     * and registers the default proxy on it.
     */
    private RetrofitHttpManager() {
        initOkHttpClient();
        initRetrofit();
    }

    /**
     * The JVM initialises this nested class, and so constructs the manager, only once, on first
     * access to instance.
     */
    private static class RetrofitHolder {
        public static RetrofitHttpManager instance = new RetrofitHttpManager();
    }

    /**
     * Resets productName on each call, so a name set through setProductName lasts only until the
     * next getInstance.
     */
    public static RetrofitHttpManager getInstance() {
        RetrofitHolder.instance.productName = "";
        return RetrofitHolder.instance;
    }

    /**
     * An empty product leaves the current name untouched; a non-empty one is stored after
     * getInstance has first reset it to an empty string.
     */
    public RetrofitHttpManager setProductName(String product) {
        if (!StringUtil.isEmpty(product)) {
            getInstance().productName = product;
        }
        return RetrofitHolder.instance;
    }

    /**
     * 初始化okHttpClient
     */
    public void initOkHttpClient() {
        // The method is public, so this guard keeps a second call from replacing the client
        // already handed to Retrofit.
        if (okHttpClient != null) {
            return;
        }

        // Application interceptors run in the order they are added, so each one receives the
        // request as rebuilt by the one before it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(new HttpHeaderInterceptor())
                .addInterceptor(new UrlCommonParamsInterceptor())
                .addInterceptor(new ServerSettingInterceptor())
                .retryOnConnectionFailure(true);

        okHttpClient = builder.build();
    }

    private void initRetrofit() {
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://api.backend.example/")
                .build();
        // The "default" key is bound to the same base URL as the Retrofit instance and is what
        // defaultHttpInterface returns.
        registerHttpInterface("default", "https://api.backend.example/", HttpInterface.class);
    }

    /**
     * An empty key is ignored, and so is a key that is already present, so the first registration
     * wins. Registering "default" again with another URL keeps the original proxy. newBuilder
     * keeps the shared client, so every registered proxy goes through the same interceptors.
     */
    public void registerHttpInterface(String father, String url, Class<?> httpFaceClss) {
        if (!TextUtils.isEmpty(father) && !httpClient.containsKey(father)) {
            Retrofit retrofit1 = retrofit.newBuilder().baseUrl(url).build();
            Object obj = retrofit1.create(httpFaceClss);
            httpClient.put(father, obj);
        }
    }

    public HttpInterface defaultHttpInterface() {
        return (HttpInterface) getHttpInterface("default");
    }

    /**
     * Returns null for a key that was never registered.
     */
    public Object getHttpInterface(String father) {
        return httpClient.get(father);
    }


    /**
     * 请求拦截封装
     */
    final class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();

            // Only requests that carry a body and have no Content-Encoding header are rebuilt,
            // using the same method and body; all others pass through unchanged.
            if (originalRequest.body() != null
                    && originalRequest.header("Content-Encoding") == null) {
                originalRequest = originalRequest.newBuilder()
                        .method(originalRequest.method(), originalRequest.body())
                        .build();
                return chain.proceed(originalRequest);
            }
            return chain.proceed(originalRequest);
        }

        /**
         * Wraps a body so that its bytes are written through a GzipSink into the real sink,
         * keeping the original content type.
         */
        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    return -1; // We don't know the compressed length in advance!
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing finishes the gzip stream by writing its trailer; without it the
                    // written body would be incomplete.
                    gzipSink.close();
                }
            };
        }
    }

    class HttpHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // addHeader appends rather than replaces, so a header the caller already set is sent a
            // second time with these values.
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("User-Agent", GlobalConfig.instance().getValidUA())
                    .addHeader("Accept-Charset", "UTF-8")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Accept", "*/*").build();
            LogOut.debug("devtag", "AccountUtils.instance().getUser().token present:" + !TextUtils.isEmpty(AccountUtils.instance().getUser().token));
            if (!TextUtils.isEmpty(AccountUtils.instance().getUser().token)) {
                // The token is read from the current user on every request and sent as the raw
                // Authorization value, with no scheme prefix; an empty token sends no
                // Authorization header.
                request = request.newBuilder().addHeader("Authorization", AccountUtils.instance().getUser().token).build();
            }
            return chain.proceed(request);
        }
    }

    class UrlCommonParamsInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request oldRequest = chain.request();
            //获取除了host以外的参数，拿到后在流中还原成json，然后才能返回一个新的request

            // 新的请求 Url 中的参数
            HttpUrl.Builder newUrlBuilder = null;
            // 新的请求体
            Request newRequest = null;
            // The path alone, without host or query, is one input to the signature. The other is
            // et, the current Unix time in seconds plus 300; at 1000000 seconds, et is "1000300".
            String method = oldRequest.url().url().getPath();
            //当前时间加上5分钟算出请求过期时间
            String et = "" + ((System.currentTimeMillis() / 1000) + (5 * 60));
            // 获取老的请求构建者，并获取请求地址
            newUrlBuilder = oldRequest.url().newBuilder();
            // This full URL string, with host, path and query, is used only for the "quba" test
            // below, so the text matching anywhere in it is enough.
            String url = newUrlBuilder.build().url().toString();
            // 重新构建请求，保留原有的 Host 和 Scheme
            newUrlBuilder = newUrlBuilder
                    .scheme(newUrlBuilder.build().scheme())
                    .host(newUrlBuilder.build().host());
            // One nonce and one et are made per request and shared by the query and the body, so
            // both signatures are built from the same inputs.
            String uuidStr = UUID.randomUUID().toString();
            //只有自家接口才添加公共参数
            if (url.contains("quba")) {
                // Common parameters go into the query only for URLs containing "quba". The sign is
                // derived from the path, et and nonce computed above.
                newUrlBuilder.addQueryParameter("version_name", GlobalConfig.instance().getClientVersion())
                        .addQueryParameter("device_id", GlobalConfig.getDeviceID())
                        .addQueryParameter("channel_name", GlobalConfig.instance().getChannelName())
                        .addQueryParameter("et", et)
                        .addQueryParameter("device_serial", GlobalConfig.instance().getSerial())
                        .addQueryParameter("nonce_str", uuidStr)
                        .addQueryParameter("phone_brand", Build.BRAND)
                        .addQueryParameter("phone_model", Build.MODEL)
                        .addQueryParameter("qu_pkg_name", "com.app.quba")
                        .addQueryParameter("sign", GlobalConfig.instance().getSigNature(method, et, uuidStr));
                // The user and location parameters are added only in the process named
                // com.app.quba; user_id is always sent empty. If the process lookup throws, these
                // parameters are skipped and the request still goes out.
                try {
                    /*是否是主进程*/
                    if (TextUtils.equals(AppInfoUtils.getCurrentProcessName(), "com.app.quba")) {
                        newUrlBuilder.addQueryParameter("user_id", "");
                        newUrlBuilder.addQueryParameter("Latitude", GlobalConfig.instance().mLatitude)
                                .addQueryParameter("Longitude", GlobalConfig.instance().mLongitude);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The body is rewritten for every URL, not only those containing "quba", so common
            // parameters reach any JSON body.
            try {
                // 获取post方法的请求体
                Buffer buffer = new Buffer();
                // A request with no body throws here; the catch below then sends it unchanged
                // apart from the new URL.
                oldRequest.body().writeTo(buffer);
                String data = buffer.readUtf8();
                // 将请求体转换为Map
                HashMap map = GsonUtils.getGson().fromJson(data, HashMap.class);
                // Gson yields null for an empty body, so an empty body becomes a map holding only
                // the common parameters.
                if (null == map)
                    map = new HashMap();
                //添加基础参数
                addCommParamsForBody(null, map, et, uuidStr, method, "");

                // 重新组装body
                String newBody = GsonUtils.getGson().toJson(map);
                // 因为URL已经改变,所以新构建一个请求
                newRequest = oldRequest.newBuilder()
                        .method(oldRequest.method(), RequestBody
                                .create(MediaType.parse("application/json;charset=utf-8"), newBody))
                        .url(newUrlBuilder.build())
                        .build();
            } catch (Exception e) {
                // Reached when the body is missing or is not JSON, e.g. form data "a=1", which
                // Gson cannot parse. The original body is kept, but the query parameters are still
                // applied.
                LogOut.debug("newHomeDebug", oldRequest.method() + oldRequest.body());
                newRequest = oldRequest.newBuilder()
                        .method(oldRequest.method(), oldRequest.body())
                        .url(newUrlBuilder.build())
                        .build();
                LogOut.debug("newHomeDebug", "" + newUrlBuilder.build().url());
            }
            // 发送请求. Sent once, after the try, so a send that fails is not sent again.
            return chain.proceed(newRequest);
        }
    }


    /**
     * Adds the same 14 common parameters to a form builder, a JSON map, or both, whichever is
     * non-null.
     */
    private void addCommParamsForBody(FormBody.Builder builder, HashMap<String, Object> map, String et_, String uuidStr, String path, String authTokens) {
        //添加基础参数
        if (builder != null) {
            builder.add("version_name", GlobalConfig.instance().getClientVersion())
                    .add("device_id", GlobalConfig.getDeviceID())
                    .add("channel_name", GlobalConfig.instance().getChannelName())
                    .add("et", et_)
                    .add("device_serial", GlobalConfig.instance().getSerial())
                    .add("nonce_str", uuidStr)
                    .add("qu_pkg_name", "com.app.quba")
                    .add("sign", GlobalConfig.instance().getSigNature(path, et_, uuidStr))
                    .add("platform_name", "com.app.quba")
                    .add("platform_version", GlobalConfig.instance().getClientVersion())
                    .add("os_version", GlobalConfig.instance().getSystemVersion())
                    .add("os_name", "android")
                    .add("device_type", GlobalConfig.instance().getDeviceBrand())
                    .add("network_type", NetworkUtils.getNetWorkTypeName(QubaApplication.getContext()));
        }

        // put replaces values already in the body; a body with "et":"x" ends up with the computed
        // expiry instead.
        if (map != null) {
            map.put("version_name", GlobalConfig.instance().getClientVersion());
            map.put("device_id", GlobalConfig.getDeviceID());
            map.put("channel_name", GlobalConfig.instance().getChannelName());
            map.put("et", et_);
            map.put("device_serial", GlobalConfig.instance().getSerial());
            map.put("nonce_str", uuidStr);
            map.put("qu_pkg_name", "com.app.quba");
            // Signed from the same path, et and nonce as the query-string sign.
            map.put("sign", GlobalConfig.instance().getSigNature(path, et_, uuidStr));
            map.put("platform_name", "com.app.quba");
            map.put("platform_version", GlobalConfig.instance().getClientVersion());
            map.put("os_version", GlobalConfig.instance().getSystemVersion());
            map.put("os_name", "android");
            map.put("device_type", GlobalConfig.instance().getDeviceBrand());
            map.put("network_type", NetworkUtils.getNetWorkTypeName(QubaApplication.getContext()));
        }
    }

}
