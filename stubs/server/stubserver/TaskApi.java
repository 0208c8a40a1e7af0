// Part of the stand-in for the app's servers (stubserver.StubServer).
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** task/user (the task tab's rows for this user) and sign/doSign (the seven-day sign-in). */
class TaskApi {

    /** The coins of day 1 to 7 of a sign-in run; an eighth day starts again at day 1. */
    static final int[] SIGN_COINS = {10, 20, 30, 40, 50, 60, 100};
    static final int MASTER_CODE_COINS = 100;

    static void register(StubServer server) {
        server.route("/api/v1/task/user", req -> {
            Store.User user = server.store.byToken(req.token);
            if (user == null) {
                return StubServer.reply(401, "请先登录", null);
            }
            synchronized (server.store) {
                return StubServer.reply(1, "success", tasks(user, server.fileUrl("task_icon.png")));
            }
        });
        server.route("/api/v1/sign/doSign", req -> {
            Store.User user = server.store.byToken(req.token);
            if (user == null) {
                return StubServer.reply(401, "请先登录", null);
            }
            synchronized (server.store) {
                LocalDate today = LocalDate.now();
                if (user.signDays.contains(today)) {
                    return StubServer.reply(0, "今天已签到", null);
                }
                int day = run(user, today) % SIGN_COINS.length;
                user.signDays.add(today);
                server.store.credit(user, SIGN_COINS[day], "签到奖励（第" + (day + 1) + "天）");
                Map<String, Object> data = new HashMap<>();
                data.put("coin", SIGN_COINS[day]);
                return StubServer.reply(1, "签到成功", data);
            }
        });
    }

    /** Days signed in a row up to today, or up to yesterday while today is not signed yet. */
    static int run(Store.User user, LocalDate today) {
        int days = 0;
        for (LocalDate d = user.signDays.contains(today) ? today : today.minusDays(1); user.signDays.contains(d); d = d.minusDays(1)) {
            days++;
        }
        return days;
    }

    private static List<Object> tasks(Store.User user, String icon) {
        LocalDate today = LocalDate.now();
        boolean signed = user.signDays.contains(today);
        int run = run(user, today);
        int rank = signed ? (run - 1) % SIGN_COINS.length : run % SIGN_COINS.length;
        List<Object> rewards = new ArrayList<>();
        for (int i = 0; i < SIGN_COINS.length; i++) {
            boolean claimed = i < rank || (signed && i == rank);
            rewards.add(map("coin", SIGN_COINS[i], "status", claimed ? "done" : "ongoing"));
        }
        Map<String, Object> sign = row("daily_checkin", "daily_checkin", "每日签到", "");
        sign.put("status", signed ? "done" : "ongoing");
        sign.put("rank", rank);
        sign.put("rewardList", rewards);

        boolean hasMaster = !user.masterId.isEmpty();
        Map<String, Object> novice = row("groupview", "novice_task", "新手任务", "完成新手任务领取趣币");
        novice.put("children", list(
                child(1, "bind_wechat", "绑定微信", "绑定微信账号，提现更方便", "去绑定", 0, icon),
                child(2, "master_code_task", "填写邀请码", "填写好友的邀请码，领取奖励", hasMaster ? "已填写" : "去填写",
                        MASTER_CODE_COINS, icon),
                child(3, "first_apprentice_task", "首次邀请好友", "我的邀请码：" + user.id, "去邀请", 0, icon)));
        Map<String, Object> everyday = row("groupview", "everyday_group", "日常任务", "");
        everyday.put("children", list(
                child(11, "index", "看资讯", "阅读资讯领取趣币", "去阅读", 0, icon),
                child(12, "index", "看视频", "观看视频领取趣币", "去观看", 0, icon),
                child(13, "feed_flow_task", "阅读推荐文章", "读完一篇推荐文章", "去阅读", 0, icon),
                child(14, "apprentice_task", "邀请好友", "好友填写你的邀请码即可", "去邀请", 0, icon),
                child(15, "url_web", "热门活动", "参与活动赢趣币", "去看看", 0, icon)));
        Map<String, Object> withdraw = row("novice_extract", "novice_extract", "新人专享：1元提现", "");
        withdraw.put("expireTime", "有效期至 " + today.plusDays(7));
        withdraw.put("btnText", "提现");
        return list(sign, novice, everyday, row("activity", "activity", "更多活动，敬请期待", ""), withdraw);
    }

    private static Map<String, Object> row(String showType, String type, String name, String remark) {
        return map("showType", showType, "type", type, "id", type, "name", name, "remark", remark);
    }

    /** A child task: the group's layout reads name/description or title/desc, so both are given. */
    private static Map<String, Object> child(int id, String type, String name, String description, String btnText,
                                             int coins, String icon) {
        return map("id", id, "type", type, "name", name, "title", name, "description", description, "desc", description,
                "btnText", btnText, "rewardFlashCoin", coins, "iconUrl", icon);
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }
}
