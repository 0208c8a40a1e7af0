/*
 * Plain data holder for the channel list: a list of channels, each carrying an id and a display
 * name, with a toString that reports only the list size.
 */
package com.draralio.sdk.entity;

import java.util.List;

/** The channels of the SDK's video feed. */
public class ChannelList {

    private List<Channel> data;

    public List<Channel> getData() {
        return data;
    }

    public void setData(List<Channel> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the count, e.g. ChannelList{size=3}, or size=null when no list is set.
        return "ChannelList{size=" + (data == null ? "null" : String.valueOf(data.size())) + "}";
    }

    public static class Channel {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
