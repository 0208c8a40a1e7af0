/*
 * Hosts a video player inside a RelativeLayout. It inflates a layout with a player container and a
 * controller area, then wires a view controller and a reporter, chosen by a style code, into a
 * PlayerController. Playback starts from play or playShortVideo. These validate the MediaInfo,
 * obtain a bitrate list from the network or (short videos only) from PlayUrlCache, and hand a
 * PlayData to playData. playData releases the controller, sets the source, builds a fresh media
 * player and a new TextureView. Once that texture becomes available, the controller is prepared
 * and the player gets a Surface. InnerCallback turns controller events into fullscreen switches,
 * resizing, replay or related-video hand-off. The isDestroyed flag, set by release and cleared by
 * the next valid play request, makes late network results and surface callbacks do nothing.
 */
package com.draralio.sdk.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.draralio.sdk.common.util.FFCheck;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.PlayUrlList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.controller.IPlayerController;
import com.draralio.sdk.player.controller.PlayerController;
import com.draralio.sdk.player.core.IMediaPlayer;
import com.draralio.sdk.player.core.PlayerFactory;
import com.draralio.sdk.player.core.PlayerRequest;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.player.message.IMessageController;
import com.draralio.sdk.player.report.FullPlayerReporter;
import com.draralio.sdk.player.report.NormalPlayerReporter;
import com.draralio.sdk.player.report.PlayerReporter;
import com.draralio.sdk.player.utils.PlayUrlCache;
import com.draralio.sdk.player.utils.Utils;
import com.draralio.sdk.player.views.FullViewController;
import com.draralio.sdk.player.views.IViewController;
import com.draralio.sdk.player.views.NormalViewController;
import com.draralio.sdk.player.views.SmallViewController;
import com.draralio.sdk.report.YLReport;

import java.util.UUID;

/**
 * Desc: 播放器
 * -------
 * 播放器核心类
 */
public class PlayerView extends RelativeLayout implements TextureView.SurfaceTextureListener {

    public static final String TAG = PlayerView.class.getSimpleName();

    /**
     * Used for inflation and for scanForActivity, which walks it to the hosting Activity for the
     * fullscreen, orientation and window-flag changes.
     */
    private final Context mContext;

    /**
     * Replaced by initTexture on every playData; onSizeChange resizes it through its layout
     * params.
     */
    private LTextureView mTexture;
    private View mRootView;
    /**
     * mPlayerContainer holds only the current TextureView, since resetSurfaceView empties it;
     * mControllerView is handed to the view controller's init.
     */
    private ViewGroup mPlayerContainer, mControllerView;
    /**
     * Style code read by getControllerStyle and getPlayerReporter; it stays 0 (normal) until
     * setControllerStyle changes it.
     */
    private int mPlayerStyle;

    /**
     * The first SurfaceTexture delivered after a reset. Null means the next availability callback
     * is the first one and must prepare the controller. Non-null makes onSurfaceTextureDestroyed
     * return false and makes later availability callbacks put this texture back onto the view.
     */
    private SurfaceTexture mSavedSurfaceTexture;
    /**
     * Wraps mSavedSurfaceTexture and is given to mPlayer; resetSurfaceView and each new first
     * texture release the previous one.
     */
    private Surface mSurface;
    private IPlayerController mPlayerController;
    private IViewController mViewController;
    /**
     * Replaced on each playData by initPlayer, which releases the previous instance first.
     */
    private IMediaPlayer mPlayer;
    /**
     * Set by playData even when null (failed lookup). playShortVideo reuses it when reporting is
     * skipped, and the fullscreen switches read its video size.
     */
    private PlayData mLastPlayData;//播放目标视频（即上一个video)

    private IBusiness.RelateListener mRelateListener;
    /**
     * Kept so that event 402 can request and play the same media again.
     */
    private MediaInfo mLastMediaInfo;

    //View销毁，阻断View的操作
    private boolean isDestroyed;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the controller must exist before initViewControllers hands it a view
     * controller, and the layout must be inflated first because the view controller is initialised
     * with mControllerView from it.
     */
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initController();
        initViews();
        initViewControllers();
    }

    /**
     * Links player and controller both ways: the controller drives the player, and the player
     * reports back to the controller as its callback. Runs before initTexture so mPlayer exists
     * when the surface callback calls setSurface.
     */
    private void initPlayer() {
        if (mPlayer != null) mPlayer.release();
        mPlayer = PlayerFactory.createPlayer(2);
        mPlayerController.setPlayer(mPlayer);
        mPlayer.setPlayerCallback(mPlayerController);
    }

    /**
     * The first call creates the controller and registers InnerCallback. Later calls (event 402)
     * only reset it and add no further callback, so InnerCallback stays registered once.
     */
    private void initController() {
        final InnerCallback innerCallback = new InnerCallback();

        if (mPlayerController == null) {
            mPlayerController = new PlayerController(getContext());
            mPlayerController.addUserCallback(innerCallback);
        } else {
            mPlayerController.reset();
        }
    }

    /**
     * Guarded by mRootView, so inflation happens at most once. Inflating with attachToRoot false
     * and clearing children first leaves mRootView as this view's only child.
     */
    private void initViews() {
        if (mRootView != null) return;
        //load player layout
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.yl_layout_player, this, false);

        //location all of the childs
        mPlayerContainer = (ViewGroup) mRootView.findViewById(R.id.yl_player_container);
        mControllerView = (ViewGroup) mRootView.findViewById(R.id.yl_view_controller);

        //add root view to the PlayerView
        removeAllViews();
        addView(mRootView);
    }

    /**
     * Clearing mSavedSurfaceTexture makes the next onSurfaceTextureAvailable treat its texture as
     * new and prepare the controller. Emptying the container detaches the old TextureView.
     */
    private void resetSurfaceView() {
        mSavedSurfaceTexture = null;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mPlayerContainer.removeAllViews();
    }

    //init SurfaceTexture
    private void initTexture() {
        // Resetting first leaves the new texture as the container's only child and drops the
        // previous Surface.
        resetSurfaceView();

        //init TextureView
        mTexture = new LTextureView(mContext);
        // Preparation waits for onSurfaceTextureAvailable, which fires only after the view is
        // attached and its texture exists.
        mTexture.setSurfaceTextureListener(PlayerView.this);

        mPlayerContainer.addView(mTexture);
    }

    //init viewcontroller and reporter, set status
    private void initViewControllers() {
        //获取播放器模式及统计
        mViewController = getControllerStyle();
        // Builds a view controller for mPlayerStyle and gives it mControllerView. It then wires
        // the view controller and reporter into the controller before controller.init, and passes
        // the controller's message controller back. Runs from the constructor, setControllerStyle
        // and event 402.
        mViewController.init(mControllerView);

        PlayerReporter playerReporter = getPlayerReporter();

        mPlayerController.setViewController(mViewController);
        mPlayerController.setPlayerReporter(playerReporter);
        mPlayerController.init();

        //init MessageController
        IMessageController messageController = mPlayerController.getMessageController();
        mViewController.setMessageController(messageController);

        // Each call builds a new view controller instance, so the stored relate listener has to be
        // applied again.
        initViewControllerListener();
    }

    //set relateVideo callback
    private void initViewControllerListener() {

        if (mRelateListener != null) {
            mViewController.setRelateListener(mRelateListener);
        }
    }

    //获取播放器样式(通过styleCode设置ViewController)
    //0: normal, 1: fullscreen, 3: small, 4: small with title
    private IViewController getControllerStyle() {
        IViewController controller = null;

        switch (mPlayerStyle) {
            case 0:
                controller = new NormalViewController();
                break;
            case 1:
                controller = new FullViewController();
                break;
            case 3:
                controller = new SmallViewController();
                break;

            // Same small controller as code 3, but with the title shown.
            case 4:
                SmallViewController viewController = new SmallViewController();
                viewController.setShowTitle(true);
                controller = viewController;
                break;
        }

        return controller;
    }

    //get reporter
    private PlayerReporter getPlayerReporter() {

        // Only style 1 gets FullPlayerReporter; every other code, including 3 and 4, gets
        // NormalPlayerReporter.
        return mPlayerStyle != 1 ? new NormalPlayerReporter() :
                new FullPlayerReporter();
    }

    //======================================================
    /*                     nav methods
     ======================================================*/

    // 设置UI样式 (ViewController)
    public void setControllerStyle(int code) {
        // Stores the code and rebuilds the view controller and reporter at once through
        // initViewControllers.
        mPlayerStyle = code;
        initViewControllers();
    }

    /*视频播放（RV模式）*/
    public void play(final MediaInfo info) {
        // Invalid info only logs and leaves isDestroyed unchanged. A valid request clears it, so
        // this request's result is not dropped by playData.
        if (info == null || TextUtils.isEmpty(info.getVideo_id())) {
            FSLogcat.e(TAG, "play info illegal");
            return;
        } else {
            isDestroyed = false;
        }

        mLastMediaInfo = info;

        // One random id is shared by the click report and the PlayData, tying the report to this
        // playback.
        final String taskId = UUID.randomUUID().toString();

        YLReport.instance().reportVideoClick(info, taskId);

        //获取播放地址并播放
        long ts = System.currentTimeMillis();
        // Derived by FFCheck from the same timestamp, and sent with it on the URL request.
        String ss = FFCheck.ss(ts);

        PlayerRequest.instance().getPlayUrl(ts, ss, info.getVideo_id(),
                new NSubscriber<PlayUrlList>() {
                    // A failed request still calls playData(null), so the controller receives a
                    // null source and a new player and texture are still built.
                    @Override
                    public void onError(Throwable e) {
                        //网络错误,未查询到数据
                        playData(null);
                    }

                    @Override
                    public void onNext(PlayUrlList result) {
                        super.onNext(result);

                        // A missing or empty bitrate list is handled exactly like a network error.
                        if (result == null || result.getBitrates() == null || result.getBitrates().size() <= 0) {
                            playData(null);
                        } else {
                            // Built from the final info captured by this callback, not from
                            // mLastMediaInfo, which a later play call may already have replaced.
                            PlayData data = new PlayData(info.getVideo_id());
                            data.setPlayList(result.getBitrates());
                            data.setTaskId(taskId);
                            data.setTitle(info.getTitle());
                            data.setPrid(info.getPrid());

                            playData(data);
                        }
                    }
                });
    }

    /*视频播放（免详情页模式）需设置 setRelateListener*/
    public void playShortVideo(final MediaInfo info, boolean ignoreRedport) {
        // Same validation and isDestroyed handling as play.
        if (info == null || TextUtils.isEmpty(info.getVideo_id())) {
            FSLogcat.e(TAG, "play info illegal");
            return;
        } else {
            isDestroyed = false;
        }

        mLastMediaInfo = info;

        // With ignoreRedport and a previous PlayData, it replays that data marked to skip
        // reporting. It resets the controller and skips both the click report and the URL lookup.
        // The info passed in only updates mLastMediaInfo; the video replayed is whatever
        // mLastPlayData holds.
        if (ignoreRedport && mLastPlayData != null) {//无需重复统计并且上一个视频不为null
            mLastPlayData.setIgnoreReport(ignoreRedport);

            mPlayerController.reset();
            playData(mLastPlayData);
            return;
        }

        final String taskId = UUID.randomUUID().toString();

        YLReport.instance().reportVideoClick(info, taskId);

        //优先使用缓存的播放地址
        PlayUrlList cache = PlayUrlCache.getInstance().get(info.getVideo_id());

        if (cache != null && cache.getBitrates() != null && cache.getBitrates().size() > 0) {
            PlayData data = new PlayData(info.getVideo_id());
            data.setPlayList(cache.getBitrates());
            data.setTaskId(taskId);
            data.setTitle(info.getTitle());
            data.setPrid(info.getPrid());

            playData(data);
        } else {
            long ts = System.currentTimeMillis();
            String ss = FFCheck.ss(ts);

            //获取播放地址并播放
            PlayerRequest.instance().getPlayUrl(ts, ss, info.getVideo_id(),
                    new NSubscriber<PlayUrlList>() {
                        @Override
                        public void onError(Throwable e) {
                            playData(null);
                        }

                        @Override
                        public void onNext(PlayUrlList result) {
                            super.onNext(result);

                            if (result == null || result.getBitrates() == null || result.getBitrates().size() <= 0) {
                                playData(null);
                            } else {
                                PlayData data = new PlayData(info.getVideo_id());
                                data.setPlayList(result.getBitrates());
                                data.setTaskId(taskId);
                                data.setTitle(info.getTitle());
                                data.setPrid(info.getPrid());

                                playData(data);

                                // Only successful non-empty results are cached, and only after
                                // playData has run for them.
                                PlayUrlCache.getInstance().put(info.getVideo_id(), result);
                            }
                        }
                    });
        }
    }

    //播放结果
    private void playData(final PlayData play) {
        // Returns early after release, so late network callbacks cannot restart playback. The
        // controller is released before the new source is set, and initPlayer runs before
        // initTexture so the surface callback finds the new player.
        if (isDestroyed) return;

        mLastPlayData = play;

        mPlayerController.release();
        mPlayerController.setSource(play);

        initPlayer();
        initTexture();
    }

    //播放器恢复
    public void resume() {
        if (mPlayerController != null) {
            mPlayerController.resume();
        }
    }

    //播放器暂停
    public void pause() {
        if (mPlayerController != null) {
            mPlayerController.pause();
        }
    }

    //播放器停止
    public void release() {
        // isDestroyed is set first, so pending network results and surface callbacks are ignored.
        // Clearing mRelateListener means setRelateListener must be called again before related
        // videos can be handed off.
        isDestroyed = true;

        if (mPlayerController != null) {
            mPlayerController.release();
        }

        resetSurfaceView();

        if (mPlayer != null) mPlayer.release();

        mRelateListener = null;
    }

    //返回播放器状态
    public boolean isPlaying() {
        // False when no player has been created yet.
        return mPlayer != null && mPlayer.isPlaying();
    }

    // 处理Back键
    public boolean canBack() {
        // Inverts the controller's answer: true means the host may handle the back key itself.
        if (mPlayerController != null) {
            //Back键被控制器消费时返回false
            return !mPlayerController.onBackBtnPress();
        }

        return true;
    }

    //设置用户回调
    public void setUserCallback(UserCallback callback) {
        // Added alongside InnerCallback, which the constructor registered first.
        if (mPlayerController != null) {
            mPlayerController.addUserCallback(callback);
        }
    }

    /**
     * 设置显示移动网络播放弹框的策略
     *
     * @param strategy 策略
     */
    public void setShowMobileStrategy(ShowMobileStrategy strategy) {
        if (mPlayerController != null) {
            mPlayerController.setShowMobileStrategy(strategy);
        }
    }
    //======================================================
    /*                    UI impl
     ======================================================*/

    private Activity scanForActivity(Context cont) {
        // Follows the ContextWrapper chain through getBaseContext until it reaches an Activity. It
        // returns null when the chain ends without one, for example with an application context.
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }

    public ViewGroup getContentView() {
        // The Activity's android.R.id.content FrameLayout, which hosts mRootView while in
        // fullscreen.
        return (ViewGroup) scanForActivity(mContext).findViewById(android.R.id.content);
    }

    private void onFullScreen() {
        // Sets immersive flags, a black background, a hidden status bar and sensor landscape, then
        // moves mRootView from this view into the content view with MATCH_PARENT FrameLayout
        // params.
        mPlayerContainer.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE |
                SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN |
                SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        mRootView.setBackgroundColor(Color.BLACK);
        showStatusBar(false);
        scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Removing the view from both possible parents first keeps addView from throwing because
        // the child still has a parent.
        removeView(mRootView);
        ViewGroup vp = getContentView();
        vp.removeView(mRootView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vp.addView(mRootView, params);

        // Resizing is posted so it runs after the move, once mRootView has its new width and
        // height; a failed lookup leaves no mLastPlayData and so no video size to fit.
        post(new Runnable() {
            @Override
            public void run() {
                if (mLastPlayData != null) onSizeChange(mLastPlayData.getVideoWidth(), mLastPlayData.getVideoHeight());
            }
        });
    }

    private void exitFullScreen() {
        // Reverses onFullScreen: low-profile UI, status bar shown, portrait orientation, and
        // mRootView moved back from the content view into this view.
        mPlayerContainer.setSystemUiVisibility(SYSTEM_UI_FLAG_LOW_PROFILE);
        showStatusBar(true);
        scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getContentView().removeView(mRootView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeView(mRootView);
        addView(mRootView, params);

        // Posted so the resize runs after the move, once mRootView has its new size.
        post(new Runnable() {
            @Override
            public void run() {
                if (mLastPlayData != null) onSizeChange(mLastPlayData.getVideoWidth(), mLastPlayData.getVideoHeight());
            }
        });
    }

    private void showStatusBar(boolean show) {
        // Toggles FLAG_FULLSCREEN through the window attributes, together with
        // FLAG_LAYOUT_NO_LIMITS.
        if (show) {
            WindowManager.LayoutParams attrs = scanForActivity(mContext).getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            scanForActivity(mContext).getWindow().setAttributes(attrs);
            scanForActivity(mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = scanForActivity(mContext).getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            scanForActivity(mContext).getWindow().setAttributes(attrs);
            scanForActivity(mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    //======================================================
    /*                   TextureView impl
     ======================================================*/

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Ignored after release.
        if (isDestroyed) return;

        // First texture since the last reset: prepare the controller, wrap the texture in a
        // Surface and give it to the player.
        if (mSavedSurfaceTexture == null) {
            mPlayerController.prepare();
            mSavedSurfaceTexture = surfaceTexture;

            if (mSavedSurfaceTexture != null) {

                if (mSurface != null) mSurface.release();
                mSurface = new Surface(mSavedSurfaceTexture);
                mPlayer.setSurface(mSurface);
            }
        } else {
            // A texture is already saved, so it is put back onto the view, which then shows the
            // texture the player's Surface draws into.
            mTexture.setSurfaceTexture(mSavedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false while a texture is saved tells the TextureView not to release it,
        // keeping it for reattachment. After resetSurfaceView it returns true and the view
        // releases its texture.
        return mSavedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    //======================================================
    //                    Inner Class
    //======================================================

    //action: 6,101:exitFullScreen, 10:videoSize, 100:fullScreen, 402:replay, 403:playRelative
    private class InnerCallback implements UserCallback {

        /**
         * Handles actions 6/101 exit fullscreen, 10 video size, 100 fullscreen, 402 replay and 403
         * related video. Any other action is ignored.
         */
        @Override
        public boolean event(int action, PlayData play, int arg) {
            switch (action) {
                case 6:
                    exitFullScreen();
                    break;
                case 10:
                    // The size comes from the PlayData passed with the event.
                    onSizeChange(play.getVideoWidth(), play.getVideoHeight());
                    break;
                case 100:
                    onFullScreen();
                    break;
                case 101:
                    exitFullScreen();
                    break;
                case 402:
                    // initController only resets the existing controller and initViews does
                    // nothing because mRootView exists. initViewControllers builds a new view
                    // controller, then play requests the URL for mLastMediaInfo again.
                    initController();
                    initViews();
                    initViewControllers();
                    play(mLastMediaInfo);
                    break;
                case 403:
                    // Hands the PlayData to the relate listener; does nothing when none is set,
                    // for example after release.
                    if (mRelateListener != null) {
                        mRelateListener.play(play);
                    }
                    break;
            }

            // Every action returns false.
            return false;
        }
    }

    private void onSizeChange(int width, int height) {
        // A zero width or height from the video is skipped and leaves the current size unchanged.
        if (width == 0 || height == 0) return;

        //设置宽高比
        int vrWidth = mRootView.getWidth();
        int vrHeight = mRootView.getHeight();

        // Utils.getFinalSize takes the video size and mRootView's current size and returns the
        // texture's width and height as a two-element array.
        final int[] wh = Utils.getFinalSize(width, height, vrWidth, vrHeight);

        RelativeLayout.LayoutParams lp = (LayoutParams) mTexture.getLayoutParams();
        lp.width = wh[0];
        lp.height = wh[1];
        mTexture.setLayoutParams(lp);
    }

    /**
     * 关联信息
     *
     * @param relateListener 关联信息显示Listener
     */
    public void setRelateListener(IBusiness.RelateListener relateListener) {
        // Stored so initViewControllers can reapply it to every new view controller, and pushed to
        // the current one at once.
        this.mRelateListener = relateListener;

        if (mViewController != null) {
            mViewController.setRelateListener(relateListener);
        }
    }
}
