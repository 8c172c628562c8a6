// Stand-in for the env config class that the app's build generates for the "sensors" component
// (Environments.readComponentConfigSync looks it up by this name): Sensors Analytics reports to
// the tests' server on this machine (LongLinkTestServer, path /sa), in every test.
package com.zentezo.component.env;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.zentezo.component.basetool.env.Component;

import java.util.HashMap;

public class SENSORS_Config {
    public static Component config;

    static {
        HashMap<String, Object> extra = new HashMap<>();
        try {
            extra.put("serverUrl", "http://127.0.0.1:" + LongLinkTestServer.port() + "/sa?project=test");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        config = new Component("1", "sensors", null, null, extra);
    }
}
