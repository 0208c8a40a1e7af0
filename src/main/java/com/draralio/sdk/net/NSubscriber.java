package com.draralio.sdk.net;

/**
 * Receives the result of one SDK request on the main thread: onNext with the parsed reply, or
 * onError when the request or its parsing failed.
 */
public class NSubscriber<T> {

    /**
     * Both callbacks do nothing by default, so a subclass overrides only what it needs.
     */
    public void onNext(T t) {
    }

    public void onError(Throwable e) {
    }
}
