/*
 * Mutable record of one video's play, shared between the player parts and sent through the message
 * controller, which takes Serializable data. Only videoId is fixed at construction; the rest is
 * filled in through setters, and PlayerReporter reads the id, task id, ignore flag, duration and
 * position from it.
 */
package com.draralio.sdk.player.entity;

import com.draralio.sdk.entity.Play;

import java.io.Serializable;
import java.util.List;

/** One play of a video: its streams and what the player knows of it (times in ms). */
public class PlayData implements Serializable {

    /**
     * Explicit stream version, so adding a method does not change it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id every report is sent under.
     */
    private final String videoId;
    /**
     * Serializing a PlayData also needs each Play in this list to be serializable.
     */
    private List<Play> playList;
    private String taskId;
    private String title;
    private String prid;
    /**
     * When true, PlayerReporter.buffer reports nothing for this data.
     */
    private boolean ignoreReport;
    /**
     * Sent as the destroy report's duration.
     */
    private long duration;
    /**
     * Sent as the pause report's pos.
     */
    private long currentPos;
    private int bufferPercent;
    /**
     * Width and height stay 0 until set.
     */
    private int videoWidth;
    private int videoHeight;
    /** The last info code of the player (event 11). */
    private int what;

    public PlayData(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public List<Play> getPlayList() {
        return playList;
    }

    public void setPlayList(List<Play> playList) {
        this.playList = playList;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    /** Set when a replay of the same data should not be counted again. */
    public boolean isIgnoreReport() {
        return ignoreReport;
    }

    public void setIgnoreReport(boolean ignoreReport) {
        this.ignoreReport = ignoreReport;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
