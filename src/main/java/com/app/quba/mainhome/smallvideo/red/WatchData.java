/*
 * Holds one parsed server answer about the timed reward: the period limit, coin amount, page
 * address, remaining and total seconds, and the watch counts. fromJSON reads camelCase keys, so a
 * missing number becomes 0 and a missing address becomes an empty string. The one exception is
 * circleTimes, which defaults to -1 so that RedUtils can tell it was absent.
 */
package com.app.quba.mainhome.smallvideo.red;

import org.json.JSONObject;

public class WatchData {

        /**
         * -1 when the answer has no circleTimes key; RedUtils then keeps its previous limit.
         */
        private int circle_times;
        private int extract_flash_coin;
        private String h5_location;
        /**
         * Subtracted from total_time to give the progress.
         */
        private int need_watch_time;
        private int total_count;
        private int total_time;
        private int watch_count;
        // 前台显示时的进度条值
        private int process;

        /**
         * Always returns a new object, even for an empty JSON object, where every number is 0
         * apart from the circle count.
         */
        public static WatchData fromJSON(JSONObject json) {
            WatchData mData = new WatchData();
            mData.setCircle_times(json.optInt("circleTimes", -1));
            mData.setExtract_flash_coin(json.optInt("extractFlashCoin"));
            mData.setNeed_watch_time(json.optInt("needWatchTime"));
            mData.setWatch_count(json.optInt("watchCount"));
            mData.setTotal_count(json.optInt("totalCount"));
            mData.setTotal_time(json.optInt("totalTime"));
            mData.setH5_location(json.optString("h5Location"));

            // Derived once at parse time: the seconds already watched in this period, total time
            // minus need watch time, as RedUtils computes its own progress.
            mData.setProcess(mData.getTotal_time() - mData.getNeed_watch_time());

            return mData;
        }

        public int getWatch_count() {
            return watch_count;
        }

        public void setWatch_count(int watch_count) {
            this.watch_count = watch_count;
        }

        public int getCircle_times() {
            return circle_times;
        }

        public void setCircle_times(int circle_times) {
            this.circle_times = circle_times;
        }

        public int getExtract_flash_coin() {
            return extract_flash_coin;
        }

        public void setExtract_flash_coin(int extract_flash_coin) {
            this.extract_flash_coin = extract_flash_coin;
        }

        public String getH5_location() {
            return h5_location;
        }

        public void setH5_location(String h5_location) {
            this.h5_location = h5_location;
        }

        public int getNeed_watch_time() {
            return need_watch_time;
        }

        public void setNeed_watch_time(int need_watch_time) {
            this.need_watch_time = need_watch_time;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public int getTotal_time() {
            return total_time;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
        }

        /**
         * May be negative when needWatchTime exceeds totalTime, since no clamp is applied here,
         * unlike in RedUtils.
         */
        public int getProcess() {
            return process;
        }

        public void setProcess(int process) {
            this.process = process;
        }

}
