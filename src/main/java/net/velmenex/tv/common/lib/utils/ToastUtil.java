/*
 * Shows short toasts on the main thread whichever thread calls, and silently skips a null context
 * or message.
 */
package net.velmenex.tv.common.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts; may be called from any thread.
 */
public class ToastUtil {

    /**
     * Bound to the main looper once, when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void shortShow(final Context context, final String message) {
        if (context == null || message == null) {
            return;
        }
        // On the main thread the toast shows at once; elsewhere it is posted, because Toast needs
        // a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
