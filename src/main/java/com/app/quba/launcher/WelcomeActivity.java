/*
 * Launch screen that takes the user through a first-run agreement, a permission request and a
 * splash ad before opening the home screen. On first start, a dialog is shown and dismissing it
 * triggers the permission request; on later starts the request is made at once. Once permissions
 * are granted, a 2.5 second timer and the splash ad load start together. Whichever comes first of
 * the timer, the ad's jump callback or a return after an ad click calls switchToActivity.
 * mHasLoaded and clearing the handler's messages keep that switch from happening twice, and
 * OnAdListener holds the activity only weakly.
 */
package com.app.quba.launcher;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.app.quba.R;
import com.app.quba.ad.AdManager;
import com.app.quba.ad.TTAdHelper;
import com.app.quba.ad.WeakHandler;
import com.app.quba.base.Constants;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.utils.DialogHelper;
import com.app.quba.utils.GlobalConfig;
import com.app.quba.utils.LogOut;
import com.app.quba.webview.X5WebviewActivity;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.velmenex.tv.common.lib.permission.MPermission;
import net.velmenex.tv.common.lib.permission.annotation.OnMPermissionDenied;
import net.velmenex.tv.common.lib.permission.annotation.OnMPermissionGranted;
import net.velmenex.tv.common.lib.permission.annotation.OnMPermissionNeverAskAgain;
import net.velmenex.tv.common.lib.utils.LogUtils;
import net.velmenex.tv.common.lib.utils.SharedPreferenceUtils;

public class WelcomeActivity extends QubaBaseActivity implements WeakHandler.IHandler {
    private static final String TAG = "WelcomeActivity";
    /**
     * Delivers MSG_GO_MAIN to handleMsg; its queue is cleared whenever an ad callback takes over
     * navigation.
     */
    private WeakHandler mAdHandler = new WeakHandler(this);
    /**
     * Used both as the fallback delay before going home and as the timeout given to the splash ad
     * load.
     */
    private static final int AD_TIME_OUT = 2500;
    private static final int MSG_GO_MAIN = 1;
    private final static int BASIC_PERMISSION_REQUEST_CODE = 0x1;
    /**
     * Set by any pause; together with adClicked it lets onResume leave for home after the user
     * returns from a clicked ad.
     */
    private boolean paused = false;
    private boolean adClicked = false;
    private RelativeLayout splashAd;
    private FrameLayout adPanel;
    private Dialog dialog;
    /**
     * Set by switchToActivity so that late timer or ad callbacks do not navigate a second time.
     */
    private boolean mHasLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFitSystemWindows = false;
        setContentView(R.layout.activity_welcome);
        handleAgreement();
    }


    private void handleAgreement() {
        // A missing value counts as a first start. The flag is written false before the dialog
        // appears, so the dialog is shown at most once even if the app is closed while it is open.
        boolean isFirstStart = (Boolean) (SharedPreferenceUtils.get(this, "file_user_data", "is_first_enter", true));
        if (isFirstStart) {
            SharedPreferenceUtils.put(this, "file_user_data", "is_first_enter", false);
            dialog = DialogHelper.showProtectedDialog(this, new DialogHelper.OnSingleBtnClickListener() {
                @Override
                public void onSingleBtnClick() {
                    X5WebviewActivity.startWebViewActivity(WelcomeActivity.this, Constants.user_rule);
                }
            });
            // Any dismissal of the agreement dialog moves on to the permission request.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    requestBasicPermission();
                }
            });
            dialog.show();
        } else {
            requestBasicPermission();
        }
    }

    private void requestBasicPermission() {
        MPermission.with(this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE"
                )
                .request();
    }

    /**
     * Denial only shows a tips dialog; no timer is started and no ad is loaded, so the screen does
     * not move on from here.
     */
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    private void OnMPermissionNeverAskAgain() {
        DialogHelper.showPermissionTipsDialog(this, this.getResources().getString(R.string.dialog_permission_main_content)).show();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    private void OnMPermissionDenied() {
        DialogHelper.showPermissionTipsDialog(this, this.getResources().getString(R.string.dialog_permission_main_content)).show();
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    private void OnMPermissionGranted() {
        // The timer is posted before the ad load starts, so home is reached after 2500 ms even if
        // the ad never calls back.
        mAdHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        loadAdInfo();
    }

    @Override
    protected String getPageId() {
        return "p_app_launcher";
    }

    private void loadAdInfo() {
        splashAd = (RelativeLayout) findViewById(R.id.splash_ad_container);
        adPanel = (FrameLayout) findViewById(R.id.ad_panel);
        AdManager.initLocalSplashConfig();
        AdManager.loadSplashAd(AdManager.SCREEN_SLOT_ID, new OnAdListener(this), AD_TIME_OUT);
    }

    @Override
    protected void onResume() {
        // Only a pause that follows an ad click leads here; the pending timer is dropped and home
        // is opened on return.
        if (paused && adClicked) {
            mAdHandler.removeCallbacksAndMessages(null);
            switchToActivity();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    private void switchToActivity() {
        // Set first so that ad callbacks arriving after this point return early.
        mHasLoaded = true;
        GlobalConfig.instance();
        Intent intent0 = getIntent();
        // When checkSelfFinish holds, the activity just closes and no new home screen is started.
        if (intent0 != null && checkSelfFinish(intent0)) {
            finish();
        } else {
            Intent intent = new Intent(this, QubaHomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public static boolean checkSelfFinish(Intent intent) {
        boolean fromDeskLauncher = fromDeskLauncher(intent);
        LogUtils.d("devtag", "fromDeskLauncher=" + fromDeskLauncher
                + "   AppBoxHomeActivity.isMainActivityExist=" + QubaHomeActivity.isMainActivityExist
                + "  AppBoxHomeActivity.from_push_start=" + QubaHomeActivity.from_push_start);
        // All three must hold: a plain launcher start, a home screen already existing, and
        // from_push_start set.
        return fromDeskLauncher && QubaHomeActivity.isMainActivityExist && QubaHomeActivity.from_push_start;
    }

    public static boolean fromDeskLauncher(Intent intent) {
        Set<String> set = intent.getCategories();
        Bundle extras = intent.getExtras();
        // Needs launcher categories present, the LAUNCHER category, and extras that invalidBundle
        // accepts; null categories give false.
        return set != null && invalidBundle(extras) && set.contains("android.intent.category.LAUNCHER");
    }

    /**
     * Null or empty extras, or extras holding only "profile", count as invalid; {"profile", "x"}
     * has size 2 and returns false.
     */
    public static boolean invalidBundle(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return true;
        }
        return bundle.size() <= 1 && bundle.containsKey("profile");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code is forwarded to MPermission, which calls the matching annotated
        // method above.
        if (requestCode == BASIC_PERMISSION_REQUEST_CODE) {
            MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (MSG_GO_MAIN == msg.what) {
            // The timer can still fire after an ad callback has already navigated; this check
            // makes it a no-op then.
            if (!mHasLoaded) {
                LogOut.debug(TAG, "jump to main activity");
                switchToActivity();
            }

        }
    }

    private static class OnAdListener implements AdManager.OnSplashAdListener {
        /**
         * Holds the ad state read and written by the ad code through getState and setState.
         */
        AtomicInteger ref = new AtomicInteger(0);
        WeakReference<WelcomeActivity> target;

        OnAdListener(WelcomeActivity activity) {
            this.target = new WeakReference<>(activity);
        }

        @Override
        public void onJump() {
            LogOut.debug(TTAdHelper.TAG, "OnAdListener onJump");
            if (target == null || target.get() == null)
                return;
            WelcomeActivity activity = target.get();
            if (activity.mHasLoaded) {
                return;
            }
            // The pending timer is dropped before switching, so switchToActivity runs only once.
            activity.mAdHandler.removeCallbacksAndMessages(null);
            activity.switchToActivity();
        }

        @Override
        public void onShow(View view) {
            LogOut.debug(TTAdHelper.TAG, "OnAdListener onShow");
            if (target == null || target.get() == null)
                return;
            WelcomeActivity activity = target.get();
            if (activity.mHasLoaded) {
                return;
            }
            // Clearing the timer keeps a shown ad from being cut off; after this, leaving depends
            // on onJump or a click followed by a return.
            activity.mAdHandler.removeCallbacksAndMessages(null);
            // A null view leaves the ad container hidden, yet the timer is still cancelled and the
            // state is still set.
            if (view != null) {
                activity.adPanel.removeAllViews();
                activity.adPanel.addView(view);
                activity.splashAd.setVisibility(View.VISIBLE);
            }
            // 2 表示广告已展示
            if (2 != getState()) {
                setState(2);
            }
        }

        @Override
        public void onClick() {
            if (target == null || target.get() == null)
                return;
            WelcomeActivity activity = target.get();
            //点击跳转 先移除所有消息，以免 倒计时结束 再次跳转
            activity.mAdHandler.removeCallbacksAndMessages(null);
            // onResume reads this flag to go home once the user comes back from the ad.
            activity.adClicked = true;
        }

        @Override
        public int getState() {
            return ref.get();
        }

        @Override
        public void setState(int state) {
            ref.set(state);
        }

    }
}
