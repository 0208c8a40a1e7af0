/*
 * A read-only pair of qv and rmb amounts; it has no setters.
 */
package com.app.quba.bean;

public class WalletExchange {

    private long qv;
    private long rmb;

    public long getQv() {
        return qv;
    }

    public long getRmb() {
        return rmb;
    }
}
