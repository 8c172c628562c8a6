// Stand-in for the env config class that the app's build generates for the "qiniu" component
// (Environments.readComponentConfigSync looks it up by this name): the Qiniu engine's upload host
// is the tests' server on this machine (LongLinkTestServer), not the zone Qiniu looks up.
package com.zentezo.component.env;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.zentezo.component.basetool.env.Component;

import java.util.HashMap;

public class QINIU_Config {
    public static Component config;

    static {
        HashMap<String, Object> extra = new HashMap<>();
        try {
            extra.put("upHost", "127.0.0.1:" + LongLinkTestServer.port());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        config = new Component("1", "qiniu", null, null, extra);
    }
}
