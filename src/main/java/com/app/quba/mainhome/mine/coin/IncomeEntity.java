package com.app.quba.mainhome.mine.coin;

import com.app.quba.utils.LogOut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心->收入功能
 */
public class IncomeEntity {


    public String id;
    public int coin;
    public String description;
    public String createdAt;

    public static List<IncomeEntity> parseData(String json){
        List<IncomeEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray rows = jsonObject.optJSONObject("data").optJSONArray("rows");
            for (int i=0; i< rows.length();i++){
                JSONObject object = rows.getJSONObject(i);

                IncomeEntity income = new IncomeEntity();
                income.id = object.optString("id");
                income.coin = object.optInt("coin");
                income.description = object.optString("description");
                income.createdAt = object.optString("createdAt");
                list.add(income);
            }
        }catch (Exception e){
            LogOut.debug("bobge","IncomeEntity parseData error:"+e.getMessage());
        }
        return list;
    }


    public static boolean isSuccess(String json){
        boolean isScu = false;
        try {
            JSONObject object = new JSONObject(json);
            int code = object.optInt("code");
            if (code == 1){
                isScu = true;
            }
        }catch (Exception e){

        }
        return isScu;
    }
}
