/*
 * One shared receiver turns connectivity broadcasts into NetAction notices. addObserver registers
 * it on the app context and records the network type; onReceive then notifies every observer, in
 * list order, only when the type differs from that record.
 */
package com.draralio.sdk.net.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.draralio.sdk.common.BaseApp;
import com.draralio.sdk.common.util.FSDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to the system's connectivity broadcasts (registered on the app's context with the
 * first observer) and tells the observers each time the network's type changes.
 */
public class FSNetMonitor extends BroadcastReceiver {

    private static final FSNetMonitor INSTANCE = new FSNetMonitor();

    /**
     * Copy-on-write, so an observer that adds or removes observers while being notified does not
     * disturb the loop in onReceive.
     */
    private final List<FSNetObserver> mObservers = new CopyOnWriteArrayList<>();
    private Context mContext;
    private FSDevice.Network.Type mLastType;

    public static FSNetMonitor getInstance() {
        return INSTANCE;
    }

    public void addObserver(FSNetObserver observer) {
        Context context = BaseApp.get();
        // Registers once per context: a later call with the same BaseApp context only adds the
        // observer.
        if (mContext != context) {
            mContext = context;
            mLastType = FSDevice.Network.getType(context);
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (!mObservers.contains(observer)) mObservers.add(observer);
    }

    public void delObserver(FSNetObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FSDevice.Network.Type type = FSDevice.Network.getType(context);
        // A broadcast with the same type as last time sends no notice; e.g. WIFI then NONE gives
        // available false and wifi false.
        if (type == mLastType) return;
        mLastType = type;
        FSNetObserver.NetAction action = new FSNetObserver.NetAction(
                type != FSDevice.Network.Type.NONE, type == FSDevice.Network.Type.WIFI);
        for (FSNetObserver observer : mObservers) {
            observer.notify(action);
        }
    }
}
