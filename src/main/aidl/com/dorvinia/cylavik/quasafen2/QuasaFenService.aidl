// quasafen2's long connection service, as its QuasaFenSvcProxy calls it and QuasaFenSvcStub
// implements it. Written from its callers.
package com.dorvinia.cylavik.quasafen2;

import android.os.Bundle;

import com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper;
import com.dorvinia.cylavik.quasafen2.QuasaFenNotify;

interface QuasaFenService {
    int send(QuasaFenTaskWrapper taskWrapper, in Bundle taskProp);
    void cancel(int taskId);
    void registerNetNotify(QuasaFenNotify notify);
    void unregisterNetNotify(QuasaFenNotify notify);
    void reset(boolean closeTcp);
    void setAuthStatus(int status);
    void onForeground(boolean isForeground);
    void activateNet(boolean enable);
    void enableNetTypes(String netTypes);
    void setAppConfig(String appConfig);
    void updateNetConf(String serverConfig);
    void dnsExpired();
    void startProxyTest();
    void cancleProxyCheck();
    void cleanProxyCache();
    void syncRdsConf(String bid, String userId, String traceId);
}
