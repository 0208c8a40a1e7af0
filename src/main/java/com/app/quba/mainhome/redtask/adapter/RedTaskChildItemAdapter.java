/*
 * Shows guide task rows that all use redtask_news_guide_item. Each row binds its button text, a
 * "+N闪电币" reward, name, description and icon. A button click sends a local broadcast with action
 * action_novice_home_select_page and a reason picked by the task type. Other types do nothing.
 * bindData only stores the list, so the caller must notify the adapter.
 */
package com.app.quba.mainhome.redtask.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.redtask.bean.ChildRedTaskItem;
import com.app.quba.utils.ImageLoaderUtil;
import com.app.quba.wxapi.WXUtils;

import java.util.ArrayList;

public class RedTaskChildItemAdapter extends RecyclerView.Adapter<RedTaskChildItemAdapter.TaskViewHolder>{

    private ArrayList<ChildRedTaskItem> mDataList;
    private Context mContext;
    public static final String NATIVE_TYPE="native";
    public static final String INDEX_TYPE="index";
    public static final String H5_TYPE="h5";
    private WXUtils wxUtils;
    private boolean canSendMsg =true;
    private String account;
    private TextView btn_get_validate;

    public void bindData(ArrayList<ChildRedTaskItem> dataList){
        this.mDataList = dataList;
    }

    public RedTaskChildItemAdapter(Context context){
        this.mContext = context;
    }


    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Every view type inflates this same layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.redtask_news_guide_item,viewGroup,false);
            return new TaskViewHolder(view);
    }

    public WXUtils getWxUtils() {
        if (wxUtils == null){
            wxUtils =  WXUtils.getInstance(mContext);
        }
        return wxUtils;
    }

    /**
     * Reports the row id, or 0 while the list is null. RecyclerView reuses holders only within one
     * view type, so rows with different ids never share a recycled view even though the layout is
     * the same.
     */
    @Override
    public int getItemViewType(int position) {
        ChildRedTaskItem item = null;
        if (mDataList != null){
            item = mDataList.get(position);
        }
        return item == null ? 0:item.getId();
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, final int position) {
            final ChildRedTaskItem item = mDataList.get(position);
            // No empty checks here: a reward of 50 shows "+50闪电币", and a reward of 0 still shows
            // "+0闪电币".
            holder.btn_go.setText(item.getBtnText());
            holder.tv_flash_num.setText(String.format("+%s闪电币",item.getRewardFlashCoin()));
            holder.tv_title.setText(item.getName());
            holder.tv_sub_title.setText(item.getDescription());
            holder.btn_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item,position+1);
                }
            });
            ImageLoaderUtil.loadCacheImg(holder.img_head,item.getIconUrl());
            // The divider is hidden under the last row only, and is set on every bind because
            // views are recycled.
            if (position == mDataList.size()-1){
                holder.view_line.setVisibility(View.GONE);
            }else {
                holder.view_line.setVisibility(View.VISIBLE);
            }
    }

    /**
     * feed_flow_task sends reason key_feed_flow and first_apprentice_task sends key_video_page.
     * Comparing from the literal side means a null type matches neither and sends nothing.
     */
    private void onItemClick(ChildRedTaskItem item,int position) {
            if ("feed_flow_task".equals(item.getType())){
                Intent intent = new Intent();
                intent.setAction("action_novice_home_select_page");
                intent.putExtra("reason", "key_feed_flow");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }else if ("first_apprentice_task".equals(item.getType())){
                Intent intent = new Intent();
                intent.setAction("action_novice_home_select_page");
                intent.putExtra("reason", "key_video_page");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0:mDataList.size();
    }

    /**
     * btn_go is looked up as a Button here, while RedTaskChildAdapter treats the same id as a
     * TextView.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title,tv_sub_title,tv_flash_num;
        Button btn_go;
        ImageView img_head;
        View view_line;
        public TaskViewHolder(View itemView) {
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
