// quasafen2's notify callback: net state, pushes, auth requests and the proxy check's end.
// Written from its callers.
package com.dorvinia.cylavik.quasafen2;

interface QuasaFenNotify {
    void onNetState(int state, String msg);
    boolean onPush(int taskId, int cmdId, in byte[] buffer);
    void doAuth(boolean refresh);
    void proxyConnectFinish();
}
