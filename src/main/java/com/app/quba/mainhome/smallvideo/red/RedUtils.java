/*
 * Keeps a per-second reading-time counter for a timed coin reward and keeps it in step with the
 * server. Requests go out through getVideoRed with the current progress and a behavior tag. A
 * successful answer replaces the cached WatchData and the static progress fields. It then either
 * restarts a one-second CountDownTimer or stops counting once the period limit is reached. Each
 * tick adds one second to process while counting is allowed, and at the period total it reports
 * with the reading behavior, which starts the next request. A listener is told of each change, and
 * the static attach and detach helpers add and remove the floating view for each activity.
 */
package com.app.quba.mainhome.smallvideo.red;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.quba.base.QubaApplication;
import com.app.quba.floatwindow.FloatWindowManager;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.utils.AccountUtils;
import com.app.quba.utils.LogOut;
import com.app.quba.webview.X5WebviewActivity;

import org.json.JSONObject;

/**
 * 时长红包计时工具：每秒累加进度，到达周期时长后向服务器上报，并刷新悬浮窗界面
 */
public class RedUtils {
    private static final String TAG = "RedUtils";

    /**
     * The single instance, built lazily by getInstance; the ticker, cached answer, reward type and
     * listener live on it, and the rest of the state is static.
     */
    private static RedUtils instance;
    /**
     * The last successful server answer; the tick loop reads the period total and counts from it,
     * and tryGetVideoRedPackets does nothing while it is null.
     */
    private WatchData mData;

    /**
     * Behavior tag sent by firstCheck and netStateChange; a failed request with this tag is
     * retried through firstCheck.
     */
    public static final String BEHAVIOR_FIRST_CHECK = "entry";
    /**
     * 计时器到达周期时长后上报的行为
     */
    public static final String BEHAVIOR_TIMERFINISHED = "reading";
    public static final String BEHAVIOR_END = "end";

    /**
     * One-second ticker built once and restarted for each answer, stopped only by cancleTime; its
     * onFinish does nothing.
     */
    private CountDownTimer cdt;
    /**
     * Holds -1 until the first successful answer copies the server's watch count.
     */
    public volatile static int watchCount = -1;
    /**
     * Replaced by the server's circleTimes unless that key is missing, and ticks stop once
     * currentWatchTime + 1 would exceed it.
     */
    public volatile static int circleTime = 2;// 周期次数上限
    public static volatile int currentWatchTime = 0;// 当前已完成的周期数
    /**
     * Overwritten from each answer's totalTime, though the tick loop compares against mData's
     * total instead.
     */
    public static volatile int total_time = 60;// 红包周期时间，默认60秒
    public volatile static int totalCount = 0;
    public static volatile int coin_num = 0;// 红包金币数
    /**
     * Set when an answer carries coins; getIfNeed passes it to the listener and schedules its
     * reset.
     */
    private static volatile boolean ifShowReward = false;// 是否需要显示红包
    /**
     * Seconds counted in the current period, shared by both reward types; initPrcess copies it
     * into videoProcess or feedProcess according to redType.
     */
    public static volatile int process;// 时长进度
    public volatile static int videoProcess;// 小视频时长进度
    public volatile static int feedProcess;// feed流时长进度
    public static volatile String h5Location;// 时长页面的地址
    public OnNeedUpdateViewListener needUpdateViewListener;
    /**
     * While true, ticks only redraw and no longer advance; cleared by resetStatus or by an answer
     * that leaves periods to go.
     */
    public static volatile boolean needAutoStop = false;// 是否需要自动停止标记

    // 时长红包使用的标记
    private boolean isStartTime = false;
    /**
     * Also sent with every request, and it chooses which saved progress firstCheck reports.
     */
    private int redType = FEED_RED_TYPE;// 红包类型 1-小视频红包;2：Feed流红包 默认是feed流
    public static final int FEED_RED_TYPE = 2;// feed流时长的红包类型
    public static final int VIDEO_RED_TYPE = 1;// 小视频时长的红包类型

    private static int call_time = 1;
    /**
     * Main-looper handler used for the delayed reward-flag reset; cancleTime clears all its
     * pending posts.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * Only for logged-in users: adds the floating reading-time view, tints it, and makes a click
     * open h5Location in the web view, with clicks ignored until an answer has set that address.
     */
    public static void onViewAttachedToWindow(View view,
                                              final Activity activity) {
        LogOut.e(TAG, "onViewAttachedToWindow:" + activity.getLocalClassName());
        if (AccountUtils.checkIsLogin()) {
            FloatWindowManager.getInstance().addReadTimeView(
                    QubaApplication.getContext(), activity);
            FloatWindowManager.getInstance().setProgressOutsideColor(activity,
                    Color.parseColor("#7363FF"));
            FloatWindowManager.getInstance().setTextColor(activity,
                    Color.parseColor("#7363FF"));
            FloatWindowManager.getInstance().addOnFloatWindowClickListener(
                    activity, new FloatWindowManager.OnFloatWindowClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(h5Location)) {
                                return;
                            }
                            X5WebviewActivity.startWebViewActivity(activity,
                                    h5Location);
                        }
                    });

        }
    }

    /**
     * Removes the floating view whether or not the user is logged in.
     */
    public static void onViewDetachedFromWindow(View view,
                                                final Activity activity) {
        LogOut.e(TAG,
                "onViewDetachedFromWindow:" + activity.getLocalClassName());
        FloatWindowManager.getInstance().removeReadTimeView(activity);
    }

    public static RedUtils getInstance() {
        if (instance == null) {
            synchronized (RedUtils.class) {
                if (instance == null) {
                    instance = new RedUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Starts true, so ticks count as soon as the ticker runs; startTimer and stopTimer only flip
     * this flag and never start or cancel cdt.
     */
    public static boolean timerIsRunning = true;// 计时器状态，是否开始了

    public void setRedType(int value) {
        redType = value;
    }

    /**
     * 计时器需要重置
     */
    public void resetStatus() {
        // Lets a new round of periods be counted; process itself is left unchanged.
        currentWatchTime = 0;
        needAutoStop = false;
    }

    /**
     * Only lets the tick loop count again; no request is sent and the ticker is not started here.
     */
    public void startTimer() {
        LogOut.debug(TAG, "startTimer:isStartTime=" + isStartTime
                + "needAutoStop:" + needAutoStop + "timerIsRunning:"
                + timerIsRunning);
        timerIsRunning = true;
    }

    public void stopTimer() {
        LogOut.debug(TAG, "stopTimer:isStartTime=" + isStartTime
                + "needAutoStop:" + needAutoStop + "timerIsRunning:"
                + timerIsRunning);
        timerIsRunning = false;
    }

    /**
     * 计时器结束，告知服务器
     */
    public void timerFinished() {
        LogOut.debug(TAG, "timerFinished process:" + process);
        // Pauses counting until the answer arrives, counts one finished period, then reports
        // process; e.g. with circleTime 2 the first finish gives currentWatchTime 1 and counting
        // resumes, the second gives 2 and the answer stops it.
        stopTimer();
        currentWatchTime++;
        getVideoRed("com.app.quba", process, BEHAVIOR_TIMERFINISHED);
    }

    /**
     * 首次进入时重置计时状态，并向服务器查询当前进度
     */
    public void firstCheck() {
        LogOut.debug(TAG, "firstCheck process:" + process);
        // After the reset it sends the saved progress of the current reward type rather than the
        // shared process, so each type reports its own last count.
        resetStatus();
        int pro = getProcess();
        LogOut.debug(TAG, "firstCheck pro:" + pro + "redType=" + redType);
        getVideoRed("com.app.quba", pro, BEHAVIOR_FIRST_CHECK);
    }

    /**
     * Falls back to the shared process only when redType is neither known type.
     */
    private int getProcess() {
        int pro = process;
        if (redType == VIDEO_RED_TYPE) {
            pro = videoProcess;
        } else if (redType == FEED_RED_TYPE) {
            pro = feedProcess;
        }
        return pro;
    }

    public void onResume() {
        // Clears the period count and the auto-stop and lets ticks count again; no request is
        // sent.
        resetStatus();
        startTimer();
    }

    /**
     * 网络状态发生变化
     */
    public void netStateChange() {
        // Re-queries with the shared process and, unlike firstCheck, keeps the period count.
        getVideoRed("com.app.quba", process, BEHAVIOR_FIRST_CHECK);
    }

    /**
     * 返回是否显示红包奖励，显示后2.9秒自动清除该标记
     */
    private synchronized boolean getIfNeed() {
        // Each call while the flag is set posts another 2.9 second reset.
        if (!ifShowReward) {
            return ifShowReward;
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ifShowReward = false;
            }
        }, 2900);
        return ifShowReward;
    }

    /**
     * Always returns null; the result arrives later in the callback, which updates mData and the
     * shared static fields.
     */
    public WatchData getVideoRed(String pkgName, int watchingTime,
                                 final String behavior) {
        /**
         * 用户登录后再调用接口获取时间红包
         */
        LogOut.debug(TAG, "behavior:" + behavior + "watching_time:"
                + watchingTime);
        if (!AccountUtils.checkIsLogin()) {
            return null;
        }
        RetrofitHttpManager
                .getInstance()
                .defaultHttpInterface()
                .videoRedPackets(pkgName, watchingTime, behavior, redType)
                .enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                LogOut.debug(TAG, "getVideoRed:" + result);
                // Any reply, whatever its code, resets the failure counter.
                call_time = 1;
                try {
                    JSONObject resp = new JSONObject(result);
                    int code = resp.getInt("code");
                    resp.optString("message");
                    // Only code 1 updates state; any other code cancels the ticker and pending
                    // reward resets.
                    if (code == 1) {
                        JSONObject data = resp.getJSONObject("data");
                        WatchData watch = WatchData.fromJSON(data);
                        if (watch != null) {
                            mData = watch;
                            // When circleTimes is missing (-1), the old limit stays and this
                            // answer counts as one more finished period.
                            if (watch.getCircle_times() != -1) {
                                circleTime = watch.getCircle_times();
                            } else {
                                currentWatchTime++;
                            }
                            coin_num = mData.getExtract_flash_coin();
                            ifShowReward = coin_num > 0 ? true : false;
                            h5Location = mData.getH5_location();
                            // Progress is total minus remaining, clamped at 0; e.g. totalTime 60
                            // and needWatchTime 45 give 15, while needWatchTime 70 gives -10,
                            // stored as 0.
                            process = mData.getTotal_time()
                                    - mData.getNeed_watch_time();
                            LogOut.debug("bobge", "process:" + process);
                            if (process < 0) {
                                process = 0;
                            }
                            // Saves the new progress under the current reward type before the
                            // listener reads it.
                            initPrcess();
                            total_time = mData.getTotal_time();
                            watchCount = mData.getWatch_count();
                            totalCount = mData.getTotal_count();

                            LogOut.debug(TAG, "currentWatchTime:"
                                    + currentWatchTime);

                            // This immediate redraw passes false for the reward flag; the
                            // following ticks pass getIfNeed, which reports it.
                            if (needUpdateViewListener != null) {
                                needUpdateViewListener.onUpdateView(
                                        mData.getWatch_count(), mData.getTotal_count(), getDesc(),
                                        mData.getTotal_time(), process,
                                        mData.getExtract_flash_coin(), false);
                            }
                            // The optional read_count_reward object is passed to the listener as
                            // reward text, then next-reward text, with missing keys read as empty
                            // strings.
                            JSONObject rewardObject = data.optJSONObject("read_count_reward");
                            if (rewardObject != null) {
                                String next_reward_info = rewardObject.optString("next_reward_info");
                                String reward_info = rewardObject.optString("reward_info");
                                if (needUpdateViewListener != null) {
                                    needUpdateViewListener.showRewardToast(reward_info, next_reward_info);
                                }
                            }
                            // With periods left, counting resumes on a fresh ticker run; otherwise
                            // the count is frozen, while a ticker already running keeps redrawing
                            // each second.
                            if (currentWatchTime < circleTime) {
                                needAutoStop = false;
                                timerIsRunning = true;
                                tryGetVideoRedPackets();
                            } else {
                                // 本轮周期已完成，停止计时
                                needAutoStop = true;
                                stopTimer();
                            }
                        }
                    } else {
                        cancleTime();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailed(int ret, String result) {
                // This counter is static and shared by every request, starting at 1 and set back
                // to 1 by an answer. Retries happen only while it stays below 5, so at most three
                // retries follow failures in a row.
                call_time++;
                if (call_time < 5) {
                    // 失败重试有次数上限
                    tryAginGetVideoRed(behavior);
                }
                LogOut.debug(TAG, "ret==" + ret + "===result==" + result);
            }
        });
        return null;
    }

    /**
     * Mirrors process into the saved progress of the current type so that firstCheck can report it
     * later.
     */
    private void initPrcess() {
        if (redType == FEED_RED_TYPE) {
            feedProcess = process;
        } else if (redType == VIDEO_RED_TYPE) {
            videoProcess = process;
        }
    }

    private String getDesc() {
        String value = "已阅读";
        // The label is the reading text for every type except video.
        if (redType == VIDEO_RED_TYPE) {
            // 小视频时长
            value = "小视频";
        }
        return value;
    }

    /**
     * 获取数据后启动每秒一次的计时器，累加进度并刷新界面
     */
    private void tryGetVideoRedPackets() {
        LogOut.debug(TAG, "tryGetVideoRedPackets");
        // Cancelling first keeps one tick schedule when answers arrive back to back, and it also
        // drops pending reward-flag resets.
        cancleTime();
        if (mData == null) {
            return;
        }
        if (cdt == null) {
            // A span of Integer.MAX_VALUE milliseconds, roughly 24 days, so in practice the ticker
            // runs until cancelled.
            cdt = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogOut.debug(TAG, toString() + "process = " + process
                            + "; current = " + currentWatchTime + "； max = "
                            + circleTime);
                    LogOut.debug(TAG, toString() + "needAutoStop = "
                            + needAutoStop + "; timerIsRunning = "
                            + timerIsRunning);
                    if (!needAutoStop && timerIsRunning) {
                        // ++秒，判断并需要调用接口
                        // 判断是否看完一总共的多少次
                        if ((currentWatchTime + 1) > circleTime) {
                            needAutoStop = true;
                            stopTimer();
                        } else {
                            // At the period total the tick reports instead of counting; e.g. from
                            // 0 with a total of 60, sixty ticks reach 60 and the sixty-first calls
                            // timerFinished.
                            if (process >= mData.getTotal_time()) {
                                // 在闭区间外
                                timerFinished();
                            } else {
                                // 在闭区间里
                                process += 1;
                                initPrcess();
                            }
                            if (needUpdateViewListener != null) {
                                needUpdateViewListener
                                        .onUpdateView(
                                                mData.getWatch_count(),
                                                mData.getTotal_count(),
                                                getDesc(),
                                                mData.getTotal_time(),
                                                process,
                                                mData.getExtract_flash_coin(),
                                                getIfNeed());
                            }
                        }
                    } else {
                        // Paused or auto-stopped ticks still redraw, so the view follows the
                        // static fields.
                        if (needUpdateViewListener != null) {
                            needUpdateViewListener.onUpdateView(mData.getWatch_count(),
                                    mData.getTotal_count(), getDesc(), mData.getTotal_time(),
                                    process, mData.getExtract_flash_coin(),
                                    getIfNeed());
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        cdt.start();
    }

    /**
     * Retries by replaying the step that sent the request: timerFinished counts another period
     * before resending, firstCheck resets the count first, and any other behavior is not retried.
     */
    private void tryAginGetVideoRed(String type) {
        if (BEHAVIOR_TIMERFINISHED.equals(type)) {
            timerFinished();
        } else if (BEHAVIOR_FIRST_CHECK.equals(type)) {
            firstCheck();
        }
    }

    /**
     * Stops the ticker and clears every pending post on the shared handler, reward-flag resets
     * included.
     */
    public void cancleTime() {
        if (cdt != null) {
            cdt.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void end() {
    }

    public void setNeedUpdateViewListener(OnNeedUpdateViewListener listener) {
        needUpdateViewListener = listener;
    }

    /**
     * showRewardToast receives the reward_info text first and the next_reward_info text second.
     */
    public interface OnNeedUpdateViewListener {
        public void onUpdateView(int watchCount, int totalCount, String desc,
                                 int totalTime, int currentProcess, int extcoin,
                                 boolean showRedReward);

        public void showRewardToast(String award, String type);
    }
}
