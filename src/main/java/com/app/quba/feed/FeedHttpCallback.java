/*
 * Turns a Retrofit raw-body response into typed callbacks. onResponse reads the body as text,
 * parses it with the shared Gson into FeedApiResult<T> using the token given to
 * setResultTypeToken, and calls onSucceed when errno is 0 or onFailed otherwise. HTTP errors, read
 * or parse exceptions and a missing token all end in onFailed with a code, and network failures
 * reach onFailure as code -2. onFinally runs last on every path, with the raw text when it was
 * read and null otherwise.
 */
package com.app.quba.feed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class FeedHttpCallback<T> implements Callback<ResponseBody> {

    /**
     * Shared by every instance and by fromJson, built with Gson's default settings.
     */
    private static Gson gson = new GsonBuilder().create();

    /**
     * Carries the full generic type that T alone can't give at runtime; while it is null,
     * onResponse reports failure code -1.
     */
    private TypeToken<FeedApiResult<T>> resultTypeToken;

    /**
     * Envelope of each feed response: errno 0 means success and data holds the payload.
     */
    public static class FeedApiResult<T> implements Serializable {

        private int errno;
        private String errmsg;
        private String message;
        private T data;

        public int getErrno() {
            return errno;
        }

        /**
         * Falls back to message when errmsg is null or empty, so either field the server fills
         * still yields text.
         */
        public String getErrmsg() {
            if (TextUtils.isEmpty(errmsg)) {
                return message;
            }
            return errmsg;
        }

        public T getData() {
            return data;
        }

        public boolean isSuccess() {
            return errno == 0;
        }
    }

    public abstract void onSucceed(T data);

    public abstract void onFailed(int code, String message);

    /**
     * Called last on every path; content is null when the body was never read, as in onFailure.
     */
    public void onFinally(String content) {

    }

    public void setResultTypeToken(TypeToken<FeedApiResult<T>> resultTypeToken) {
        this.resultTypeToken = resultTypeToken;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String content = null;
        try {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body fails with the HTTP status code.
            if (response.isSuccessful() && body != null) {
                content = body.string();
                if (resultTypeToken != null) {
                    FeedApiResult<T> result = fromJson(content, resultTypeToken);
                    // A null parse result, e.g. from an empty body string, fails with code -1.
                    if (result != null) {
                        if (result.isSuccess()) {
                            onSucceed(result.getData());
                        } else {
                            onFailed(result.getErrno(), result.getErrmsg());
                        }
                    } else {
                        onFailed(-1, "empty body");
                    }
                } else {
                    // Thrown only to reach the catch below, which reports it as onFailed(-1,
                    // "typetoken can not be null").
                    throw new NullPointerException("typetoken can not be null");
                }
            } else {
                onFailed(response.code(), response.message());
            }
        } catch (Exception e) {
            // Also catches exceptions thrown by onSucceed or onFailed themselves, so in those
            // cases onFailed can run a second time.
            onFailed(-1, e.getMessage());
        } finally {
            onFinally(content);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable e) {
        try {
            onFailed(-2, e.getMessage());
        } catch (Exception e1) {
        } finally {
            onFinally(null);
        }
    }

    /**
     * Returns null when typeToken is null; Gson itself yields null for empty content, which
     * onResponse reports as "empty body".
     */
    public static <F> F fromJson(String content, TypeToken<F> typeToken) {
        F result = null;
        if (typeToken != null) {
            result = gson.fromJson(content, typeToken.getType());
        }
        return result;
    }
}
