package com.draralio.sdk.player.utils;

public class Utils {

    /**
     * The largest size of the source's aspect that fits the box.
     *
     * @return {width, height}
     */
    public static int[] getFinalSize(int srcW, int srcH, int boxW, int boxH) {
        // The products are taken in long so they cannot overflow an int. For example, 1920x1080 in
        // a 1080x1920 box gives {1080, 607}.
        if ((long) srcW * boxH > (long) srcH * boxW) {
            return new int[]{boxW, (int) ((long) boxW * srcH / srcW)};
        }
        return new int[]{(int) ((long) boxH * srcW / srcH), boxH};
    }
}
