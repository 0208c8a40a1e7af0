package com.app.quba.utils.receiver;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LoginStateManager {
    /**
     * Read without locking by instance(); volatile lets the double-checked locking there publish a
     * fully built object.
     */
    private static volatile LoginStateManager instance;
    private Set<ILoginObserver> listeners = new HashSet<>();

    private LoginStateManager() {

    }

    public static LoginStateManager instance() {
        if (instance == null) {
            synchronized (LoginStateManager.class) {
                if (instance == null) {
                    instance = new LoginStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when the observer is already registered, since the set keeps each observer
     * once.
     */
    public synchronized boolean registerListener(ILoginObserver observer) {
        return listeners.add(observer);
    }

    public synchronized boolean unRegisterListener(ILoginObserver observer) {
        return listeners.remove(observer);
    }


    /**
     * Holds the lock while calling every observer, so an observer that registers or unregisters
     * from another thread blocks until all are notified. The loop runs over a copy, so an observer
     * may register or unregister from its own change() on this thread.
     */
    public synchronized void onChange() {
        Iterator<ILoginObserver> iterator = new HashSet<>(listeners).iterator();
        while (iterator.hasNext()) {
            iterator.next().change();
        }
    }

    public interface ILoginObserver {
        public void change();
    }

    public interface ILoginReceiver {
        void register();

        void unRegister();
    }


}
