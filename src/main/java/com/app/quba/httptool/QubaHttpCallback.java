/*
 * Turns a Retrofit response into a typed result. Gson parses the body into a code/data/message
 * envelope using a TypeToken, which must be set through setResultTypeToken before the response
 * arrives. A code of 1 sends data to onSucceed. Any other code, an HTTP error, a parse error or a
 * transport failure goes to onFailed, and onFinally runs after every outcome with the raw JSON or
 * null.
 */
package com.app.quba.httptool;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class QubaHttpCallback <T> implements Callback<ResponseBody>{
     /**
      * Needed because erasure hides T at runtime; if it is unset, onResponse reports code -1.
      */
     private TypeToken<QubaApiResult<T>> resultTypeToken;
     /**
      * Shared by all instances, since the parser holds no per-request state.
      */
     private static Gson gson =new GsonBuilder().create();

    /**
     * 设置的Type
     */
    public void setResultTypeToken(TypeToken<QubaApiResult<T>> resultTypeToken ){
        this.resultTypeToken =resultTypeToken;

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Assigned before parsing, so onFinally still receives the raw text when Gson fails on it.
        String json=null;
        try {
            ResponseBody responseBody = response.body();
            // An unsuccessful status or missing body fails with the HTTP status code.
            if (response.isSuccessful() && responseBody != null) {
                json= responseBody.string();
                if(resultTypeToken==null){
                    throw new NullPointerException("typetoken can not be null");
                }
                // A null result, such as from empty JSON, fails with code -1.
                QubaApiResult<T> result = fromJson(json, resultTypeToken);
                if (result != null) {
                    if (result.isSuccess()) {
                        // An exception thrown by onSucceed is caught below and also reported
                        // through onFailed with -1.
                        onSucceed(result.getData());
                    } else {
                        // For example, a body with code 0 and message "x" gives onFailed(0, "x").
                        onFailed(result.getCode(), result.getErrmsg());
                    }
                } else {
                    onFailed(-1, "empty body");
                }
            } else {
                onFailed(response.code(), response.message());
            }
        }catch (Exception ex){
            onFailed(-1,ex.getMessage());
        }finally {
          onFinally(json);
        }
    }

    /**网络异常信息 */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable e) {
        try {
            // Exceptions from the subclass's onFailed are swallowed here so that onFinally(null)
            // still runs.
            onFailed(-2,e.getMessage());
        }catch (Exception ex){}
        finally {
            onFinally(null);
        }
    }

    /**
     * //通过gson parse
     */
    public static <F> F fromJson(String json, TypeToken<F> typeToken)  {
        F result=null;
        if(typeToken!=null){
            result=gson.fromJson(json,typeToken.getType());
        }
        return result;
    }



    public abstract void onSucceed(T data);

    public abstract void onFailed(int code, String errMsg);
    public void onFinally(String json){}
    /**
     *  接口返回结果
     * @param <T>
     */
    public static class QubaApiResult<T> implements Serializable{
        private T data;
        private int code;
        /**
         * Filled from the JSON key message and read through getErrmsg.
         */
        private String message;

        public String getErrmsg() {
            return message;
        }

        public int getCode() {
            return code;
        }

        public T getData() {
            return data;
        }

        public boolean isSuccess(){
            return code==1;
        }

    }

}
