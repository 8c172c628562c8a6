package com.zentezo.quasafen.lthrift.service;

/**
 * The outcome of one IDL request, called on the client's Dispatcher.
 */
public interface MethodCallback<T> {
    void onSuccess(T result);

    void onError(Exception e);
}
