/*
 * Reads the JSON config stored under one key in CloudConfig, parses it into VoderxConfig, and
 * parses it again on every pushed update before notifying the listener. From that config it
 * answers two questions: whether an op goes through Roma, and which host list applies to the
 * current server environment. For US, CN and docker it falls back to built-in hosts when the
 * config lists none.
 */
package com.zentezo.im5.sdk.roma.config;

import android.text.TextUtils;

import com.zentezo.component.cloudconfig.CloudConfig;
import com.zentezo.im5.gson.Gson;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VoderXConfigManager {
    private ConfigListener listener;
    private static final String logTag = "VoderXConfigManager";
    /**
     * The same key is used both for the first read and for the update registration.
     */
    private static final String configKey = "voderxflash";

    private static final String devHost = "http://203.0.113.53:7004";
    private static final String usProxyHost1 = "https://proxy-us-1.example";
    private static final String usProxyHost2 = "https://proxy-us-2.example";
    private static final String cnProxyHost1 = "https://proxy-cn-1.example";
    private static final String cnProxyHost2 = "https://proxy-cn-2.example";

    /**
     * Stays null until a parse succeeds, and is replaced only by a non-null parse result.
     */
    private VoderxConfig rootConfig;

    public VoderXConfigManager(ConfigListener listener) {
        this.listener = listener;
        initCloudConfig();
    }

    /**
     * The current value is parsed before registering, so rootConfig is filled before the
     * constructor returns. The listener is called only for pushed updates, not for this first
     * read.
     */
    private void initCloudConfig() {
        String couldConfig = CloudConfig.getConfigJson(configKey);
        Logs.i(logTag, "couldConfig:" + couldConfig);
        parseConfig(couldConfig);

        CloudConfig.register(configKey, (json) -> {
            Logs.i(logTag, "invoke couldConfig:" + json);
            parseConfig(json);
            listener.onConfigChanged();
            return null;
        });
    }

    /**
     * Empty or null JSON is skipped, and a parse exception leaves rootConfig as it was.
     */
    private void parseConfig(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                VoderxConfig config = gson.fromJson(json, VoderxConfig.class);
                if (config != null) {
                    rootConfig = config;
                }
            }
        } catch (Exception e) {
            // malformed config is ignored and the previous one kept
        }
    }

    /**
     * Builds a new list on each call from the configured US hosts. If that list is absent or
     * empty, the two built-in US proxies are returned instead.
     */
    private List<String> getUsHosts() {
        List<String> hosts = new ArrayList<>();
        if (rootConfig != null && rootConfig.romaConfig != null && rootConfig.romaConfig.env != null) {
            if (rootConfig.romaConfig.env.usHosts != null) {
                hosts.addAll(rootConfig.romaConfig.env.usHosts);
            }
        }

        if (hosts.size() == 0) {
            hosts.add(usProxyHost1);
            hosts.add(usProxyHost2);
        }

        return hosts;
    }

    /**
     * Falls back to the single built-in development host when no docker hosts are configured.
     */
    private List<String> getDockerHosts() {
        List<String> hosts = new ArrayList<>();
        if (rootConfig != null && rootConfig.romaConfig != null && rootConfig.romaConfig.env != null) {
            if (rootConfig.romaConfig.env.dockerHosts != null) {
                hosts.addAll(rootConfig.romaConfig.env.dockerHosts);
            }
        }

        if (hosts.size() == 0) {
            hosts.add(devHost);
        }

        return hosts;
    }

    private List<String> getCnHosts() {
        List<String> hosts = new ArrayList<>();
        if (rootConfig != null && rootConfig.romaConfig != null && rootConfig.romaConfig.env != null) {
            if (rootConfig.romaConfig.env.cnHosts != null) {
                hosts.addAll(rootConfig.romaConfig.env.cnHosts);
            }
        }

        if (hosts.size() == 0) {
            hosts.add(cnProxyHost1);
            hosts.add(cnProxyHost2);
        }

        return hosts;
    }

    /**
     * Has no fallback, so it can return an empty list, which applyServerUrls then ignores.
     */
    private List<String> getGlobalHosts() {
        List<String> hosts = new ArrayList<>();
        if (rootConfig != null && rootConfig.romaConfig != null && rootConfig.romaConfig.env != null) {
            if (rootConfig.romaConfig.env.globalHosts != null) {
                hosts.addAll(rootConfig.romaConfig.env.globalHosts);
            }
        }
        return hosts;

    }

    /**
     * Returns false while no roma config is loaded. Otherwise it returns true when allRoma is set
     * or when op appears in ops; for example, ops [64, 128] accepts op 64 and rejects op 67.
     */
    public boolean isRomaEnabled(int op) {
        if (rootConfig != null && rootConfig.romaConfig != null) {
            if (rootConfig.romaConfig.allRoma) {
                return true;
            }
            if (rootConfig.romaConfig.ops != null) {
                for (Integer integer : rootConfig.romaConfig.ops) {
                    if (integer == op) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The environment comes from AppUtils.configure at each call; environments without a case get
     * null.
     */
    public List<String> getServerUrls() {
        switch (AppUtils.configure.getServerEnv()) {
            case PRODUCT_DOMESTIC:
                return getCnHosts();
            case PRODUCT_US:
                return getUsHosts();
            case DOCKER:
                return getDockerHosts();
            case PRODUCT_GLOBAL:
                return getGlobalHosts();
            default:
                break;
        }
        return null;
    }

}
