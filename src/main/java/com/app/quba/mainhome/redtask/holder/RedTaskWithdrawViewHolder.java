/*
 * Draws a withdrawal task row from a RedTaskItem: its name as the title, its expireTime as the
 * time text and a styled action button. The image view is always hidden. bind skips repeat binds
 * of the same object and otherwise rewrites every view.
 */
package com.app.quba.mainhome.redtask.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.littlevideo.bean.BaseEntity;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.mainhome.redtask.bean.RedTaskItem;

/**
 * 提现任务项
 */
public class RedTaskWithdrawViewHolder extends BaseHolder implements View.OnClickListener {

    private static final String TAG = "RedTask1ViewHolder";
    public RedTaskItem mData;
    private TextView title;
    private ImageView image;
    private TextView time;
    private TextView action_btn;


    public RedTaskWithdrawViewHolder(View itemView) {
        super(itemView);
        title = (TextView) mRoot.findViewById(R.id.title);
        image = (ImageView) mRoot.findViewById(R.id.image);
        time = (TextView) mRoot.findViewById(R.id.time);
        action_btn = (TextView) mRoot.findViewById(R.id.action_btn);

    }

    @Override
    public void bind(com.app.quba.mainhome.littlevideo.bean.BaseEntity data, int position, int fPosition) {
        super.bind(data, position, fPosition);

        if (mData == data) return;
        mData = (RedTaskItem) data;

        title.setText(mData.name);
        image.setVisibility(View.GONE);
        // expireTime is shown as received, without formatting; a missing value arrives from
        // fromJson as an empty string.
        time.setText(mData.expireTime);

        // 按钮文字为空时显示默认的“提现”
        action_btn.setText(TextUtils.isEmpty(mData.btnText) ? "提现" : mData.btnText);
        // ARGB value with full alpha, so the button text is fully opaque.
        action_btn.setTextColor(0xffffc000);
        // The text colour and background are set on every bind, so a recycled row always gets this
        // style.
        action_btn.setBackgroundResource(R.drawable.btn_shape_withdraw);
        action_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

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
