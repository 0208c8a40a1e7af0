// Part of the stand-in for the app's servers (stubserver.StubServer).
package stubserver;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * red_envelope/circle/reward: the reading (type 2) and small-video (type 1) time reward. Each user
 * has, per type and per day, the periods done out of those allowed and the seconds counted in the
 * current period. "entry" records the app's progress on entering a screen; "reading" reports a
 * full period, which credits the period's coins to the ledger while periods remain.
 */
class RewardApi {

    /** Seconds of one period, periods allowed a day and coins of a period. */
    static final int PERIOD_SECONDS = 30;
    static final int PERIODS = 3;
    static final int COINS = 10;

    /** One user's state of one type. */
    static class Watch {
        LocalDate day;
        int done;
        int seconds;
        /** Periods done when the app last entered a screen: the periods left then bound its counting. */
        int doneAtEntry;
    }

    private final Map<String, Watch> watches = new HashMap<>();

    static void register(StubServer server) {
        RewardApi api = new RewardApi();
        server.route("/api/v1/red_envelope/circle/reward", req -> {
            Store.User user = server.store.byToken(req.token);
            if (user == null) {
                return StubServer.reply(401, "请先登录", null);
            }
            int type = req.intParam("type", 0);
            if (type != 1 && type != 2) {
                return StubServer.reply(0, "未知的红包类型", null);
            }
            return api.report(server, user, type, req.intParam("process", 0), req.param("behavior"));
        });
    }

    private synchronized Map<String, Object> report(StubServer server, Store.User user, int type, int process,
                                                    String behavior) {
        Watch watch = watches.computeIfAbsent(user.id + "/" + type, key -> new Watch());
        LocalDate today = LocalDate.now();
        if (!today.equals(watch.day)) {
            watch.day = today;
            watch.done = 0;
            watch.seconds = 0;
            watch.doneAtEntry = 0;
        }
        int seconds = Math.max(0, Math.min(process, PERIOD_SECONDS));
        int coins = 0;
        if ("entry".equals(behavior)) {
            watch.doneAtEntry = watch.done;
            watch.seconds = seconds;
        } else if ("reading".equals(behavior)) {
            if (seconds >= PERIOD_SECONDS && watch.done < PERIODS) {
                watch.done++;
                coins = COINS;
                server.store.credit(user, coins, type == 1 ? "看视频奖励" : "阅读奖励");
                seconds = 0;
            }
            watch.seconds = seconds;
        }
        Map<String, Object> data = TaskApi.map("circleTimes", PERIODS - watch.doneAtEntry,
                "extractFlashCoin", coins, "needWatchTime", PERIOD_SECONDS - watch.seconds,
                "watchCount", watch.done, "totalCount", PERIODS, "totalTime", PERIOD_SECONDS,
                "h5Location", server.fileUrl("reward.html"));
        return StubServer.reply(1, "success", data);
    }
}
