package com.dorvinia.squeak.common.base.event;

/**
 * The private chat's user info header is expanded or shrunk: mVisible is a View visibility.
 */
public class ChatShrinkUserInfoEvent {
    public int mVisible;

    public ChatShrinkUserInfoEvent(int visible) {
        this.mVisible = visible;
    }
}
