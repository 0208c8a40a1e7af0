package com.draralio.sdk.player.controller;

import com.draralio.sdk.player.entity.PlayData;

/** The player's hooks into the host's business. */
public interface IBusiness {

    /** Plays a video related to the given one (the related-video action). */
    interface RelateListener {
        /**
         * Without a listener, the view controller hides the related-video button.
         */
        void play(PlayData data);
    }
}
