/*
 * Draws a heading row showing the bound RedTaskItem's name, and hides the text view when the name
 * is empty.
 */
package com.app.quba.mainhome.redtask.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.littlevideo.bean.BaseEntity;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.mainhome.redtask.bean.RedTaskItem;

/*
标题——显示任务名称
 */
public class RedTask4ViewHolder extends BaseHolder implements View.OnClickListener {

    private static final String TAG = "RedTask1ViewHolder";

    public RedTaskItem mData;

    private final TextView mName;

    public RedTask4ViewHolder(View itemView) {
        super(itemView);

        mName = (TextView) mRoot.findViewById(R.id.name);
    }


    @Override
    public void bind(com.app.quba.mainhome.littlevideo.bean.BaseEntity data, int position, int fPosition) {
        super.bind(data, position, fPosition);
        // Returns early when the same object is bound again; binding null stores null and leaves
        // the views as they were.
        if (mData == data) return;
        mData = (RedTaskItem) data;
        if (mData != null) {
            // An empty or null name uses GONE, so the row collapses instead of showing blank text.
            if (!TextUtils.isEmpty(mData.name)) {
                mName.setVisibility(View.VISIBLE);
                mName.setText(mData.name);
            } else {
                mName.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bind(com.app.quba.mainhome.littlevideo.bean.BaseEntity data, int position, int fPosition, boolean isDelayLoadAvatar) {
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
