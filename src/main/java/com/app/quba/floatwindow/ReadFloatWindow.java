/*
 * A draggable floating ball that sits in its own window, shown through WindowManager. It inflates
 * a round progress layout with the host context's resources and follows the finger while dragged.
 * On touch up it either treats the gesture as a tap, handing it to a listener or to a content
 * provider call, or slides the window to the nearer screen edge with a timed animation. Position
 * lives in the LayoutParams given through setParams, and each move copies it into the static x_pos
 * and y_pos. A finished slide and a configuration change also send the position to the provider,
 * and touches are swallowed while a slide runs.
 */
package com.app.quba.floatwindow;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.app.quba.R;
import com.app.quba.provider.ApkContentProvider;
import com.app.quba.provider.ContentResolverCompat;
import com.app.quba.utils.ResourceRepairer;
import com.app.quba.utils.StringUtil;
import com.app.quba.view.RoundProgressView;

import net.velmenex.tv.common.lib.utils.LogUtils;

public class ReadFloatWindow extends FrameLayout {

    private static final String TAG = "ReadFloatWindow";
    private View floatView = null;

    /**
     * True from anchorToSide until the last animation frame; onTouchEvent consumes and ignores
     * every event meanwhile, so a drag cannot fight the running slide.
     */
    private boolean isAnchoring = false;
    private WindowManager windowManager = null;

    private WindowManager.LayoutParams mParams = null;

    private Context mHostContext;

    private Activity mPluginContext;

    /**
     * Touch offset inside the view at ACTION_DOWN; subtracting it from the raw screen point keeps
     * the same spot of the ball under the finger while dragging.
     */
    private float xInView;

    private float yInView;

    private float xInScreen;

    private float yInScreen;

    /**
     * Raw screen point of ACTION_DOWN, compared with the last raw point at ACTION_UP to tell a tap
     * from a drag.
     */
    private float yDownInScreen;

    private float xDownInScreen;

    /**
     * Display height read once in initView; onConfigurationChanged and anchorToSide read fresh
     * sizes into locals of the same name instead.
     */
    private int screenHeight = 0;

    private boolean isVideoActivity = false;

    // 是否由信息流点击打开
    private boolean is_feed_click = false;

    /**
     * Last window position, static and so shared across instances; -1 until set by markPosition, a
     * drag, a slide or a configuration change.
     */
    public static int x_pos = -1;

    public static int y_pos = -1;

    /**
     * Put into the provider bundle on a tap when no listener is set; when StringUtil.isNotEmpty
     * rejects it, such a tap does nothing.
     */
    private String isRedPacketGame;

    public ReadFloatWindow(Context context) {
        super(context);
    }

    /**
     * Fields are assigned before initView because it reads mHostContext and isVideoActivity.
     */
    public ReadFloatWindow(Context context, Activity activity, boolean isVideoActivity,
                           boolean is_from_feed_click, String isHostRedPacketGame) {
        super(context);
        mHostContext = context;
        mPluginContext = activity;
        this.isVideoActivity = isVideoActivity;
        this.is_feed_click = is_from_feed_click;
        this.isRedPacketGame = isHostRedPacketGame;
        initView();
    }

    public static void markPosition(int x, int y) {
        x_pos = x;
        y_pos = y;
    }

    public void release() {
        mPluginContext = null;
    }

    public void setIsShowing(boolean isShowing) {
    }

    /**
     * When set, receives every tap in place of the provider call.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(View view);
    }

    public boolean isShowing() {
        return true;
    }

    private void initView() {

        ResourceRepairer.RepairAsset(mHostContext);
        Object preloadDrawables = null;

        // The preloaded drawables are saved before inflating with the host resources and restored
        // in finally, even if inflation throws. An exception goes on to the caller, so no window
        // is built without its view.
        try {
            preloadDrawables = ResourceRepairer.saveSPreloadedDrawables(mHostContext.getResources());

            // This window manager is reused by every later position update.
            windowManager = (WindowManager) mHostContext.getSystemService(Context.WINDOW_SERVICE);
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            floatView = LayoutInflater.from(mHostContext).inflate(mHostContext.getResources()
                    .getLayout(R.layout.read_time_window_layout), null);
            RoundProgressView roundProgressView = (RoundProgressView) floatView.findViewById(R.id.roundProgress);
            // 设置进度外层边线颜色(视频页面：FF5646 其他：9A90EE)
            if (roundProgressView != null) {
                if (isVideoActivity) {
                    roundProgressView.setOutsideColor(Color.parseColor("#FF5646"));
                } else {
                    roundProgressView.setOutsideColor(Color.parseColor("#9A90EE"));
                }
            }

            resolver = mHostContext.getContentResolver();
            addView(floatView);

        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        } finally {
            if (preloadDrawables != null) {
                ResourceRepairer.restoreSPreloadedDrawables(mHostContext.getResources(), preloadDrawables);
            }
        }
    }

    /**
     * anchorToSide, the slide animation and onConfigurationChanged read mParams with no null
     * check, so it must be set before the first touch up or configuration change.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    private ContentResolver resolver;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("quba", "onTouchEvent  isAnchoring=" + isAnchoring);
        if (isAnchoring) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                // Reset to the down point so a tap with no MOVE events gives zero distance at
                // ACTION_UP.
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                // 手指移动的时候更新小悬浮球的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，按下和抬起位置的差值都在触摸阈值内，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(yDownInScreen - yInScreen) <= ViewConfiguration.get(getContext())
                        .getScaledTouchSlop()) {
                    if (onClickListener == null) {
                        // Asks the host provider to run its open method, passing isRedPacketGame
                        // in the bundle.
                        if (StringUtil.isNotEmpty(isRedPacketGame)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("isRedPacketGame", isRedPacketGame);
                            ContentResolverCompat.call(mHostContext.getContentResolver(),
                                    Uri.parse(ApkContentProvider.PROVIDER_URI), "method_open_x5_income_activty", null, bundle);
                        }
                    } else {
                        onClickListener.onClick(ReadFloatWindow.this);
                    }
                } else {
                    // 否则吸附到屏幕侧边
                    anchorToSide();
                }
                break;
            default:
                break;
        }
        // Always true, so the window keeps receiving the whole gesture.
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.d(TAG, "onConfigurationChanged mParams.x:" + mParams.x);
        LogUtils.d(TAG, "onConfigurationChanged mParams.y:" + mParams.y);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // The dividing line is half the display width in portrait and half the display height in
        // landscape.
        int middleScreen = screenWidth / 2;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            middleScreen = screenHeight / 2;
        }
        LogUtils.d(TAG, "onConfigurationChanged screenMiddleX:" + middleScreen);
        // Rescales the saved y by height over width, multiplying before the integer division;
        // y_pos 800 on a 1920x1080 landscape display gives 800*1080/1920 = 450.
        int nowHeight = y_pos * screenHeight / screenWidth;
        LogUtils.d(TAG, "onConfigurationChanged screenWidth:" + screenWidth + "screenHeight:" + screenHeight + "nowHeight:" + nowHeight);

        //处理横屏时，悬浮球吸附默认到左右边
        if (mParams.x < middleScreen) {
            mParams.x = (0);
            mParams.y = (nowHeight);
        } else {
            mParams.x = (screenWidth);
            mParams.y = (nowHeight);
        }
        //处理屏幕不同时，悬浮球位置是否合适
        if (mParams.y >= screenHeight) {
            mParams.y = (screenHeight - dp2px(mHostContext, 200));
        }


        // The static copy and the provider call carry the new position before the window layout
        // itself is updated.
        x_pos = mParams.x;
        y_pos = mParams.y;
        LogUtils.d("anchorToSide called end x_pos", "" + x_pos);
        LogUtils.d("anchorToSide called end y_pos", "" + y_pos);
        Bundle bundle = new Bundle();
        bundle.putInt("x_pos", x_pos);
        bundle.putInt("y_pos", y_pos);
        ContentResolverCompat.call(mHostContext.getContentResolver(), Uri.parse(ApkContentProvider.PROVIDER_URI),
                "method_update_read_float_position", null, bundle);

        LogUtils.d(TAG, "onConfigurationChanged mParams.x1:" + mParams.x);
        LogUtils.d(TAG, "onConfigurationChanged mParams.y1:" + mParams.y);
        LogUtils.d(TAG, "onConfigurationChanged");

        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 动画滑移到侧边
     */
    public void anchorToSide() {
        LogUtils.d(TAG, "anchorToSide called");
        isAnchoring = true;
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int XDistance = 0, YDistance = 0;

        // Center x of the window; the first two branches both move it to x=0 and the last two both
        // move it to the right edge with its full width on screen.
        int mViewCenterScreenX = mParams.x + getWidth() / 2;

        //水平方向吸附到较近的一侧
        if (mViewCenterScreenX <= getWidth() / 2) {
            XDistance = -mParams.x;
        } else if (mViewCenterScreenX <= screenWidth / 2) {
            XDistance = -mParams.x;
        } else if (mViewCenterScreenX >= screenWidth - getWidth() / 2) {
            XDistance = screenWidth - mParams.x - getWidth();
        } else {
            XDistance = screenWidth - mParams.x - getWidth();
        }
        //视图边缘超出屏幕高度
        if (mParams.y < 0) {
            YDistance = -mParams.y;
        } else if (mParams.y + getHeight() >= screenHeight) {
            YDistance = screenHeight - mParams.y - getHeight();
        } else {
            YDistance = 0;
        }
        // Duration scales with the larger move, 600 ms per full width or 900 ms per full height;
        // XDistance -540 on a 1080 px wide screen gives -300, taken as 300 ms. A zero move gives 0
        // ms, so the runnable goes straight to its final branch.
        int time = Math.abs(XDistance) > Math.abs(YDistance) ? (int) ((float) XDistance / (float) screenWidth * 600f)
                : (int) ((float) YDistance / (float) screenHeight * 900f);
        // Posted to this view's message queue, so every frame runs on the UI thread.
        post(new AnchorAnimRunnable(Math.abs(time), XDistance, YDistance, System.currentTimeMillis()));
    }

    /**
     * The start point is captured in the constructor so every frame interpolates from the same
     * origin while mParams keeps changing.
     */
    private class AnchorAnimRunnable implements Runnable {

        private int animTime;
        private long currentStartTime;
        private int XDistance;
        private int YDistance;
        private Interpolator interpolator;

        private int startX;
        private int startY;


        public AnchorAnimRunnable(int animTime, int XDistance, int YDistance, long currentStartTime) {
            this.animTime = animTime;
            this.currentStartTime = currentStartTime;
            interpolator = new AccelerateDecelerateInterpolator();
            this.XDistance = XDistance;
            this.YDistance = YDistance;

            startX = mParams.x;
            startY = mParams.y;
        }

        @Override
        public void run() {
            // Each frame puts the window at the start position plus the interpolated share of the
            // distance. Frames repeat about every 16 ms until animTime has elapsed; the last run
            // then puts the window at the exact end point.
            if (System.currentTimeMillis() < currentStartTime + animTime) {
                // Fraction of elapsed time, eased by AccelerateDecelerateInterpolator for a slow
                // start, fast middle and slow end.
                float partion = interpolator.getInterpolation((float) (System.currentTimeMillis() - currentStartTime)
                        / (float) animTime);

                int XMove = (int) (XDistance * partion);
                int YMove = (int) (YDistance * partion);
                mParams.x = startX + XMove;
                mParams.y = startY + YMove;
                x_pos = mParams.x;
                y_pos = mParams.y;
                windowManager.updateViewLayout(ReadFloatWindow.this, mParams);
                // Re-posts itself; isAnchoring stays true until the final branch runs.
                postDelayed(this, 16);
            } else {
                // Clears the flag, then places the window exactly at start plus distance, which
                // the truncated per-frame moves may not reach, and reports that final position to
                // the provider.
                isAnchoring = false;
                mParams.x = startX + XDistance;
                mParams.y = startY + YDistance;
                x_pos = mParams.x;
                y_pos = mParams.y;
                windowManager.updateViewLayout(ReadFloatWindow.this, mParams);
                LogUtils.d("anchorToSide called end x_pos", "" + x_pos);
                LogUtils.d("anchorToSide called end y_pos", "" + y_pos);
                Bundle bundle = new Bundle();
                bundle.putInt("x_pos", x_pos);
                bundle.putInt("y_pos", y_pos);
                ContentResolverCompat.call(mHostContext.getContentResolver(), Uri.parse(ApkContentProvider.PROVIDER_URI),
                        "method_update_read_float_position", null, bundle);
            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /***
     * 更新view的位置
     *
     */
    private void updateViewPosition() {
        if (mParams == null) {
            return;
        }
        // Window top-left is the finger's screen point minus its offset in the view; a finger at
        // (500,900) with offset (40,30) puts the window at (460,870).
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        x_pos = mParams.x;
        y_pos = mParams.y;
        windowManager.updateViewLayout(ReadFloatWindow.this, mParams);//刷新显示
    }

    /**
     * 根据手机分辨率从dp转成px
     */
    private int dp2px(Context con, float dp) {
        final float scale = con.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 200 dp at density 3 gives 600.5, cast to 600.
        return (int) (dp * scale + 0.5f);
    }
}
