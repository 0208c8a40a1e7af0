package com.app.quba.bookread.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Short vibrations as feedback (needs the VIBRATE permission).
 */
public class VibratorUtil {

    /** Vibrates once for the given milliseconds. */
    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService may return null, and then no vibration happens at all.
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
