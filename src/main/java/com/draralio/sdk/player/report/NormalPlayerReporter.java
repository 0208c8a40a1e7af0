package com.draralio.sdk.player.report;

/** The reporter of the player's inline styles. */
public class NormalPlayerReporter extends PlayerReporter {

    public NormalPlayerReporter() {
        // "normal" is sent as the player field of every report.
        super("normal");
    }
}
