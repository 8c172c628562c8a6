package com.dorvinia.cylavik.quasafen.network;

/** Receives the end of a request sent over the long connection. */
public interface ResponseHandle {
    void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp);
}
