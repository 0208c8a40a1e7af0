package com.draralio.sdk.entity;

import java.io.Serializable;

/** One stream of a video (one bitrate). */
public class Play implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The stream's address, the same kind of value players open.
     */
    private String uri;

    public String getUri() {
        return uri;
    }
}
