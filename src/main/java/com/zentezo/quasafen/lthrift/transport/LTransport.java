package com.zentezo.quasafen.lthrift.transport;

import com.zentezo.quasafen.lthrift.websocket.ConnectStatus;

import java.util.List;
import java.util.Map;

/**
 * Carries encoded requests to the first of the given hosts that answers.
 */
public interface LTransport {

    /**
     * The reply (or failure) of one request, by taskId.
     */
    interface Callback {
        void onFail(long taskId, String host, int errCode, String errMsg);

        void onSuccess(long taskId, String host, byte[] body);
    }

    interface ConnectCallback {
        void onConnectStatusChanged(ConnectStatus status);
    }

    void connect(String appId, List<String> urls, ConnectCallback connectCallback);

    void sendString(long taskId, String appId, List<String> urls, String path, Map<String, String> header, String data, Callback callback);

    void sendBytes(long taskId, String appId, List<String> urls, String path, Map<String, String> header, byte[] data, Callback callback);

    void cancel(long taskId);
}
