package com.draralio.sdk.player;

import com.draralio.sdk.player.entity.PlayData;

/**
 * The host's hook on the player's events: the player states (0 idle, 1 prepared, 2 playing,
 * 3 paused, 4/5 buffering start/end, 6 complete, 8 error, 9 mobile-data prompt, 10 video size,
 * 11 info) and actions (100 full screen, 101 small, 401 back, 402 replay, 403 related video).
 */
public interface UserCallback {

    /**
     * @param arg the id of the controller that sent the event
     * @return true when the host has handled the event
     */
    boolean event(int action, PlayData data, int arg);
}
