/*
 * Draws a row showing the name of a RedTaskEntity, and hides the name view when that name is
 * empty.
 */
package com.app.quba.mainhome.redtask.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.littlevideo.bean.BaseEntity;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.mainhome.redtask.bean.RedTaskEntity;

/*
展示名称
 */
public class RedTask5ViewHolder extends BaseHolder implements View.OnClickListener {

    private static final String TAG = "RedTask1ViewHolder";

    public RedTaskEntity mData;

    private final TextView mName;

    public RedTask5ViewHolder(View itemView) {
        super(itemView);

        mName = (TextView) mRoot.findViewById(R.id.name);
    }


    @Override
    public void bind(com.app.quba.mainhome.littlevideo.bean.BaseEntity data, int position, int fPosition) {
        super.bind(data, position, fPosition);
        // Returns early when the same object is bound again; binding null stores null and leaves
        // the views unchanged.
        if (mData == data) return;
        // The bound data must be a RedTaskEntity or null; a RedTaskItem passed here fails the
        // cast.
        mData = (RedTaskEntity) data;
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
