// Part of the stand-in for the app's servers (stubserver.StubServer).
package stubserver;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** user/wallet, the two exchanges, user/income (the income of the ledger by pages) and user/bindMaster (invite code). */
class WalletApi {

    /** Coins for one yuan; one fen is 10 coins. */
    static final int RATE = 1000;

    static void register(StubServer server) {
        Store store = server.store;
        server.route("/api/v1/user/wallet", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) {
                return StubServer.reply(401, "请先登录", null);
            }
            synchronized (store) {
                long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                int today = 0;
                int total = 0;
                for (Store.Entry entry : user.ledger) {
                    if (entry.coin > 0 && entry.cash == 0) {
                        total += entry.coin;
                        today += entry.time >= dayStart ? entry.coin : 0;
                    }
                }
                return StubServer.reply(1, "success", TaskApi.map("qv", user.coin, "rmb", user.cash,
                        "enableCashToCoin", true, "enableCoinToCash", true, "enableWithdraw", false,
                        "pObtainQV", today, "totalObtainQV", total, "rate", RATE, "protocol", "",
                        "tips", RATE + "趣币可兑换1元，兑换的趣币数须为10的倍数"));
            }
        });
        server.route("/api/v1/user/wallet/exchange/cash", req -> {
            Store.User user = store.byToken(req.token);
            int num = req.intParam("num", 0);
            if (user == null) {
                return StubServer.reply(401, "请先登录", null);
            }
            if (num <= 0 || num % (RATE / 100) != 0) {
                return StubServer.reply(0, "兑换的趣币数须为10的倍数", null);
            }
            if (!store.change(user, -num, num / (RATE / 100), "趣币兑换余额")) {
                return StubServer.reply(0, "趣币不足", null);
            }
            return balance(store, user);
        });
        server.route("/api/v1/user/wallet/exchange/coin", req -> {
            Store.User user = store.byToken(req.token);
            int fen = req.intParam("num", 0);
            if (user == null) {
                return StubServer.reply(401, "请先登录", null);
            }
            if (fen <= 0) {
                return StubServer.reply(0, "请输入兑换金额", null);
            }
            if (!store.change(user, fen * (RATE / 100), -fen, "余额兑换趣币")) {
                return StubServer.reply(0, "余额不足", null);
            }
            return balance(store, user);
        });
        server.route("/api/v1/user/income", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) {
                return StubServer.reply(401, "请先登录", null);
            }
            boolean cash = req.intParam("type", 0) == 1;
            int size = Math.max(1, req.intParam("pageSize", 10));
            int from = (Math.max(1, req.intParam("pageIndex", 1)) - 1) * size;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            List<Object> rows = new ArrayList<>();
            synchronized (store) {
                List<Store.Entry> entries = new ArrayList<>();
                for (Store.Entry entry : user.ledger) {
                    if ((cash ? entry.cash : entry.coin) > 0) {
                        entries.add(entry);
                    }
                }
                for (int i = from; i < Math.min(entries.size(), from + size); i++) {
                    Store.Entry entry = entries.get(i);
                    rows.add(TaskApi.map("id", String.valueOf(entries.size() - i), "coin", cash ? entry.cash : entry.coin,
                            "description", entry.title, "createdAt", format.format(new Date(entry.time))));
                }
            }
            return StubServer.reply(1, "success", TaskApi.map("rows", rows));
        });
        server.route("/api/v1/user/bindMaster", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) {
                return StubServer.reply(401, "请先登录", null);
            }
            synchronized (store) {
                Store.User master = store.byId(req.param("masterCode"));
                if (!user.masterId.isEmpty()) {
                    return StubServer.reply(0, "你已填写过邀请码", null);
                } else if (master == null) {
                    return StubServer.reply(0, "邀请码不存在", null);
                } else if (master == user) {
                    return StubServer.reply(0, "不能填写自己的邀请码", null);
                }
                user.masterId = master.id;
                master.apprenticeIds.add(user.id);
                store.credit(user, TaskApi.MASTER_CODE_COINS, "填写邀请码奖励");
                return StubServer.reply(1, "邀请码填写成功，获得" + TaskApi.MASTER_CODE_COINS + "趣币", null);
            }
        });
    }

    private static Map<String, Object> balance(Store store, Store.User user) {
        synchronized (store) {
            return StubServer.reply(1, "success", TaskApi.map("qv", user.coin, "rmb", user.cash));
        }
    }
}
