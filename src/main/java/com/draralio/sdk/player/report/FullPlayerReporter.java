package com.draralio.sdk.player.report;

/** The reporter of the full (style 1) player. */
public class FullPlayerReporter extends PlayerReporter {

    public FullPlayerReporter() {
        // "full" is sent as the player field of every report.
        super("full");
    }
}
