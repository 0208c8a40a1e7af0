/*
 * Base for the SDK's HTTP calls: get enqueues a GET on the shared client, parses a successful body
 * with Gson into the given class and posts the result or the error to the subscriber on the main
 * thread; send fires a GET whose outcome is dropped.
 */
package com.draralio.sdk.net.request;

import android.os.Handler;
import android.os.Looper;

import com.app.quba.httptool.ServerSettingInterceptor;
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
 * What the SDK's requests share: one OkHttp client, replies parsed with Gson and handed to the
 * subscriber on the main thread.
 */
public abstract class BaseRequest {

    /**
     * Public so HttpProxy's preloads use the same timeouts, interceptor and connection pool.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(new ServerSettingInterceptor())
            .build();
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Exactly one of onNext or onError reaches the subscriber, always posted through MAIN rather
     * than run on OkHttp's thread.
     */
    protected <T> void get(HttpUrl url, final Class<T> type, final NSubscriber<T> subscriber) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(subscriber, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, e.g. "HTTP 404", so it takes
                        // the same onError path as a parse failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = GSON.fromJson(response.body().string(), type);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            subscriber.onNext(result);
                        }
                    });
                } catch (Exception e) {
                    error(subscriber, e);
                } finally {
                    // Runs on every path, including after the body was read, so the connection is
                    // given back.
                    response.close();
                }
            }
        });
    }

    /** Sends a request whose reply nobody waits for (reports). */
    protected void send(HttpUrl url) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closed even though the body is unread, so the connection is released; failures
                // are ignored.
                response.close();
            }
        });
    }

    private static void error(final NSubscriber<?> subscriber, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                subscriber.onError(e);
            }
        });
    }
}
