/*
 * Hosts five tab pages in one container. Each page is added under its TAB_KEYS tag the first time
 * it is shown, and after that it is only shown or hidden, so pages keep their state across tab
 * switches. Taps on the bottom bar and local broadcasts both end in showPage, and tabs 3 and 4
 * lead to WeChat sign-in when no user is signed in. On create it also fetches the ad
 * configuration, and isMainActivityExist is true from onCreate to onDestroy.
 */
package com.app.quba.mainhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.ad.AdManager;
import com.app.quba.ad.entity.AdConfigs;
import com.app.quba.base.DataConfig;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.mainhome.feedflow.FeedFlowFragment;
import com.app.quba.mainhome.mine.MineFragment;
import com.app.quba.mainhome.novel.NovelFragment;
import com.app.quba.mainhome.redtask.RedTaskFragment;
import com.app.quba.mainhome.smallvideo.YLSmallVideoListFragment;
import com.app.quba.utils.AccountUtils;
import com.app.quba.view.BottomNavigationView;
import com.app.quba.wxapi.WXUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;

/**
 * The home: one page per tab of the bottom bar, shown and hidden in place. Each page is told
 * whether the user sees it through setUserVisibleHint.
 */
public class QubaHomeActivity extends QubaBaseActivity {

    /**
     * Public and static, set in onCreate and cleared in onDestroy, so it can be read without a
     * reference to the activity.
     */
    public static boolean isMainActivityExist = false;
    public static boolean from_push_start = false;

    /**
     * Index i is tab i of the bottom bar and page i of createPage, and each entry is also that
     * page's fragment tag.
     */
    private static final String[] TAB_KEYS = {BottomNavigationView.key_feed_flow, BottomNavigationView.key_video_page,
            BottomNavigationView.key_channel_video, BottomNavigationView.key_red_packet, BottomNavigationView.key_person_center};

    private BottomNavigationView mBottomNavigationView;
    /**
     * Starts at -1 so the first showPage(0) in onCreate is not skipped as the page already shown.
     */
    private int mCurrentIndex = -1;

    private final BroadcastReceiver mSelectPageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // This action carries a fixed reason naming the feed or video tab; the only other
            // action in the filter carries a tab key as its reason, used directly below.
            if ("action_home_select_page".equals(intent.getAction())) {
                if ("action_home_select_tab_feed".equals(reason)) {
                    selectTab(BottomNavigationView.key_feed_flow);
                } else if ("action_home_select_tab_video".equals(reason)) {
                    selectTab(BottomNavigationView.key_video_page);
                }
            } else if (reason != null) {
                selectTab(reason);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMainActivityExist = true;
        setContentView(R.layout.activity_home);
        mBottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        mBottomNavigationView.setOnItemClickListener(new BottomNavigationView.ItemClickListener() {
            @Override
            public void onClick(int index, BottomNavigationView.ItemEntry item) {
                if (!AccountUtils.checkIsLogin() && (index == 3 || index == 4)) {
                    loginWithWeChat();
                } else {
                    // A tap on the feed tab while it shows refreshes its current channel.
                    if (index == 0 && mCurrentIndex == 0) {
                        ((FeedFlowFragment) getSupportFragmentManager().findFragmentByTag(TAB_KEYS[0])).clickRefresh(true, null);
                    }
                    // showPage returns early for the page already shown, so tapping the current
                    // feed tab only refreshes it.
                    showPage(index);
                }
            }
        });
        // The feed page is created and shown here, since mCurrentIndex is still -1.
        showPage(0);
        requestAdConfig();

        IntentFilter filter = new IntentFilter("action_home_select_page");
        filter.addAction("action_novice_home_select_page");
        // Local broadcasts stay within the app's process; the receiver is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mSelectPageReceiver, filter);
    }

    /**
     * Asks WeChat for sign-in; WeChat answers through WXEntryActivity.
     */
    private void loginWithWeChat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes state back with its response, and the timestamp makes each request's value
        // different.
        req.state = "state" + System.currentTimeMillis();
        if (!WXUtils.getInstance(this).getIWXApi().sendReq(req)) {
            // sendReq returns false when the request could not be handed to WeChat.
            Toast.makeText(this, "打开微信失败，请检查微信是否安装！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the ad configuration once per start: saved for the next splash, and handed to the
     * ad SDK and the lists.
     */
    private void requestAdConfig() {
        RetrofitHttpManager.getInstance().defaultHttpInterface().requestConfig().enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String body) {
                try {
                    JSONObject object = new JSONObject(body);
                    JSONObject data = object.optJSONObject("data");
                    // Only code 1 with a data object counts. Any other answer, or a body that
                    // fails to parse and is caught below, leaves the current configuration in
                    // place.
                    if (object.optInt("code") == 1 && data != null) {
                        AdManager.saveLocalAdConfig(data.toString());
                        AdConfigs configs = AdManager.loadAdConfigs(data);
                        AdManager.init(configs);
                        DataConfig.adConfigs = configs;
                        AdManager.mAdConfigs = configs;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void OnFailed(int stateCode, String msg) {
            }
        });
    }

    private void selectTab(String key) {
        // The bar is switched by key and the page by the index the bar gives for that key.
        int index = mBottomNavigationView.getIndexByKey(key);
        mBottomNavigationView.selectTabByKey(key, false);
        showPage(index);
    }

    /**
     * Shows the page of a tab. Tabs 3 and 4 need a signed-in user, like the bottom bar's own
     * selection.
     */
    private void showPage(int index) {
        // Both guards return before any transaction is made, so mCurrentIndex keeps naming the
        // page still shown.
        if (index == mCurrentIndex || (!AccountUtils.checkIsLogin() && (index == 3 || index == 4))) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_KEYS.length; i++) {
            // Pages are looked up by tag, so a page the FragmentManager already holds, such as one
            // restored after recreation, is reused and not added twice.
            Fragment fragment = fm.findFragmentByTag(TAB_KEYS[i]);
            if (i == index) {
                if (fragment == null) {
                    fragment = createPage(i);
                    ft.add(R.id.home_container, fragment, TAB_KEYS[i]);
                }
                ft.show(fragment);
                // Hidden fragments stay resumed, so this hint is what tells each page whether it
                // is on screen.
                fragment.setUserVisibleHint(true);
            } else if (fragment != null) {
                ft.hide(fragment);
                fragment.setUserVisibleHint(false);
            }
        }
        // Commits at once so the next call finds the new page by tag. Allowing state loss keeps a
        // broadcast that arrives after onSaveInstanceState from throwing.
        ft.commitNowAllowingStateLoss();
        // Set only after the commit, so a guarded return above never changes it.
        mCurrentIndex = index;
    }

    /**
     * The page of each tab, in the bottom bar's order.
     */
    private Fragment createPage(int index) {
        switch (index) {
            case 0:
                return new FeedFlowFragment();
            case 1:
                return YLSmallVideoListFragment.newInstance();
            case 2:
                return new NovelFragment();
            case 3:
                return new RedTaskFragment();
            // Index 4, the last tab of the bar.
            default:
                return new MineFragment();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSelectPageReceiver);
        isMainActivityExist = false;
        super.onDestroy();
    }

    @Override
    protected String getPageId() {
        return "p_quba_home";
    }
}
