/*
 * Shows the user's avatar, nickname, coin count and balance in four item views, and offers a
 * wallet entry and logout. The fragment listens to AccountUtils for account changes from the
 * moment its view is built until that view is destroyed. Each change notification refills the four
 * items from UserInfoData, and so does each time the page becomes visible. Becoming visible also
 * asks AccountUtils for fresh user info, whose arrival comes back as another notification.
 */
package com.app.quba.mainhome.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.WalletActivity;
import com.app.quba.base.QubaBaseFragment;
import com.app.quba.data.UserInfoData;
import com.app.quba.utils.AccountUtils;
import com.app.quba.view.PageItemShowView;

/**
 * 个人中心：头像、昵称、趣币与余额，钱包入口与退出登录
 */
public class MineFragment extends QubaBaseFragment implements View.OnClickListener, AccountUtils.IAccountChangeListener {

    private PageItemShowView mAvatar;
    private PageItemShowView mNickname;
    private PageItemShowView mCoin;
    private PageItemShowView mBalance;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        mAvatar = (PageItemShowView) root.findViewById(R.id.mine_avatar);
        mNickname = (PageItemShowView) root.findViewById(R.id.mine_nickname);
        mCoin = (PageItemShowView) root.findViewById(R.id.mine_coin);
        mBalance = (PageItemShowView) root.findViewById(R.id.mine_balance);
        root.findViewById(R.id.mine_wallet).setOnClickListener(this);
        root.findViewById(R.id.mine_logout).setOnClickListener(this);
        // Registering here and unregistering in onDestroyView ties the listener to the view's
        // lifetime, so change() is not sent to a fragment whose views are gone.
        AccountUtils.instance().reister(this);
        return root;
    }

    /**
     * Shows what is stored now and asks the server again; change() shows its answer.
     */
    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            change();
            AccountUtils.instance().updateUserInfo();
        }
    }

    @Override
    public void change() {
        // A notification can come before onCreateView has found the views; mAvatar is set together
        // with the other three items, so it stands for all of them.
        if (mAvatar == null) return;
        mAvatar.setImgAvator();
        mNickname.setTips(UserInfoData.getNickName());
        // The coin value is turned into text with String.valueOf before it is shown.
        mCoin.setTips(String.valueOf(UserInfoData.getCoin()));
        mBalance.setTips(UserInfoData.getBalance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_wallet:
                // mContext comes from the base fragment.
                WalletActivity.enterWalletActivity(mContext);
                break;
            case R.id.mine_logout:
                // No view is updated here; the items change only if a change notification follows.
                AccountUtils.instance().logout();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base class tears the view down, so no notification arrives
        // afterwards.
        AccountUtils.instance().unRegister(this);
        super.onDestroyView();
    }

    @Override
    protected String getPageId() {
        // Fixed page id handed to the base fragment.
        return "p_quba_tab_mine";
    }
}
