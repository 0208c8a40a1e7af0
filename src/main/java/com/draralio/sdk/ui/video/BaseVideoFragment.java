/*
 * Base for video fragments. When the activity is created, it gets a presenter from the subclass
 * and then passes it any MediaInfo found under the "data" argument. Subclasses supply the
 * presenter, back handling and handling of a newly delivered item.
 */
package com.draralio.sdk.ui.video;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.uibase.ui.BaseFragment;

import java.io.Serializable;

public abstract class BaseVideoFragment extends BaseFragment implements VideoPlayerContract.View {
    protected VideoPlayerContract.Presenter mPresenter;
    protected UserCallback mUserCallback;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before getData runs, because getData calls it; subclasses that
        // call super first can use mPresenter afterward.
        mPresenter = getPresenter();
        getData(getArguments());
    }

    @Override
    public void setPresenter(VideoPlayerContract.Presenter presenter) {
    }

    protected abstract boolean canBack();

    protected abstract VideoPlayerContract.Presenter getPresenter();

    protected void getData(Bundle arguments) {
        if (arguments == null) return;

        Serializable data = arguments.getSerializable("data");
        // If the argument is missing or of another type, it is skipped silently and the presenter
        // keeps whatever item it already had.
        if (data == null || !(data instanceof MediaInfo)) return;
        MediaInfo mediaInfo = (MediaInfo) data;
        mPresenter.setMediaInfo(mediaInfo);
    }

    public void setUserCallBack(UserCallback userCallBack) {
        mUserCallback = userCallBack;
    }

    protected abstract void onNewIntent(MediaInfo data);
}
