/*
 * Lists the child task rows of one task card and acts on their buttons. A row's ui_type picks the
 * layout, and separately picks how the row is bound. RED_TASK_2 gets the news guide layout and
 * every other type gets item_red_task_13. RED_TASK_3 rows show title and desc, while all others
 * show name, description and an icon. A button click branches on the row's type string: it may
 * send a home-tab local broadcast, open the red packet command screen, show a toast or start a
 * WeChat authorization request. bindData only stores the list, so the caller must notify the
 * adapter.
 */
package com.app.quba.mainhome.redtask.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.RedPacketCommandActivity;
import com.app.quba.base.QubaApplication;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.mainhome.redtask.bean.ChildRedTaskItem;
import com.app.quba.utils.ImageLoaderUtil;
import com.app.quba.wxapi.WXEntryActivity;
import com.app.quba.wxapi.WXUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;

import net.velmenex.tv.common.lib.utils.ToastUtil;

public class RedTaskChildAdapter extends RecyclerView.Adapter<RedTaskChildAdapter.TaskViewHolder>{

    private ArrayList<ChildRedTaskItem> mDataList;
    private Context mContext;
    /**
     * Created on first use by getWxUtils, which only the bind_wechat click calls.
     */
    private WXUtils wxUtils;

    public WXUtils getWxUtils() {
        if (wxUtils == null){
            wxUtils =  WXUtils.getInstance(mContext);
        }
        return wxUtils;
    }

    public RedTaskChildAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Stores the reference without notifying. Rows change on screen only after the caller triggers
     * a notify.
     */
    public void bindData(ArrayList<ChildRedTaskItem> dataList){
        this.mDataList = dataList;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The default layout, replaced below for RED_TASK_2.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_red_task_13,parent,false);
        if ( viewType == BaseHolder.RED_TASK_2){
             view = LayoutInflater.from(mContext).inflate(R.layout.redtask_news_guide_item,parent,false);
        }
        return new TaskViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder taskViewHolder, int i) {
            final ChildRedTaskItem item = mDataList.get(i);
            // RED_TASK_3 rows read getTitle and getDesc and load no icon. Every other type goes
            // through handleData.
            if (mDataList.get(i).ui_type !=BaseHolder.RED_TASK_3 ){
                handleData(taskViewHolder,item,i);
            }else {
                handleTask3Data(taskViewHolder,item,i);
            }

    }

    /**
     * Mirrors handleData but takes its texts from getTitle and getDesc and leaves img_head
     * untouched.
     */
    private void handleTask3Data(TaskViewHolder taskViewHolder, ChildRedTaskItem item, int i) {
            if (!TextUtils.isEmpty(item.getBtnText())){
                taskViewHolder.btn_go.setText(item.getBtnText());
            }else {
                taskViewHolder.btn_go.setText("");
            }
            // A reward of 0 clears the text; otherwise it shows, for example, "+50趣味币". An empty
            // button text clears the label a recycled view had.
            if (item.getRewardFlashCoin() != 0){
                taskViewHolder.tv_flash_num.setText(String.format("+%s趣味币",item.getRewardFlashCoin()));
            }else {
                taskViewHolder.tv_flash_num.setText("");
            }
            taskViewHolder.tv_title.setText(item.getTitle());
            taskViewHolder.tv_sub_title.setText(item.getDesc());
            taskViewHolder.btn_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item,i+1);
                }
            });
            // The divider is hidden only under the last row. Both branches set it because a
            // recycled view may carry either state.
            if (i == mDataList.size()-1){
                taskViewHolder.view_line.setVisibility(View.GONE);
            }else {
                taskViewHolder.view_line.setVisibility(View.VISIBLE);
            }
    }

    /**
     * A switch on a String calls hashCode on it, so a null type throws NullPointerException here.
     * An unlisted type does nothing.
     */
    private void onItemClick(final ChildRedTaskItem item, int i) {
        switch (item.getType()){
            // Sends action_home_select_page with reason action_home_select_tab_feed to any local
            // receiver registered for that action.
            case "feed_flow_task":
                Intent intent = new Intent();
                intent.setAction("action_home_select_page");
                intent.putExtra("reason", "action_home_select_tab_feed");
                LocalBroadcastManager.getInstance(QubaApplication.getContext()).sendBroadcast(intent);
                break;
            case "master_code_task":
                RedPacketCommandActivity.enterRedPacketCommandActivity(mContext);
                break;
            case "apprentice_task":
            case "first_apprentice_task":
                ToastUtil.shortShow(mContext,"暂无邀请页面");
                break;
            // For type "index" the id picks the tab: 11 sends the feed reason and 12 the video
            // reason. Any other id sends nothing.
            case "index":
                if (item.getId() == 11){
                    Intent intent2 = new Intent();
                    intent2.setAction("action_home_select_page");
                    intent2.putExtra("reason", "action_home_select_tab_feed");
                    LocalBroadcastManager.getInstance(QubaApplication.getContext()).sendBroadcast(intent2);
                }else if (item.getId() == 12){
                    Intent intent1 = new Intent();
                    intent1.setAction("action_home_select_page");
                    intent1.putExtra("reason", "action_home_select_tab_video");
                    LocalBroadcastManager.getInstance(QubaApplication.getContext()).sendBroadcast(intent1);
                }
                break;
            case "bind_wechat":
                try {
                    // The static WXEntryActivity.from field is set before the request leaves,
                    // marking it as a binding request.
                    WXEntryActivity.from = "bind_wechat";
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // Appending the current time in milliseconds gives each request its own state
                    // value.
                    req.state = "state" + System.currentTimeMillis();
                    // sendReq returning false shows the toast. An exception is only printed, and
                    // the click then does nothing visible.
                    boolean ret = getWxUtils().getIWXApi().sendReq(req);
                    if (!ret){
                        Toast.makeText(mContext,"打开微信失败，请检查微信是否安装！",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "url_web":
                ToastUtil.shortShow(mContext, "缺URL" );
                break;
            default:
                break;

        }
    }

    private void handleData(TaskViewHolder taskViewHolder, ChildRedTaskItem item, int i) {
        if (!TextUtils.isEmpty(item.getBtnText())){
            taskViewHolder.btn_go.setText(item.getBtnText());
        }else {
            taskViewHolder.btn_go.setText("");
        }

        if (item.getRewardFlashCoin() != 0){
            taskViewHolder.tv_flash_num.setText(String.format("+%s趣味币",item.getRewardFlashCoin()));
        }else {
            taskViewHolder.tv_flash_num.setText("");
        }
        taskViewHolder.tv_title.setText(item.getName());

        taskViewHolder.tv_sub_title.setText(item.getDescription());
        taskViewHolder.btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item,i+1);
            }
        });
        // Only non-RED_TASK_3 rows load an icon into img_head.
        ImageLoaderUtil.loadCacheImg(taskViewHolder.img_head,item.getIconUrl());
        if (i == mDataList.size()-1){
            taskViewHolder.view_line.setVisibility(View.GONE);
        }else {
            taskViewHolder.view_line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0:mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns ui_type without a null check. RecyclerView asks only for positions below
        // getItemCount, which is 0 while mDataList is null.
        return mDataList.get(position).ui_type;
    }


    /**
     * Both layouts are looked up with the same ids. A field stays null where its layout has no
     * view with that id.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_sub_title,tv_flash_num;
        TextView btn_go;
        ImageView img_head;
        View view_line;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
            tv_flash_num = itemView.findViewById(R.id.tv_flash_num);
            btn_go = itemView.findViewById(R.id.btn_go);
            img_head = itemView.findViewById(R.id.img_head);
            view_line = itemView.findViewById(R.id.view_line);
        }

    }
}
