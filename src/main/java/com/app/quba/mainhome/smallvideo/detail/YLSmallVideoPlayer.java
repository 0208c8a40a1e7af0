/*
 * Adapts the base standard video player for the small-video detail screen. It installs the
 * JZIjkMediaPlayer media interface, wires a full-area tap-to-pause layer and a start button, and
 * reports pause, play and finish events for the current MediaInfo. Playback state callbacks drive
 * the shared RedUtils timer: it starts in onStatePlaying and stops on pause, error or preparing.
 * On a non-WiFi network, starting a remote source first shows a confirmation dialog, whose confirm
 * button sets the static WIFI_TIP_DIALOG_SHOWED flag shared by all players. Callers should call
 * setDataSourceEntity before playback so each report carries the right media.
 */
package com.app.quba.mainhome.smallvideo.detail;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.app.quba.R;
import com.app.quba.mainhome.smallvideo.YLSmallVideoEventReport;
import com.app.quba.mainhome.smallvideo.detail.custommedia.JZIjkMediaPlayer;
import com.app.quba.mainhome.smallvideo.red.RedUtils;
import com.app.quba.utils.LogOut;
import com.app.quba.view.DialogUtil;
import com.draralio.sdk.entity.MediaInfo;

import net.velmenex.tv.common.lib.utils.NetworkUtils;
import net.velmenex.tv.common.lib.utils.ToastUtil;

public class YLSmallVideoPlayer extends JZVideoPlayerStandard {
    /**
     * Touch layer bound in init; a tap pauses playback when the video is playing and the network
     * is available.
     */
    private RelativeLayout rl_touch_help;
    /**
     * Start/resume button, shown while paused or while the network dialog waits for a choice, and
     * hidden by onStatePlaying.
     */
    public LinearLayout ll_start;

    /**
     * 非WiFi网络播放提示弹窗
     */
    public Dialog dialog;
    /**
     * Passed to each event report; stays null until setDataSourceEntity is called.
     */
    public MediaInfo mediaInfo;

    /**
     * Called with System.currentTimeMillis() each time onStatePlaying runs, not only on the first
     * start.
     */
    public OnVideoFirstStartPlay onVideoFirstStartPlay;

    public YLSmallVideoPlayer(Context context) {
        super(context);
    }

    public YLSmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnVideoFirstStartPlay {
        void onVideoStartPlay(long startPlayTime);
    }

    public void setOnVideoFirstStartPlay(OnVideoFirstStartPlay onVideoFirstStartPlay) {
        this.onVideoFirstStartPlay = onVideoFirstStartPlay;
    }


    @Override
    public int getLayoutId() {
        return R.layout.jz_small_video_layout;
    }

    /**
     * Loops the video: it reports the finish, sets up the same URL again in the current screen
     * mode and starts it. In fullscreen it calls onStateAutoComplete directly instead of
     * super.onAutoCompletion. The cast to String requires the current URL to be a String.
     */
    @Override
    public void onAutoCompletion() {
        thumbImageView.setVisibility(GONE);
        YLSmallVideoEventReport.reportVideoFinishEvent(mediaInfo);
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            onStateAutoComplete();
            setUp((String) getCurrentUrl(), SCREEN_WINDOW_FULLSCREEN);
        } else {
            super.onAutoCompletion();
            setUp((String) getCurrentUrl(), SCREEN_WINDOW_NORMAL);
        }
        startVideo();
    }

    /**
     * Left empty, so the base tiny-window behaviour never runs for this player.
     */
    @Override
    public void startWindowTiny() {

    }


    /**
     * Left empty, so buffer progress updates are ignored.
     */
    @Override
    public void setBufferProgress(int bufferProgress) {

    }

    @Override
    public void init(Context context) {
        super.init(context);
        try {
            // The media interface is swapped to the shared JZIjkMediaPlayer instance before any
            // view is bound. If a lookup throws, the catch below logs it and the remaining
            // listeners stay unset.
            setMediaInterface(JZIjkMediaPlayer.instance());
            rl_touch_help = (RelativeLayout) findViewById(R.id.rl_touch_help);
            ll_start = (LinearLayout) findViewById(R.id.ll_start);
            // The thumbnail keeps its natural size instead of filling the player.
            thumbImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            rl_touch_help.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing while offline. They also do nothing when the video is not
                    // playing, because resuming is handled by ll_start.
                    if (!NetworkUtils.isAvailable(getContext())) return;
                    if (isPlay()) {
                        ll_start.setVisibility(View.VISIBLE);
                        JZVideoPlayer.goOnPlayOnPause();
                        YLSmallVideoEventReport.reportClickPauseEvent(mediaInfo);
                    }
                }
            });

            ll_start.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkUtils.isAvailable(getContext())) return;
                    if (isPlay()) {
                        ll_start.setVisibility(View.VISIBLE);
                        JZVideoPlayer.goOnPlayOnPause();
                    } else {
                        ll_start.setVisibility(View.GONE);
                        // A source that starts with neither "file" nor "/" counts as remote. On a
                        // non-WiFi network it gets the confirmation dialog unless the flag is
                        // already set. showWifiDialog makes ll_start visible again, and playback
                        // then starts from the dialog's confirm button.
                        if (!JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("file") &&
                                !JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("/") &&
                                !JZUtils.isWifiConnected(getContext()) && !JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                            showWifiDialog();
                            return;
                        }
                        // A paused video resumes from its position; any other state starts fresh
                        // through startVideo.
                        if (currentState == CURRENT_STATE_PAUSE) {
                            goOnPlayOnResume();
                        } else {
                            startVideo();
                        }
                        YLSmallVideoEventReport.reportClickPlayEvent(mediaInfo, false);
                    }
                }
            });
        } catch (Exception e) {
            LogOut.debug("JiaoZiVideoPlayer", "init error:" + e.getMessage());
        }
    }


    /**
     * 开始播放视频
     */
    @Override
    public void startVideo() {
        // An open network dialog is dismissed first so it does not stay over the starting video.
        // In fullscreen the texture, audio focus, keep-screen-on flag and media manager sources
        // are set up inline, and ll_start stays visible until onStatePlaying hides it. Outside
        // fullscreen the base startVideo does the work.
        try {
            if ((dialog != null) && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                initTextureView();
                addTextureView();
                AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                JZMediaManager.setDataSource(dataSourceObjects);
                JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
                JZMediaManager.instance().positionInList = positionInList;
                onStatePreparing();
                ll_start.setVisibility(VISIBLE);
            } else {
                super.startVideo();
                ll_start.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogOut.e("JiaoZiVideoPlayer", "startVideo error:" + e.getMessage());
        }
    }


    /**
     * Fits the video by width if it is at least as wide as the view, else by height if it is at
     * least as tall, else stretches it to the view width. For a 1080x1920 view, a 720x1280 video
     * gives 1080x1920, and a 1920x1080 video gives w=1080, h=1080*1080/1920=607 after integer
     * division.
     */
    @Override
    public void onVideoSizeChanged() {
        try {
            if (JZMediaManager.textureView != null) {
                if (videoRotation != 0) {
                    JZMediaManager.textureView.setRotation(videoRotation);
                }
                int videoWidth = JZMediaManager.instance().currentVideoWidth;
                int videoHeight = JZMediaManager.instance().currentVideoHeight;
                int screenHeight = getHeight();
                int screenWidth = getWidth();

                LogOut.debug("glide", "screenHeight" + screenHeight);
                LogOut.debug("glide", "screenWidth" + screenWidth);

                int w, h;

                if (videoWidth >= screenWidth) {
                    w = screenWidth;
                    h = videoHeight * w / videoWidth;
                } else if (videoHeight >= screenHeight) {
                    h = screenHeight;
                    w = videoWidth * h / videoHeight;
                } else {
                    h = videoHeight * screenWidth / videoWidth;
                    w = screenWidth;
                }
                JZMediaManager.textureView.setVideoSize(w, h);
            }
        } catch (Exception e) {
            LogOut.e("JiaoZiVideoPlayer", "onVideoSizeChanged error:" + e.getMessage());
        }
    }


    /**
     * Counts state -1 as playing, along with CURRENT_STATE_PLAYING, so the tap handlers and the
     * dialog treat both states as pausable.
     */
    private boolean isPlay() {
        LogOut.debug("bobge", "currentState:" + currentState);
        return currentState == CURRENT_STATE_PLAYING || currentState == -1;
    }


    @Override
    public void onStatePreparingChangingUrl(int urlMapIndex, long seekToInAdvance) {
        super.onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance);
    }

    /**
     * Hides the bottom progress bar together with the controls. setAllControlsVisiblity shows it
     * again.
     */
    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        bottomProgressBar.setVisibility(GONE);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // This runs after super.onError, so the toast only appears if the base class moved the
        // state to CURRENT_STATE_ERROR; the codes it ignores show nothing.
        if (currentState == CURRENT_STATE_ERROR) {
            LogOut.e("JiaoZiVideoPlayer", "SmallVideoPlayer Error:" + what + " extra:" + extra);
            ToastUtil.shortShow(getContext(), "播放失败");
        }

    }

    /**
     * Does nothing on WiFi or once the flag is set. The dialog is built once and reused: its first
     * button only dismisses, while the second dismisses it, starts the video and sets the static
     * flag, so later remote starts in any player skip the prompt.
     */
    @Override
    public void showWifiDialog() {
        try {
            if (!JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                if (isPlay()) {
                    goOnPlayOnPause();
                }
                ll_start.setVisibility(VISIBLE);
                if (dialog == null) {
                    dialog = DialogUtil.getNetworkDialogType(getContext(),
                            this.getResources().getString(R.string.short_video_network_note),
                            getResources().getString(R.string.pause_video),
                            getResources().getString(R.string.resume_video),
                            null,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            },
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    onEvent(JZUserActionStandard.ON_CLICK_START_WIFIDIALOG);
                                    startVideo();
                                    WIFI_TIP_DIALOG_SHOWED = true;
                                }
                            }
                    );
                }
                // Repeated calls while the dialog is open return here instead of showing it again.
                if (dialog.isShowing()) {
                    return;
                }
                dialog.show();
            }
        } catch (Exception e) {
            LogOut.debug("JiaoZiVideoPlayer", "showWifiDialog error:" + e.getMessage());
        }
    }

    public void setDataSourceEntity(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    /**
     * Hides ll_start and starts the RedUtils timer on every entry to the playing state, after
     * notifying the listener.
     */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onVideoFirstStartPlay != null) {
            onVideoFirstStartPlay.onVideoStartPlay(System.currentTimeMillis());
        }
        ll_start.setVisibility(View.GONE);
        // 开启短视频倒计时
        RedUtils.getInstance().startTimer();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // 取消短视频倒计时
        RedUtils.getInstance().stopTimer();
    }

    /**
     * Stops the timer that onStatePlaying starts, so it runs during playback and halts while
     * paused.
     */
    @Override
    public void onStatePause() {
        super.onStatePause();
        RedUtils.getInstance().stopTimer();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        // 取消短视频倒计时
        RedUtils.getInstance().stopTimer();
    }

    /**
     * Forces the bottom progress bar visible whatever bottomProg asks for; dissmissControlView
     * hides it again.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingProg, int thumbImg, int bottomProg, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingProg, thumbImg, bottomProg, retryLayout);
        bottomProgressBar.setVisibility(VISIBLE);
    }

}
