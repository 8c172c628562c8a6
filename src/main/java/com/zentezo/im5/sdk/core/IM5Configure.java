package com.zentezo.im5.sdk.core;

import com.zentezo.im5.netadapter.base.ServerEnv;

/**
 * SDK settings handed to init: the app key (a JSON object with one key per provider), the log
 * path, the server environment and the provider switches in extra (JSON with init, provider and
 * groupProvider).
 */
public class IM5Configure {
    private final String appKey;
    private final String logPath;
    private final ServerEnv serverEnv;
    private final String extra;
    private final boolean containRecalledMsg;

    private IM5Configure(Builder builder) {
        this.appKey = builder.appKey;
        this.logPath = builder.logPath;
        this.serverEnv = builder.serverEnv;
        this.extra = builder.extra;
        this.containRecalledMsg = builder.containRecalledMsg;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getLogPath() {
        return logPath;
    }

    public ServerEnv getServerEnv() {
        return serverEnv;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Whether history pulled from the server includes recalled messages (as their recall notice).
     */
    /**
     * Group messages are synced on the group timer; nothing turns it off.
     */
    public boolean getEnableGroupSync() {
        return true;
    }

    public boolean getContainRecalledMsg() {
        return containRecalledMsg;
    }

    public static class Builder {
        private String appKey;
        private String logPath;
        private ServerEnv serverEnv = ServerEnv.PRODUCT_GLOBAL;
        private String extra;
        private boolean containRecalledMsg = true;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public Builder setServerEnv(ServerEnv serverEnv) {
            this.serverEnv = serverEnv;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public IM5Configure build() {
            return new IM5Configure(this);
        }
    }
}
