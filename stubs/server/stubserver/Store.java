// Part of the stand-in for the app's servers (stubserver.StubServer).
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in's accounts (users made at WeChat login, their tokens and coin ledger) and the video
 * SDK's reports.
 */
public class Store {

    /** One change of a user's coins and cash (fen); an exchange changes both. */
    public static class Entry {
        public final long time = System.currentTimeMillis();
        public final String title;
        public final int coin;
        public final int cash;

        Entry(String title, int coin, int cash) {
            this.title = title;
            this.coin = coin;
            this.cash = cash;
        }
    }

    public static class User {
        public final String id;
        public final String openId;
        public String nickname;
        public String token;
        public int coin;
        /** Cash in fen (1/100 yuan). */
        public int cash;
        public String masterId = "";
        public final List<String> apprenticeIds = new ArrayList<>();
        /** Newest first. */
        public final List<Entry> ledger = new ArrayList<>();
        public final TreeSet<LocalDate> signDays = new TreeSet<>();

        User(String id, String openId) {
            this.id = id;
            this.openId = openId;
            this.nickname = "趣友" + id;
        }

        String balance() {
            return String.format("%d.%02d", cash / 100, cash % 100);
        }
    }

    /** The video SDK's reports, oldest first: each one's fields (event, video_id, ...). */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    private final Map<String, User> usersByOpenId = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new LinkedHashMap<>();

    /** WeChat's code stands for one WeChat account: the same code finds the same user. */
    public synchronized User login(String code) {
        String openId = "wx_" + code;
        User user = usersByOpenId.get(openId);
        if (user == null) {
            user = new User(String.valueOf(10000 + usersByOpenId.size() + 1), openId);
            usersByOpenId.put(openId, user);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        return user;
    }

    public synchronized boolean exists(String code) {
        return usersByOpenId.containsKey("wx_" + code);
    }

    public synchronized User byToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    public synchronized User byId(String id) {
        for (User user : usersByOpenId.values()) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** Credits a reward's coins (sign-in, reading and watching time, invitation) to the ledger. */
    public synchronized void credit(User user, int coin, String title) {
        change(user, coin, 0, title);
    }

    /** Applies a change of coins and cash; refused (false) when either would go below zero. */
    public synchronized boolean change(User user, int coin, int cash, String title) {
        if (user.coin + coin < 0 || user.cash + cash < 0) {
            return false;
        }
        user.coin += coin;
        user.cash += cash;
        user.ledger.add(0, new Entry(title, coin, cash));
        return true;
    }
}
