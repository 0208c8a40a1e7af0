/*
 * Shows the user's coin count and account balance in a list row, and opens the wallet screen when
 * the balance area is tapped. The figures come from UserInfoData rather than from the bound item.
 * bind only records the item and calls showAccount.
 */
package com.app.quba.mainhome.redtask.holder;

import android.view.View;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.WalletActivity;
import com.app.quba.data.UserInfoData;
import com.app.quba.mainhome.littlevideo.bean.BaseEntity;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.mainhome.redtask.bean.RedTaskItem;

/**
 * 显示趣币与账户余额
 */
public class RedTask1ViewHolder extends BaseHolder implements View.OnClickListener {

    private static final String TAG = "RedTask1ViewHolder";

    public RedTaskItem mData;

    private TextView current_gold;
    private TextView tv_account_money;

    public RedTask1ViewHolder(View itemView) {
        super(itemView);
        current_gold = (TextView) mRoot.findViewById(R.id.current_gold);
        tv_account_money = (TextView) mRoot.findViewById(R.id.tv_account_money);
        View currentGoldLl = mRoot.findViewById(R.id.current_money_ll);
        // Only the current_money_ll container gets the listener, and onClick sends that id to the
        // wallet screen.
        currentGoldLl.setOnClickListener(this);
    }

    @Override
    public void bind(BaseEntity data, int position, int fPosition) {
        super.bind(data, position, fPosition);

        // Binding the same item object again returns early, so updated figures need a direct call
        // to showAccount.
        if (mData == data) return;

        mData = (RedTaskItem) data;

        showAccount();
    }

    public void showAccount() {
        // Reads the current UserInfoData values each time it runs; the bound RedTaskItem plays no
        // part in this.
        current_gold.setText("趣币：" + UserInfoData.getCoin());
        tv_account_money.setText(UserInfoData.getBalance());
    }

    @Override
    public void bind(BaseEntity data, int position, int fPosition, boolean isDelayLoadAvatar) {
        super.bind(data, position, fPosition, isDelayLoadAvatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.current_money_ll:
                WalletActivity.enterWalletActivity(mContext);
                break;
        }
    }

    public View getLayout() {
        return mRoot;
    }
}
