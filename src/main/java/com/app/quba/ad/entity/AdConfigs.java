package com.app.quba.ad.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad configuration (server "ad/conf", cached in files/AdConfig.txt). JSON shape:
 * <pre>
 * {"mainSwitch": true,
 *  "adSlots": [{"id": 1, "position": 3,
 *               "adSources": [{"id": "tt", "adslotid": "945xxxxxx"}]}]}
 * </pre>
 * Slot ids: below 20 are feed slots (AdManager.insertAd; below 10 are also preloaded), 100 is the
 * splash, 101 the full-screen draw ads of the small-video pager (AdManager.insertDrawAd).
 * An ad source with id "tt" is served by the Bytedance SDK under its "adslotid" code id.
 */
public class AdConfigs {

    private boolean mainSwitch;
    /**
     * Starts empty, so a config without "adSlots" gives an empty list, never null.
     */
    private List<AdSlot> adSlots = new ArrayList<>();

    public AdConfigs() {
    }

    /**
     * Parses the JSON above; missing fields keep their defaults (switch off, no slots).
     * Returns null for a null object.
     */
    public static AdConfigs fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdConfigs configs = new AdConfigs();
        // A missing mainSwitch reads as off, so no ads are shown.
        configs.mainSwitch = json.optBoolean("mainSwitch", false);
        JSONArray slots = json.optJSONArray("adSlots");
        if (slots != null) {
            for (int i = 0; i < slots.length(); i++) {
                // Entries that are not objects are skipped, so adSlots indices need not match the
                // JSON array's.
                JSONObject slot = slots.optJSONObject(i);
                if (slot != null) {
                    configs.adSlots.add(AdSlot.fromJson(slot));
                }
            }
        }
        return configs;
    }

    public boolean isMainSwitch() {
        return mainSwitch;
    }

    public void setMainSwitch(boolean mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    /**
     * Never null; callers may add to it.
     */
    public List<AdSlot> getAdSlots() {
        return adSlots;
    }

    /**
     * One ad place in the app.
     */
    public static class AdSlot {
        private int id;
        /**
         * 0-based index in the freshly loaded page of items (one page of feed items, or one
         * batch of small videos for the draw slot) at which this slot's ad is inserted; a
         * position at or past the end of that page appends the ad. Slots are inserted in config
         * order, so an earlier slot's ad shifts the items after it.
         */
        private int position;
        private List<AdSource> adSources = new ArrayList<>();

        static AdSlot fromJson(JSONObject json) {
            AdSlot slot = new AdSlot();
            // A missing id or position reads as 0; position 0 puts the ad at the start of the
            // page.
            slot.id = json.optInt("id");
            slot.position = json.optInt("position");
            JSONArray sources = json.optJSONArray("adSources");
            if (sources != null) {
                for (int i = 0; i < sources.length(); i++) {
                    JSONObject source = sources.optJSONObject(i);
                    if (source != null) {
                        slot.adSources.add(AdSource.fromJson(source));
                    }
                }
            }
            return slot;
        }

        public int getId() {
            return id;
        }

        public int getPosition() {
            return position;
        }

        public List<AdSource> getAdSources() {
            return adSources;
        }
    }

    /**
     * One ad network serving a slot: id names the network ("tt"), adslotid is that network's
     * code id for the slot.
     */
    public static class AdSource {
        private String id;
        private String adslotid;

        static AdSource fromJson(JSONObject json) {
            AdSource source = new AdSource();
            // Missing keys give null rather than an empty string, so callers must check both
            // fields before use.
            source.id = json.optString("id", null);
            source.adslotid = json.optString("adslotid", null);
            return source;
        }

        public String getId() {
            return id;
        }

        public String getAdslotid() {
            return adslotid;
        }
    }
}
