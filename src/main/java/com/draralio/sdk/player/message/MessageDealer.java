package com.draralio.sdk.player.message;

import java.io.Serializable;

/** The receiving end of the messages. */
public interface MessageDealer {

    /**
     * Receives sendMessage(what); messages with data come to the other method.
     */
    void deal(int what);

    void deal(int what, Serializable data);
}
