package com.dorvinia.squeak.common.base.manager;

/**
 * The storage an upload goes to, as the server's channelType names it: 1 is the app's own upload
 * service (BaseUpload.platform 1), any other value Qiniu (platform 2).
 */
public enum UploadChannelType {
    LIZHI(1),
    QINIU(2);

    private final int channelType;

    UploadChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getChannelType() {
        return channelType;
    }

    public static UploadChannelType convert(int channelType) {
        return channelType == LIZHI.channelType ? LIZHI : QINIU;
    }
}
