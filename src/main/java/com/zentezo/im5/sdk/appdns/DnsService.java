/*
 * Builds the long- and short-link address configs from ApiConfig's host when init runs, then posts
 * EVENT_BUILTIN_APPDNS_SUCCESS so readers know the getters are filled. Before init the getters
 * return empty strings. Both resolve methods look hosts up through the system resolver and return
 * the addresses as text.
 */
package com.zentezo.im5.sdk.appdns;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.base.ApiConfig;
import com.zentezo.im5.sdk.core.IM5Configure;
import com.zentezo.im5.sdk.event.ConversationChangeEvent;
import com.zentezo.im5.sdk.event.EventType;
import com.zentezo.im5.sdk.eventBus.EventBus2;
import com.zentezo.im5.sdk.service.BaseService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Where the long and short links connect: the built-in addresses (the server host that ApiConfig
 * names, this machine unless set) as the link configs IM5Core reads, and host resolution for the
 * long-link engine.
 */
public class DnsService extends BaseService {
    private static final String TAG = "im5.DnsService";
    private static final String LONG_LINK_PORT = "8080";
    private static final String SHORT_LINK_PORT = "80";

    /**
     * Empty until init assigns the JSON config built from the host and port.
     */
    private String longLinkConfig = "";
    private String shortLinkConfig = "";
    private String backupIps = "";

    /**
     * Builds the built-in configs and tells IM5Core they are ready.
     */
    public void init(IM5Configure configure) {
        // The host is read once here. ApiConfig reads its property on every call, but changing the
        // property after init leaves these configs unchanged until init runs again.
        String host = ApiConfig.getHost();
        longLinkConfig = linkConfig(host, LONG_LINK_PORT);
        shortLinkConfig = linkConfig(host, SHORT_LINK_PORT);
        Logs.i(TAG, "init() env=" + (configure == null ? null : configure.getServerEnv()) + ", host=" + host);
        // Posted after both configs are assigned, so a listener that reads the getters sees the
        // new values.
        EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_BUILTIN_APPDNS_SUCCESS));
    }

    private static String linkConfig(String host, String port) {
        try {
            return new JSONObject().put("host", new JSONArray().put(host)).put("port", new JSONArray().put(port)).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public String getLongLinkConfig() {
        return longLinkConfig;
    }

    public String getShortLinkConfig() {
        return shortLinkConfig;
    }

    public String getBackupIps() {
        return backupIps;
    }

    public String[] resolveByHttpDns(String host) {
        return resolve(host);
    }

    /**
     * Goes through the same system lookup as resolveByHttpDns.
     */
    public String[] resolveNewDns(String host, boolean refresh) {
        return resolve(host);
    }

    /**
     * getAllByName gives one entry per address and may block on a network lookup. An IP literal
     * comes back as itself. An unknown host gives an empty array, never null.
     */
    private static String[] resolve(String host) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return ips;
        } catch (UnknownHostException e) {
            Logs.w(TAG, "resolve() " + host + ": " + e.getMessage());
            return new String[0];
        }
    }
}
