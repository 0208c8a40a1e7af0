package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The stand-in's accounts: users made at WeChat login, their tokens and coin ledger. */
public class Store {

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

        User(String id, String openId) {
            this.id = id;
            this.openId = openId;
            this.nickname = "趣友" + id;
        }

        String balance() {
            return String.format("%d.%02d", cash / 100, cash % 100);
        }
    }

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
}
