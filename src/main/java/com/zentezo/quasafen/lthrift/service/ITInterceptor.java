/*
 * Hooks a request passes through: parameter preparation, the encoded outgoing body, the raw reply,
 * then the decoded response.
 */
package com.zentezo.quasafen.lthrift.service;

import java.io.InputStream;

public interface ITInterceptor {

    void onPrepare(String path, ITParamEntity entity);

    void onSend(String path, InputStream inputStream);

    void onReceive(String path, InputStream inputStream);

    <T> void onDecode(String path, ITResponse<T> response);

}
