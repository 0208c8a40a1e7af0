package com.draralio.sdk.net.listinfo;

/** What comes with a page: its status (0 a page, else a failure with its error code) and data. */
public class ExtraInfo {

    /**
     * 0 means a page came back; any other value is a failure.
     */
    private int mStatus;
    /**
     * Meaningful only when the status is not 0.
     */
    private String mErrorCode;
    /**
     * Untyped, so the reader must know what was stored and cast it.
     */
    private Object mExtraData;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public Object getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Object extraData) {
        mExtraData = extraData;
    }
}
