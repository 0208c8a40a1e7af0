// Part of the stand-in for the app's servers (stubserver.StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video SDK's own ad server (MTAdRequestImpl), from data/yl_ads.json: the ad slots of a screen
 * (ad/slots: slot id, position, the ad network that fills it when this server has none), and an
 * ad for a slot (ad/get): the slot's campaigns in turn, each ad numbered, its landing page and
 * image on this server; a slot without campaigns gets no ad.
 */
class SdkAdApi {

    static void register(StubServer server) throws IOException {
        JsonArray slots = new JsonParser().parse(StubServer.readData("yl_ads.json"))
                .getAsJsonObject().getAsJsonArray("slots");
        Map<String, Integer> served = new HashMap<>();

        server.route("/ad/slots", req -> {
            List<Object> page = new ArrayList<>();
            for (JsonElement slot : slots) {
                if (slot.getAsJsonObject().get("page").getAsString().equals(req.param("page"))) {
                    JsonObject copy = slot.getAsJsonObject().deepCopy();
                    copy.remove("ads");
                    copy.remove("page");
                    page.add(copy);
                }
            }
            return page;
        });
        server.route("/ad/get", req -> {
            String slotId = req.param("slot_id");
            List<Object> materials = new ArrayList<>();
            for (JsonElement slot : slots) {
                JsonArray ads = slot.getAsJsonObject().getAsJsonArray("ads");
                if (!slot.getAsJsonObject().get("adSlotId").getAsString().equals(slotId) || ads.size() == 0) {
                    continue;
                }
                int n;
                synchronized (served) {
                    n = served.merge(slotId, 1, Integer::sum);
                }
                JsonObject ad = ads.get((n - 1) % ads.size()).getAsJsonObject();
                Map<String, Object> material = new HashMap<>();
                material.put("title", ad.get("title").getAsString());
                material.put("subTitle", ad.get("subTitle").getAsString());
                material.put("img", server.fileUrl(ad.get("img").getAsString()));
                material.put("land", server.fileUrl("yl_ad/land.html") + "?slot=" + slotId + "&n=" + n);
                materials.add(material);
            }
            Map<String, Object> reply = new HashMap<>();
            reply.put("adSlotId", slotId);
            reply.put("materials", materials);
            return reply;
        });
    }
}
