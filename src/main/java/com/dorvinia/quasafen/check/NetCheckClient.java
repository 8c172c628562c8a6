/*
 * A static, synchronized front end holding at most one NetCheckManager and forwarding calls to it.
 * init must run first. Until then every other method does nothing, and the boolean methods return
 * false. destroy releases the manager so that init can create a new one. The test methods build a
 * Probe by hand, with id 1234, a fixed vendor string and the protocol http, https or ping, and
 * pass it to the manager.
 */
package com.dorvinia.quasafen.check;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorvinia.quasafen.check.api.bean.ApiGetNetCheckBean;

public class NetCheckClient {

    private static volatile NetCheckManager mManager;

    public static synchronized void destroy() {
        if (null == mManager) { return; }
        mManager.destroy();
        mManager = null;
    }

    public static synchronized boolean getTaskAndStart() {
        if (null == mManager) { return false; }
        mManager.getTaskAndStart2();
        return true;
    }


    /**
     * True only when a manager is created; later calls keep the existing manager and the Context
     * it was built with.
     */
    public static synchronized boolean init(@NonNull Context context) {
        if (null == mManager) {
            mManager = new NetCheckManager(context);
            return true;
        }
        return false;
    }

    public static synchronized boolean testHttp(String host, long interval) {
        if (null == mManager) { return false; }
        ApiGetNetCheckBean.Probe probe = new ApiGetNetCheckBean.Probe();
        probe.setApi_host(host);
        probe.setInterval(interval);
        probe.setId(1234);
        probe.setProtocol("http");
        probe.setVendor("aliyun");
        mManager.testHttp2(probe);
        return true;
    }

    public static synchronized boolean testHttps(String host, long interval) {
        if (null == mManager) { return false; }
        ApiGetNetCheckBean.Probe probe = new ApiGetNetCheckBean.Probe();
        probe.setApi_host(host);
        probe.setInterval(interval);
        probe.setId(1234);
        probe.setProtocol("https");
        probe.setVendor("aliyun");
        mManager.testHttps2(probe);
        return true;
    }

    public static synchronized boolean testPing(String host, long interval) {
        if (null == mManager) { return false; }
        ApiGetNetCheckBean.Probe probe = new ApiGetNetCheckBean.Probe();
        // Unlike the HTTP tests, the ping probe takes host rather than api_host and also sets a
        // resource type.
        probe.setHost(host);
        probe.setInterval(interval);
        probe.setId(1234);
        probe.setProtocol("ping");
        probe.setVendor("aliyun");
        probe.setResource_type("static_res");
        mManager.testPing2(probe);
        return true;
    }

}
