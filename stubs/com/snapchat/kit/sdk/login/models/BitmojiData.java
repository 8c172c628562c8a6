// Stand-in for the Snapchat Login Kit (com.snapchat.kit.sdk), which no registry serves: a plain sign-in stand-in; no Snapchat session can be made.
package com.snapchat.kit.sdk.login.models;

public class BitmojiData {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
