package com.draralio.sdk.player.core;

/** Makes the player core. */
public class PlayerFactory {

    /** @param type the core's type (2: the system's android.media.MediaPlayer, the only core here) */
    public static IMediaPlayer createPlayer(int type) {
        // The type is not read; each call gives a new player.
        return new SystemMediaPlayer();
    }
}
