// Stand-in for the Snapchat Login Kit (com.snapchat.kit.sdk), which no registry serves: a plain sign-in stand-in; no Snapchat session can be made.
package com.snapchat.kit.sdk.login.models;

public class MeData {
    private String displayName;
    private String externalId;
    private BitmojiData bitmoji;

    public String getDisplayName() {
        return displayName;
    }

    public String getExternalId() {
        return externalId;
    }

    public BitmojiData getBitmojiData() {
        return bitmoji;
    }
}
