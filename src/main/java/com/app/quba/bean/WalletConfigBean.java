/*
 * A plain data holder for wallet settings: qv and rmb amounts, three on/off switches for
 * cash-to-coin, coin-to-cash and withdraw, two obtained-qv counts, a rate, and protocol and tips
 * text. It does no checks or conversions. Every field keeps the Java default (0, false or null)
 * until a setter or other code assigns it.
 */
package com.app.quba.bean;

public class WalletConfigBean {

    private long qv;
    private long rmb;
    private boolean enableCashToCoin;
    private boolean enableCoinToCash;
    private boolean enableWithdraw;
    private long pObtainQV;
    private long totalObtainQV;
    /**
     * Held as a long with no unit or scale stated. Nothing in this class links it to qv or rmb, so
     * any conversion happens in the code that reads it.
     */
    private long rate;
    private String protocol;
    private String tips;

    public long getQv() {
        return qv;
    }

    public long getRmb() {
        return rmb;
    }

    public boolean isEnableCashToCoin() {
        return enableCashToCoin;
    }

    public boolean isEnableCoinToCash() {
        return enableCoinToCash;
    }

    public boolean isEnableWithdraw() {
        return enableWithdraw;
    }

    public long getpObtainQV() {
        return pObtainQV;
    }

    public long getTotalObtainQV() {
        return totalObtainQV;
    }

    public long getRate() {
        return rate;
    }

    public String getTips() {
        return tips;
    }

    public void setQv(long qv) {
        this.qv = qv;
    }

    public void setRmb(long rmb) {
        this.rmb = rmb;
    }

    public void setEnableCashToCoin(boolean enableCashToCoin) {
        this.enableCashToCoin = enableCashToCoin;
    }

    public void setEnableCoinToCash(boolean enableCoinToCash) {
        this.enableCoinToCash = enableCoinToCash;
    }

    public void setEnableWithdraw(boolean enableWithdraw) {
        this.enableWithdraw = enableWithdraw;
    }

    public void setpObtainQV(long pObtainQV) {
        this.pObtainQV = pObtainQV;
    }

    public void setTotalObtainQV(long totalObtainQV) {
        this.totalObtainQV = totalObtainQV;
    }

    public void setRate(long rate) {
        this.rate = rate;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getProtocol() {
        return protocol;
    }
}
