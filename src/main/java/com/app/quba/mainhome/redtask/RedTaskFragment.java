/*
 * Shows the red task list as a vertical RecyclerView inside a pull-to-refresh layout, fed by
 * RedTaskAdapter. onCreateView builds the views, wires the refresh listeners and registers a local
 * broadcast receiver, in that order. initData then fetches the task list over HTTP, puts an
 * account header row in front of it and hands the result to the adapter. A load starts on
 * onResume, on becoming visible while resumed, on a pull-to-refresh gesture and on a page-refresh
 * request from a row holder. A matching local broadcast redraws only the header row's account
 * figures, without a new request.
 */
package com.app.quba.mainhome.redtask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.floatwindow.FloatWindowFragment;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.mainhome.redtask.ItemDecoration.RedTaskItemDecoration;
import com.app.quba.mainhome.redtask.adapter.RedTaskAdapter;
import com.app.quba.mainhome.redtask.bean.RedTaskItem;
import com.app.quba.mainhome.redtask.holder.RedTask1ViewHolder;
import com.app.quba.utils.AccountUtils;
import com.app.quba.utils.LogOut;
import com.app.quba.utils.StringUtil;
import com.app.quba.view.VSwipeRefreshLayout;

import java.util.List;

import net.velmenex.tv.common.lib.utils.CommonUtils;

public class RedTaskFragment extends FloatWindowFragment  {
    private static final String TAG = "RedTaskFragment";
    private RecyclerView mRecyclerView;
    private VSwipeRefreshLayout mVSwipeRefreshLayout;
    /**
     * Gap between rows in dp, converted to pixels in initView for RedTaskItemDecoration.
     */
    private final static int SPAN_PADDING_DP = 2; // span padding dp
    private final static int ITEM_ANIMATION_TIME = 200;
    private LinearLayoutManager mLinerLayoutManager;
    private RedTaskAdapter mAdapter;
    /**
     * A load runs here only when the fragment is already resumed. If it becomes visible before
     * that, onResume does the load instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogOut.debug(TAG,"setUserVisibleHint "+isVisibleToUser+
                "isResumed()="+isResumed());
        if (isVisibleToUser && isResumed()){
            LogOut.debug(TAG,"开始界面");
            initData();
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFloatWindowShow(false);
        mRootView = inflater.inflate(R.layout.fragment_red_task,container,false);
        initView();
        addListener();
        registerLocalReveier();
        return mRootView;
    }

    /**
     * Updates the user info through AccountUtils, then requests the task data asynchronously.
     * Every outcome stops the refresh spinner: parsed data, an exception while parsing or setting
     * the list, or a failed request. When mAdapter is still null, the parsed data is dropped.
     */
    private void initData() {
        AccountUtils.instance().updateUserInfo();
        RetrofitHttpManager.getInstance().defaultHttpInterface().getRedTaskData().enqueue(new HttpCallback(){
            @Override
            public void OnSucceed(String result) {
                try {
                    mVSwipeRefreshLayout.setRefreshing(false);
                    LogOut.debug("bobge","getRedTaskData:"+result);
                    // An exception anywhere in this block is only logged, and the adapter keeps
                    // showing its previous list.
                    if (mAdapter!=null){
                        List<RedTaskItem> dataList = RedTaskItem.fromJsonArray(result);
                        // This row is built locally, not from the response. Its ui_type RED_TASK_1
                        // makes the adapter create a RedTask1ViewHolder, and refreshUI later looks
                        // that holder up at adapter position 0. For a response of 3 tasks the
                        // adapter receives 4 rows.
                        RedTaskItem item = new RedTaskItem();
                        item.ui_type = BaseHolder.RED_TASK_1;
                        item.type = "account_info";
                        LogOut.debug("bobge","dataList.size="+dataList.size());
                        dataList.add(0,item);
                        mAdapter.setLists(dataList);
                    }
                }catch (Exception e){
                    mVSwipeRefreshLayout.setRefreshing(false);
                    LogOut.debug("bobge","getRedTaskData error:"+e.getMessage());
                }

            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                // On failure only the spinner stops; the list already shown stays as it is.
                mVSwipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * Must run after initView, because both mVSwipeRefreshLayout and mAdapter are created there.
     */
    private void addListener() {
        mVSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // The adapter passes this listener to each holder it creates afterwards. No holder exists
        // yet at this point, because the adapter's list is still empty.
        mAdapter.setOnRefreshingPageListener(new BaseHolder.onRefreshingPageListener() {
            @Override
            public void refreshPage() {
                LogOut.debug("bobge","onRefreshingPageListener");
                initData();
            }
        });

    }

    private void initView() {
        mVSwipeRefreshLayout = (VSwipeRefreshLayout)mRootView.findViewById(R.id.swiperefreshlayout);
        mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.recyvlerview);
        // If dip2px yields 6 px for the 2 dp gap, each row gets 3 px left and right and 6 px
        // below.
        mRecyclerView.addItemDecoration(new RedTaskItemDecoration(CommonUtils.dip2px(mContext,SPAN_PADDING_DP)));
        mLinerLayoutManager = new LinearLayoutManager(getActivity());
        mLinerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinerLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows removed from the list animate out over 200 ms.
        mRecyclerView.getItemAnimator().setRemoveDuration(ITEM_ANIMATION_TIME);
        // Turns off the layout manager's prefetching of upcoming rows during idle frames.
        mRecyclerView.getLayoutManager().setItemPrefetchEnabled(false);
        mAdapter = new RedTaskAdapter(mContext);

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Reloads on every resume, so returning to this page shows fresh task data.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogOut.debug(TAG,"onResume");
        initData();
    }

    /**
     * The receiver is registered in onCreateView and removed here; a recreated view first removes
     * the one it replaces.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver();
    }

    /**
     * Any exception is swallowed, so teardown in onDestroy always continues past this call.
     */
    private void unregisterLocalReceiver() {
        try {
            if (msgReceiver!=null){
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(msgReceiver);
            }
        }catch (Exception e){

        }
    }

    private BroadcastReceiver msgReceiver;
    /**
     * Uses the same swallow-all approach as unregisterLocalReceiver. A failure here leaves the
     * page without account refreshes but still shows it.
     */
    private void registerLocalReveier() {
        try {
            unregisterLocalReceiver();
            msgReceiver = new MsgReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The filter admits only this action. MsgReceiver also checks a reason extra before
            // acting.
            intentFilter.addAction("action_refresh_account_state");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(msgReceiver,intentFilter);
        }catch (Exception e){

        }
    }

    /** Shows the stored profile's coins and balance in the header row again. */
    private void refreshUI(boolean isOpenApprentice) {
        // Position 0 holds the header row that initData inserts. When that row is not laid out or
        // is off screen, the lookup returns null and nothing is redrawn.
        RecyclerView.ViewHolder header = mRecyclerView == null ? null : mRecyclerView.findViewHolderForAdapterPosition(0);
        if (header instanceof RedTask1ViewHolder) {
            ((RedTask1ViewHolder) header).showAccount();
        }
    }

    @Override
    protected String getPageId() {
        return "p_quba_tab_task";
    }

    /**
     * An inner class, so onReceive can call refreshUI on the owning fragment's RecyclerView.
     */
    private class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both action and the "reason" extra must match before refreshUI runs.
            if (StringUtil.isEquals("action_refresh_account_state",intent.getAction())){
                // A missing extra gives a null reason, which is compared like any other value.
                String reason = intent.getStringExtra("reason");
                if (StringUtil.isEquals("reason_refresh_account_state",reason)){
                    refreshUI(true);
                }
            }
        }
    }



}
