package com.dorvinia.squeak.common.base.manager;

/**
 * What the server hands out for one upload: the channel, the storage key and token, and the
 * timeout in seconds.
 */
public class UploadParam {
    private final UploadChannelType channelType;
    private final String key;
    private final String token;
    private final int timeout;

    public UploadParam(UploadChannelType channelType, String key, String token, int timeout) {
        this.channelType = channelType;
        this.key = key;
        this.token = token;
        this.timeout = timeout;
    }

    public UploadChannelType getChannelType() {
        return channelType;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    public int getTimeout() {
        return timeout;
    }
}
