/*
 * Runs one media playback session by preparing an IMediaPlayer from the first play-list entry of a
 * PlayData. It turns player callbacks into numbered states, and each state is pushed to the
 * IViewController and to every registered UserCallback. UI input arrives as numeric ids through
 * the MessageController built in init(), which hands them to receive(). A network observer pauses
 * playback on a mobile network unless mobile data was allowed, and starts or re-prepares it on
 * Wi-Fi. Buffering and played-time ticks go to the optional PlayerReporter. setViewController()
 * must come before init(), because setState uses the view controller without a null check;
 * setPlayer() must come before prepare() is called with data.
 */
package com.draralio.sdk.player.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.draralio.sdk.common.BaseApp;
import com.draralio.sdk.common.util.FSDevice;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.net.observer.FSNetMonitor;
import com.draralio.sdk.net.observer.FSNetObserver;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.ShowMobileStrategy;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.core.IMediaPlayer;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.player.message.IMessageController;
import com.draralio.sdk.player.message.MessageController;
import com.draralio.sdk.player.message.MessageDealer;
import com.draralio.sdk.player.report.PlayerReporter;
import com.draralio.sdk.player.views.IViewController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 播放器业务逻辑类
 */
public class PlayerController implements IPlayerController {
    private String TAG = PlayerController.class.getSimpleName();
    /**
     * Ticks from the timer are held back until the polled position is at least 10,000 ms past
     * mLastReportPos.
     */
    private static final int MIN_PLAYTM_INTERVAL = 10_000;       // 上报播放时间间隔范围，小于10s合并
    /**
     * A tick whose span exceeds 20,000 ms is dropped, but mLastReportPos still moves to its end.
     */
    private static final int MAX_PLAYTM_INTERVAL = 20_000;
    /**
     * Period in ms of the main-thread timer that polls the position and refreshes the view.
     */
    private static final int TIME_INTERVAL = 300;

    private final Context mContext;
    private MessageController mMessageController;
    /**
     * mTimerHandler is rebuilt on each sendTimerMessage; mDismissHandler is built once and only
     * schedules hiding of the controls.
     */
    private Handler mTimerHandler, mDismissHandler;
    private IViewController mViewController;
    private IMediaPlayer mPlayer;
    private PlayerReporter mPlayerReporter;
    private ShowMobileStrategy mMobileStrategy;
    private PlayData mPlayData;
    private PowerManager.WakeLock mWakeLock;
    private FSNetObserver mNetObserver;
    private List<UserCallback> mUserCallbacks;

    /**
     * Holds the last value passed to setState; reset() and resetState() set it to 0 directly,
     * without telling the view or the callbacks.
     */
    private int mCurrentPlayerState;
    private boolean isPlayComplete, isManualPause, mIsPrepared, mAllowUserMobileData;
    /**
     * Positions are player positions in ms; mLastReportPos is where the next played-time tick
     * begins.
     */
    private long mCurrentPosition, mSeekBeginPos, mLastReportPos, mSeekEndTime;
    private int mBufferPercent;
    /**
     * Starts at 101 and is switched between 101 and 100 by onSmall and onFull.
     */
    private int mLayoutState = 101;
    private int mTargetLayoutState;
    // seek后出现1s以内缓冲为seek导致的卡顿，在1s以内的播放卡顿不上报
    private boolean mIsSeekCauseStuck;

    public PlayerController(Context context) {
        // Only the application context is kept, and it is used for system services and network
        // checks.
        mContext = context.getApplicationContext();
        mDismissHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init() {
        setState(0);

        // The mobile-data permission is read once here; nothing else in this class changes it.
        mAllowUserMobileData = Preference.instance().getBoolean(Item.PREF_USE_MOBILE);
        mMessageController = new MessageController();
        // Both dealer overloads funnel into receive(), and a message without a payload arrives
        // with null.
        mMessageController.setDealer(new MessageDealer() {
            @Override
            public void deal(int what) {
                receive(what, null);
            }

            @Override
            public void deal(int what, Serializable serializable) {
                receive(what, serializable);
            }
        });
        initListener();
    }

    private void initListener() {
        // Removing an earlier observer keeps a repeated init() from leaving two observers
        // registered.
        if (mNetObserver != null) {
            FSNetMonitor.getInstance().delObserver(mNetObserver);
        }
        mNetObserver = new FSNetObserver() {
            @Override
            public void notify(FSNetObserver.NetAction action) {
                // With no data, a controller that has already left state 0 asks the host for a
                // replay, and the network checks below are left to that replay.
                if (mPlayData == null) {
                    if (mCurrentPlayerState == 0) return;
                    onReplay();
                    return;
                }
                // 未允许使用移动网络、未播放完成且当前为移动网络
                if (!mAllowUserMobileData && !isPlayComplete && action.isAvailable() && !action.isWifi()) {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        pause();
                    }
                    // 显示移动网络提示
                    setState(9);
                } else if (action.isWifi() && !isManualPause) {
                    // 仅在用户未点击暂停的情况下开始播放
                    if (!mIsPrepared && mCurrentPlayerState == 9) {
                        // 尚未准备好时重新准备
                        prepare();
                    } else {
                        // start() itself falls back to prepare() when not yet prepared, yet state
                        // 2 is still set right after it.
                        start();
                        setState(2);
                    }
                }
            }
        };

        FSNetMonitor.getInstance().addObserver(mNetObserver);
    }

    @Override
    public void setPlayer(IMediaPlayer player) {
        mPlayer = player;
    }

    @Override
    public void setViewController(IViewController controller) {
        mViewController = controller;
    }

    @Override
    public void setPlayerReporter(PlayerReporter reporter) {
        mPlayerReporter = reporter;
    }

    @Override
    public void addUserCallback(UserCallback callback) {
        if (mUserCallbacks == null) mUserCallbacks = new ArrayList<>();
        // Null and already-added callbacks are ignored, so each callback gets every event once.
        if (callback != null && !mUserCallbacks.contains(callback)) mUserCallbacks.add(callback);
    }

    @Override
    public void setShowMobileStrategy(ShowMobileStrategy strategy) {
        mMobileStrategy = strategy;
    }

    @Override
    public IMessageController getMessageController() {
        return mMessageController;
    }

    @Override
    public void prepare() {
        // When the mobile prompt is shown, preparing stops here and nothing is handed to the
        // player.
        if (!shouldPlayInMobileData()) return;

        wakeScreenLock();

        setState(0);

        if (mPlayerReporter != null) {
            // Opens a buffering report with the flag false and state 0 before the data source is
            // set.
            mPlayerReporter.buffer(mPlayData, false, 0, null);
        }

        if (mPlayData != null) {
            // mPlayer is used without a null check, so setPlayer() must have been called first.
            mPlayer.setDataSource(getUrl());
            mPlayer.prepare();
        } else {
            // 播放数据为空，需要在controller层提示
            Toast.makeText(BaseApp.get(), R.string.yl_mp_wrong_url, Toast.LENGTH_SHORT).show();
            // Passing 302 for both codes sends a buffer error report and moves to state 8 through
            // the normal error path.
            onError(302, 302);
        }
    }

    private boolean shouldPlayInMobileData() {
        long lastClickMobileTime = Preference.instance().getLong(Item.PREF_CLICK_USE_MOBILE);
        // 24 * 3600 * 1000 is 86,400,000 ms. For example, a confirmation made 25 hours ago counts
        // as over a day, so the prompt appears again.
        boolean isOverADay = System.currentTimeMillis() - lastClickMobileTime > 24 * 3600 * 1000;

        // All four conditions must hold. On Wi-Fi, with no network, with mobile data allowed or
        // within a day of the last confirmation, this returns true.
        if (!mAllowUserMobileData && FSDevice.Network.isAvailable(mContext) && !FSDevice.Network.getType(mContext).equals(FSDevice.Network.Type.WIFI)
                && isOverADay) {
            // 移动网络下未允许使用流量，且距上次确认超过一天，显示移动网弹窗
            setState(9);
            mViewController.setData(mPlayData);
            return false;
        }

        return true;
    }

    private String getUrl() {
        String url = "";
        try {
            // Only the first play-list entry is used. If reading it throws, the result stays
            // empty; if only the proxy lookup throws, the original uri is returned.
            url = mPlayData.getPlayList().get(0).getUri();
            String proxyUrl = HttpProxy.getInstance().get(url);
            // A non-empty proxy URL takes the place of the original uri.
            return TextUtils.isEmpty(proxyUrl) ? url : proxyUrl;
        } catch (Throwable t) {
            // 取地址失败时返回已取得的原始地址
        }
        return url;
    }

    private void wakeScreenLock() {
        try {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // Each prepare lets go of the last wake lock and acquires a new one; release() lets go.
            releaseWakeLock();
            // This lock keeps the screen bright and turns it on. It has no timeout and is held
            // until releaseWakeLock(); any failure here is ignored and preparing goes on.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "howto:Wakelock");
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        } catch (Exception e) {
        }
    }

    private void releaseWakeLock() {
        // The isHeld() check keeps release() from running on a lock that is not held.
        if (mWakeLock != null && mWakeLock.isHeld()) mWakeLock.release();
    }

    @Override
    public void setSource(PlayData data) {
        // release() removed the network observer; each new source listens again.
        if (mNetObserver != null) FSNetMonitor.getInstance().addObserver(mNetObserver);
        // Only stores the data and shows it; playback begins with a later prepare().
        mPlayData = data;
        mViewController.setData(mPlayData);
    }

    @Override
    public void resume() {
        if (mPlayData == null) return;

        // A resume after completion or after the user's pause does nothing, so host lifecycle
        // calls cannot override either.
        if (isPlayComplete || isManualPause) return;

        start();
    }

    private void start() {
        if (mPlayData == null) return;

        // An unprepared or finished session goes through prepare(), which can stop at the
        // mobile-data prompt.
        if (!mIsPrepared || isPlayComplete) {
            prepare();
        } else {
            if (mPlayer != null) {
                mPlayer.start();
            }

            setState(2);
            sendTimerMessage();
            // A STARTED tick is sent without moving mLastReportPos.
            reportTick(mLastReportPos, mCurrentPosition, PlayerReporter.TickEndReason.STARTED);
        }
    }

    @Override
    public void pause() {
        if (mPlayer == null) return;

        reportBuffer(1, null);
        // The PAUSE tick ends the played span at the current position and moves mLastReportPos
        // there.
        reportTick(mLastReportPos, mPlayer.getCurrentPosition(), PlayerReporter.TickEndReason.PAUSE);

        removeTimerMessage();
        // The state-3 check keeps a repeated pause from calling the player and callbacks again,
        // but the buffer and tick reports above still go out each time.
        if (mPlayer != null && mCurrentPlayerState != 3) {
            mPlayer.pause();
            setState(3);
        }
    }

    @Override
    public void release() {
        removeTimerMessage();

        if (mPlayerReporter != null && mPlayer != null) {
            // A RELEASE tick is sent even when its span is empty or runs backwards.
            reportTick(mLastReportPos, mPlayer.getCurrentPosition(), PlayerReporter.TickEndReason.RELEASE);
            mPlayerReporter.destroy(mPlayData);
        }

        if (mPlayer != null) {
            mPlayer.release();
        }

        // The observer stays in its field, so setSource() can register it again.
        if (mNetObserver != null) FSNetMonitor.getInstance().delObserver(mNetObserver);
        releaseWakeLock();

        // reset() clears data and positions without a state change, so the view keeps its last
        // state.
        reset();
    }

    @Override
    public void reset() {
        mPlayData = null;
        mIsPrepared = false;
        isManualPause = false;
        isPlayComplete = false;
        mCurrentPosition = 0;
        mBufferPercent = 0;
        mCurrentPlayerState = 0;
        mIsSeekCauseStuck = false;
        mSeekBeginPos = 0;
        mLastReportPos = 0;
        mSeekEndTime = 0;
    }

    /**
     * Unlike reset(), this keeps mPlayData, mIsPrepared, isPlayComplete, mCurrentPosition and
     * mLastReportPos, so a later start() still sees a finished session and prepares again.
     */
    private void resetState() {
        isManualPause = false;
        mBufferPercent = 0;
        mCurrentPlayerState = 0;
        mIsSeekCauseStuck = false;
        mSeekBeginPos = 0;
        mSeekEndTime = 0;
    }

    @Override
    public void onPrepared() {
        // A prepared callback that arrives after an error is ignored, and mIsPrepared stays false.
        if (mCurrentPlayerState == 8) {
            FSLogcat.e(TAG, "onPrepared not normal");
            return;
        }

        if (mPlayData != null) mPlayData.setDuration(mPlayer.getDuration());

        mIsPrepared = true;
        setState(1);

        // 设置继续播放
        if (mCurrentPosition > 0) mPlayer.seekTo(mCurrentPosition);
        mPlayer.start();
        setState(2);
        sendTimerMessage();

        // Buffer state 0 closes the buffering report opened in prepare().
        reportBuffer(0, null);
        reportTick(mLastReportPos, mCurrentPosition, PlayerReporter.TickEndReason.PREPARED);
    }

    @Override
    public void onComplete() {
        // mPlayer is read without a null check here.
        reportTick(mLastReportPos, mPlayer.getCurrentPosition(), PlayerReporter.TickEndReason.COMPLETE);

        isPlayComplete = true;
        // Listeners get state 6, and resetState() then sets the field to 0 without notifying
        // anyone.
        setState(6);
        removeTimerMessage();

        resetState();
    }

    @Override
    public void onBufferProgress(int bufferPercent) {
        // The value is only stored here; the next timer run copies it into PlayData.
        mBufferPercent = bufferPercent;
    }

    @Override
    public void onError(int frameworkErr, int implErr) {
        // The implementation error code is sent as text; the framework code is not used.
        reportBuffer(-1, "" + implErr);
        reportTick(mLastReportPos, mCurrentPosition, PlayerReporter.TickEndReason.PAUSE);

        setState(8);
        removeTimerMessage();
        // 错误不能认为播放完成
        mIsPrepared = false;
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            // 视频数据不足，播放暂停
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // 判断是否为seek导致的缓冲
                mIsSeekCauseStuck = System.currentTimeMillis() - mSeekEndTime < 1000;
                // For example, a buffering start at position 300 ms with no seek in the last 1000
                // ms is ignored. Right after a seek, state 4 is set whatever the position.
                if (!mIsSeekCauseStuck && mPlayer.getCurrentPosition() <= 500) return;
                setState(4);
                break;

            // 视频缓存数据够了，播放继续
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                setState(5);
                if (!mIsSeekCauseStuck && mPlayer.getCurrentPosition() <= 500) return;
                break;

            default:
                // Every other info code is stored on mPlayData and raised as event 11 to the
                // callbacks.
                mPlayData.setWhat(what);
                callback(11);
                break;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mPlayData.setVideoWidth(width);
        mPlayData.setVideoHeight(height);

        // A size change during an error leaves state 8 in place.
        if (mCurrentPlayerState != 8) {
            setState(10);
        }
    }

    private void setLayoutState(int layoutState) {
        mLayoutState = layoutState;
        if (mViewController != null) {
            mViewController.setLayoutState(mLayoutState);
        }
        // Layout values 100 and 101 reach the callbacks as events on the same channel as player
        // states.
        callback(layoutState);
    }

    private void setState(int state) {
        mCurrentPlayerState = state;
        mViewController.setPlayerState(state);
        // 每处状态变化都回调给用户
        callback(state);
    }

    private void callback(int event) {
        if (mUserCallbacks != null) {
            for (UserCallback callback : mUserCallbacks) {
                // hashCode() lets a callback tell which controller instance sent the event.
                callback.event(event, mPlayData, hashCode());
            }
        }
    }

    private void sendTimerMessage() {
        // Cancelling first keeps at most one polling chain running.
        removeTimerMessage();

        mTimerHandler = new Handler(Looper.getMainLooper());

        Runnable timerTask = new Runnable() {
            @Override
            public void run() {
                mCurrentPosition = mPlayer.getCurrentPosition();

                // The tick is marked SUCCESS, so reportTick merges it until 10 s of position have
                // passed.
                reportTick(mLastReportPos, mCurrentPosition, PlayerReporter.TickEndReason.SUCCESS);

                if (mPlayData != null) {
                    mPlayData.setCurrentPos(mCurrentPosition);
                    mPlayData.setBufferPercent(mBufferPercent);
                    mViewController.setData(mPlayData);
                    // The task reposts itself only while data is set, so after reset() the chain
                    // ends on its next run.
                    mTimerHandler.postDelayed(this, TIME_INTERVAL);
                }
            }
        };

        mTimerHandler.removeCallbacksAndMessages(null);
        mTimerHandler.post(timerTask);
    }

    private void removeTimerMessage() {
        if (mTimerHandler != null) mTimerHandler.removeCallbacksAndMessages(null);
    }

    // 发送隐藏界面消息
    private void sendHideMessage() {
        mDismissHandler.removeCallbacksAndMessages(null);
        // Each call restarts the 4000 ms countdown before the controls are hidden.
        mDismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewController.hideController();
            }
        }, 4000L);
    }

    private void removeHideMessage() {
        mDismissHandler.removeCallbacksAndMessages(null);
    }

    private void receive(int messageId, Serializable serializable) {
        switch (messageId) {
            case 66301:
                onPause();
                removeHideMessage();
                break;

            case 66302:
                // 手动点击播放
                onPlay();
                sendHideMessage();
                break;

            case 66303:
                if (mLayoutState == 101) {
                    mTargetLayoutState = 100;
                    onFull();
                } else {
                    mTargetLayoutState = 101;
                    onSmall();
                }
                break;

            case 66305:
                // Polling stops so the timer cannot change positions during the seek, and the
                // played span is closed at the seek's start.
                mSeekBeginPos = mPlayer.getCurrentPosition();
                removeTimerMessage();
                removeHideMessage();
                reportTick(mLastReportPos, mSeekBeginPos, PlayerReporter.TickEndReason.SEEK);
                break;

            case 66306:
                // The payload must be an Integer target position in ms.
                int progress = (Integer) serializable;

                mSeekEndTime = System.currentTimeMillis();
                // Targets within 3 s of the end are moved back 3 s. For example, with a 60,000 ms
                // duration, 58,000 becomes 55,000.
                if (mPlayer.getDuration() - progress < 3000) {
                    progress = progress - 3000;
                }
                mPlayer.seekTo(progress);
                // The played time is counted again from where the seek lands.
                mLastReportPos = progress;
                sendTimerMessage();
                removeHideMessage();
                mViewController.hideController();
                break;

            case 66309:
                removeHideMessage();
                mViewController.showController();
                break;

            case 66310:
                mViewController.hideController();
                removeHideMessage();
                break;

            case 66311:
                // Toggles the controls, and only showing them starts the 4000 ms auto-hide
                // countdown.
                if (mViewController.isShowingController()) {
                    mViewController.hideController();
                    removeHideMessage();
                } else {
                    mViewController.showController();
                    sendHideMessage();
                }
                break;

            case 66307:
                onBackBtnPress();
                break;

            case 66308:
                onErrorPlay();
                break;

            case 66315:
                onReplay();
                break;

            case 66316:
                // Saving the confirmation time makes shouldPlayInMobileData() skip the prompt for
                // the next 24 hours.
                Preference.instance().putLong(Item.PREF_CLICK_USE_MOBILE, System.currentTimeMillis());
                // A position above 0 means playback had begun, so it resumes; otherwise the host
                // is asked to replay.
                boolean isPlaying = mCurrentPosition > 0;
                if (isPlaying) start();
                else onReplay();
                break;
            case 66317:
                // 相关视频点击
                if (mUserCallbacks != null && serializable != null) {
                    for (UserCallback callback : mUserCallbacks) {
                        // Event 403 carries the PlayData from the message payload, not the current
                        // one.
                        callback.event(403, (PlayData) serializable, hashCode());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackBtnPress() {
        // In the 101 layout, back returns false with state 401 so the host can close. Otherwise it
        // shrinks to 101 and returns true.
        if (mLayoutState == 101) {
            reportBuffer(2, null);
            // 回调给业务层进行关闭界面操作
            setState(401);
            return false;
        } else {
            mTargetLayoutState = 101;
            onSmall();
            return true;
        }
    }

    private void onPlay() {
        if (mPlayData == null) return;

        isManualPause = false;
        // The timer restarts even when the player is already playing.
        sendTimerMessage();
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
            reportTick(mLastReportPos, mCurrentPosition, PlayerReporter.TickEndReason.STARTED);

            setState(2);
        }
    }

    private void onReplay() {
        // Going through setState also makes 402 the current state and shows it on the view.
        setState(402);
    }

    private void onErrorPlay() {
        // 无播放地址或尚未播放时重新播放视频，否则继续准备播放
        boolean isLocalError = TextUtils.isEmpty(getUrl());
        if (isLocalError || mCurrentPosition <= 0) {
            onReplay();
        } else {
            prepare();
        }
    }

    private void onPause() {
        // This flag blocks resume() and the Wi-Fi auto-start until the user presses play.
        isManualPause = true;
        if (mPlayerReporter != null && mPlayer != null) {
            // mPlayData is used without a null check when a reporter and player are set.
            mPlayData.setCurrentPos(mPlayer.getCurrentPosition());
            mPlayerReporter.pauseReport(mPlayData);
        }
        pause();
    }

    private void onSmall() {
        if (mLayoutState == 101) return;
        setLayoutState(101);
    }

    private void onFull() {
        if (mLayoutState == 100) return;
        setLayoutState(100);
    }

    private void reportBuffer(int state, String msg) {
        if (mPlayerReporter != null) {
            // Callers pass 0 from onPrepared, 1 from pause, 2 from back press, and -1 with the
            // error code from onError.
            mPlayerReporter.buffer(mPlayData, true, state, msg);
        }
    }

    private void reportTick(long beginPos, long endPos, PlayerReporter.TickEndReason reason) {
        // 正常播放时小于MIN_PLAYTM_INTERVAL进行合并
        if (PlayerReporter.TickEndReason.SUCCESS.equals(reason)) {
            // For SUCCESS ticks the interval uses the fields, not the arguments, and begin always
            // equals mLastReportPos here.
            long time = mCurrentPosition - mLastReportPos;
            // 10s上报播放时长
            if (time >= 0 && time < MIN_PLAYTM_INTERVAL) return;

            // 进度回退时只更新上报位置
            if (time < 0) {
                // When the position has gone backwards, only the start point moves, and nothing is
                // reported.
                mLastReportPos = endPos;
                return;
            }
        }

        if (PlayerReporter.TickEndReason.STARTED.equals(reason)
                || PlayerReporter.TickEndReason.PREPARED.equals(reason)) {
            // 开始和准备播放只上报，不更新上报位置
            if (mPlayerReporter != null) {
                // Positions are sent in seconds by integer division, so 12,500 ms becomes 12.
                mPlayerReporter.tick(mPlayData, beginPos / 1000, endPos / 1000, reason);
            }
            return;
        }

        // The start point moves before the checks below, so a dropped span is never sent again.
        mLastReportPos = endPos;

        // For example, a pause at 30,000 ms after a report at 5,000 ms spans 25,000 ms, so the
        // tick is dropped.
        if (endPos - beginPos > MAX_PLAYTM_INTERVAL) {
            // 间隔超过20s视为异常，不上报
            FSLogcat.e(TAG, "report playtm error,exceed 20s");
            return;
        }

        if (beginPos >= endPos && !PlayerReporter.TickEndReason.RELEASE.equals(reason)) {
            FSLogcat.e(TAG, "report playtm error,bt >= et");
            return;
        }

        if (mPlayerReporter != null && mPlayer != null) {
            mPlayerReporter.tick(mPlayData, beginPos / 1000, endPos / 1000, reason);
        }
    }

    @Override
    public void onSeekComplete() {
    }
}
