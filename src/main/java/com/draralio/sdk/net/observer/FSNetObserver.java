/*
 * Callback for network changes, carrying an immutable NetAction.
 */
package com.draralio.sdk.net.observer;

/** Told by FSNetMonitor when the device's network changes. */
public interface FSNetObserver {

    void notify(NetAction action);

    /**
     * Built by FSNetMonitor: available is false only for type NONE, and wifi is true only for type
     * WIFI.
     */
    class NetAction {
        private final boolean available;
        private final boolean wifi;

        public NetAction(boolean available, boolean wifi) {
            this.available = available;
            this.wifi = wifi;
        }

        public boolean isAvailable() {
            return available;
        }

        public boolean isWifi() {
            return wifi;
        }
    }
}
