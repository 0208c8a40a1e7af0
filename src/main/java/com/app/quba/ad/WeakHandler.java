package com.app.quba.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler that holds its target weakly, so pending (delayed) messages do not keep
 * a finished activity alive. Messages that arrive after the target is gone are dropped.
 */
public class WeakHandler extends Handler {

    private final WeakReference<IHandler> mTarget;

    public WeakHandler(IHandler handler) {
        // Bound to the main looper, so handleMsg always runs on the UI thread, whichever thread
        // created the handler.
        super(Looper.getMainLooper());
        mTarget = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mTarget.get();
        // Once the target has been collected, the message is dropped without notice.
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }

    public interface IHandler {
        void handleMsg(Message msg);
    }
}
