// Part of the stand-in for the app's servers (stubserver.StubServer).
package stubserver;

import java.util.HashMap;
import java.util.Map;

/** user/wechatLogin and user/info of the app's own API. */
class AccountApi {

    static void register(StubServer server) {
        server.route("/api/v1/user/wechatLogin", req -> {
            String code = req.param("code");
            if (code == null || code.isEmpty()) {
                return StubServer.reply(0, "微信授权码无效", null);
            }
            boolean isNew = !server.store.exists(code);
            Store.User user = server.store.login(code);
            Map<String, Object> userObj = new HashMap<>();
            userObj.put("id", user.id);
            userObj.put("phoneNumber", "");
            userObj.put("nickname", user.nickname);
            Map<String, Object> data = new HashMap<>();
            data.put("token", user.token);
            data.put("isNew", isNew);
            data.put("user", userObj);
            return StubServer.reply(1, "success", data);
        });
        server.route("/api/v1/user/info", req -> {
            Store.User user = server.store.byToken(req.token);
            if (user == null) {
                return StubServer.reply(401, "请先登录", null);
            }
            return StubServer.reply(1, "success", info(user));
        });
    }

    static Map<String, Object> info(Store.User user) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", user.id);
        data.put("openId", user.openId);
        data.put("nickname", user.nickname);
        data.put("name", user.nickname);
        data.put("sex", 1);
        data.put("phoneNumber", "");
        data.put("province", "");
        data.put("city", "");
        data.put("country", "");
        data.put("district", "");
        data.put("headimgurl", "");
        data.put("thumbnail", "");
        data.put("balance", user.balance());
        data.put("coin", user.coin);
        data.put("masterId", user.masterId);
        data.put("apprenticeIds", user.apprenticeIds);
        return data;
    }
}
