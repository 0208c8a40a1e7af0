// Part of the stand-in for the app's servers (stubserver.StubServer).
package stubserver;

import com.google.gson.JsonParser;

/** ad/conf: the ad configuration of data/ad_conf.json (splash slot 100, feed slots, draw slot 101). */
class AdApi {

    static void register(StubServer server) {
        server.route("/api/1.0.0/ad/conf", req ->
                StubServer.reply(1, "success", new JsonParser().parse(StubServer.readData("ad_conf.json"))));
    }
}
