/*
 * Generic contract to add and remove a listener of type T.
 */
package com.app.quba.utils.receiver;

public interface IReceiver<T> {

    void register(T l);

    void unRegister(T l);

}
