package com.zentezo.quasafen.lthrift;

/**
 * How a request travels: one HTTP POST per request, or a message on the app's WebSocket.
 */
public enum TransferProtocol {
    HTTP,
    WEBSOCKET
}
