package com.draralio.sdk.player.message;

import java.io.Serializable;

/**
 * How a view controller speaks to the player's logic: by message ids (66301 pause, 66302 play,
 * 66303 full/small, 66305 seek start, 66306 seek end with the position, 66307 back, 66308 retry
 * after an error, 66309 show, 66310 hide, 66311 toggle the controls, 66315 replay, 66316 play on
 * mobile data, 66317 related video with its PlayData).
 */
public interface IMessageController {

    void sendMessage(int what);

    /**
     * data must be Serializable; of the ids listed above, only 66306 and 66317 carry it.
     */
    void sendMessage(int what, Serializable data);
}
