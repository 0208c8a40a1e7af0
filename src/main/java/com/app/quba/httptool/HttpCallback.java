/*
 * Adapts Retrofit's callback to two abstract hooks. The body is read as a string and passed to
 * OnSucceed, while read errors, empty failed responses and transport failures go to OnFailed with
 * a negative code.
 */
package com.app.quba.httptool;

import com.app.quba.utils.LogOut;
import com.app.quba.utils.StringUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback implements Callback<ResponseBody> {

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        LogOut.debug("HttpCallback","=====response===>"+response.code());
        try {
            // For a non-2xx response Retrofit's body() is null, so this throws and the catch
            // reports code -1.
            String body = response.body().string();
            // Both conditions must hold to fail, so a successful response with an empty body still
            // reaches OnSucceed.
            if(StringUtil.isEmpty(body)&&!response.isSuccessful()){
                OnFailed(-1,"请求失败，请稍后再试code=-2");
            }else{
                OnSucceed(body);
            }
        } catch (Exception e){
            e.printStackTrace();
            OnFailed(-1,"请求失败，请稍后再试code=-1");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable e) {
        e.printStackTrace();
        // Transport failures such as no connection use -2, which keeps them apart from the -1 of a
        // bad response.
        OnFailed(-2,e.getMessage());
    }

    public abstract void OnSucceed(String body);
    public abstract void OnFailed(int stateCode,String msg);
}
