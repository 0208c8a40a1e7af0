/*
 * Draws a task-group row: a title, an optional remark line and a nested vertical list of the
 * group's child tasks. bind fills the texts from a RedTaskItem and passes its children to one
 * RedTaskChildAdapter per holder. The adapter is created and attached on the first bind; later
 * binds only swap its data and refresh.
 */
package com.app.quba.mainhome.redtask.holder;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.littlevideo.bean.BaseEntity;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.mainhome.redtask.adapter.RedTaskChildAdapter;
import com.app.quba.mainhome.redtask.bean.ChildRedTaskItem;
import com.app.quba.mainhome.redtask.bean.RedTaskItem;

import java.util.ArrayList;

/**
 * 任务分组及其子任务列表
 */
public class RedTask2ViewHolder extends BaseHolder implements View.OnClickListener {

    private static final String TAG = "RedTask1ViewHolder";

    public RedTaskItem mData;

    private TextView mTaskName;
    private TextView mTaskDesc;
    private RecyclerView mTaskRecycler;

    private RedTaskChildAdapter redTaskChildAdapter;

    public RedTask2ViewHolder(View itemView) {
        super(itemView);
        mTaskName = (TextView) mRoot.findViewById(R.id.tv_title);
        mTaskDesc = (TextView) mRoot.findViewById(R.id.tv_sub_title);
        mTaskRecycler = (RecyclerView) mRoot.findViewById(R.id.red_news_task_rv);
    }

    @Override
    public void bind(BaseEntity data, int position, int fPosition) {
        super.bind(data, position, fPosition);

        // Skips all work when the same item object is bound again; a different object always
        // refreshes the texts and the children.
        if (mData == data) return;
        mData = (RedTaskItem) data;


        mTaskName.setText(mData.name);

        // An empty remark hides the line with GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(mData.remark)) {
            mTaskDesc.setVisibility(View.GONE);
        } else {
            mTaskDesc.setVisibility(View.VISIBLE);
            mTaskDesc.setText(mData.remark);
        }

        ArrayList<ChildRedTaskItem> children = mData.children;
        // The layout manager, animator and adapter are attached once; later binds on a recycled
        // holder reuse the same adapter.
        if (redTaskChildAdapter == null) {

            redTaskChildAdapter = new RedTaskChildAdapter(mContext);
            redTaskChildAdapter.bindData(children);
            mTaskRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mTaskRecycler.setItemAnimator(new DefaultItemAnimator());
            mTaskRecycler.setAdapter(redTaskChildAdapter);
            // Keeps the nested list from taking focus.
            mTaskRecycler.setFocusable(false);

        } else {

            redTaskChildAdapter.bindData(children);
            // bindData is followed by notifyDataSetChanged so that the nested list redraws with
            // the new group's children.
            redTaskChildAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void bind(BaseEntity data, int position, int fPosition, boolean isDelayLoadAvatar) {
        super.bind(data, position, fPosition, isDelayLoadAvatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public View getLayout() {
        return mRoot;
    }


}
