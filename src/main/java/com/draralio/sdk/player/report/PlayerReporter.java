package com.draralio.sdk.player.report;

import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.report.YLReport;

/**
 * The player's statistics, sent through YLReport: the loading time of each play, the played
 * spans (ticks, in seconds), pauses and the end of each play.
 */
public abstract class PlayerReporter {

    /** Why a played span ended. */
    public enum TickEndReason {
        SUCCESS, STARTED, PREPARED, PAUSE, RELEASE, COMPLETE, SEEK
    }

    /** The player's style, sent with each report. */
    private final String mPlayer;
    /**
     * A value of 0 means no loading is open, so an end without a begin reports nothing.
     */
    private long mBufferBegin;

    protected PlayerReporter(String player) {
        mPlayer = player;
    }

    /**
     * Loading begins when the player prepares (end false) and ends (end true) with state 0 when
     * it plays, 1 when paused, 2 when left, -1 on an error (msg: the error); a replay that is not
     * counted again (PlayData.isIgnoreReport) reports none.
     */
    public void buffer(PlayData data, boolean end, int state, String msg) {
        if (data == null || data.isIgnoreReport()) return;
        if (!end) {
            mBufferBegin = System.currentTimeMillis();
        } else if (mBufferBegin > 0) {
            // For example, a begin at 1000 ms and an end at 1850 ms give a cost of 850.
            long cost = System.currentTimeMillis() - mBufferBegin;
            // Cleared, so a second end for the same loading reports nothing.
            mBufferBegin = 0;
            report("buffer", data, "state", String.valueOf(state), "cost", String.valueOf(cost), "msg", msg);
        }
    }

    /** A played span from beginSec to endSec. */
    public void tick(PlayData data, long beginSec, long endSec, TickEndReason reason) {
        if (data == null) return;
        // The reason goes out in lower case; for example, SEEK gives "seek".
        report("tick", data, "bt", String.valueOf(beginSec), "et", String.valueOf(endSec),
                "reason", reason.name().toLowerCase());
    }

    public void pauseReport(PlayData data) {
        // data must not be null here.
        report("pause", data, "pos", String.valueOf(data.getCurrentPos()));
    }

    /** The play ends (released). */
    public void destroy(PlayData data) {
        // Cleared first, so a loading left open does not carry into the next play.
        mBufferBegin = 0;
        if (data == null) return;
        report("destroy", data, "duration", String.valueOf(data.getDuration()));
    }

    private void report(String event, PlayData data, String... extra) {
        String[] fields = new String[extra.length + 2];
        fields[0] = "player";
        fields[1] = mPlayer;
        // For example, extra {"pos", "1200"} becomes {"player", "full", "pos", "1200"}.
        System.arraycopy(extra, 0, fields, 2, extra.length);
        YLReport.instance().report(event, data.getVideoId(), data.getTaskId(), fields);
    }
}
