/*
 * Generic callback that receives either a typed success value or error codes with a message.
 */
package com.zentezo.im5.agent.common;

public interface IMResultCallback<T> {

    void onSuccess(T t);

    void onError(int type, int errorNo, String errorMessage);
}
