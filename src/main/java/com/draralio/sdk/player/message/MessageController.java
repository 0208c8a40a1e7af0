package com.draralio.sdk.player.message;

import java.io.Serializable;

/** Hands each message of the view controller to the dealer. */
public class MessageController implements IMessageController {

    private MessageDealer mDealer;

    public void setDealer(MessageDealer dealer) {
        mDealer = dealer;
    }

    @Override
    public void sendMessage(int what) {
        // setDealer must come first; each message is dealt at once, on the sender's thread.
        mDealer.deal(what);
    }

    @Override
    public void sendMessage(int what, Serializable data) {
        mDealer.deal(what, data);
    }
}
