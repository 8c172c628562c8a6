package com.dorvinia.squeak.common.base.event;

/**
 * The private chat's input panel is shown or hidden: mVisible is a View visibility.
 */
public class ChatInputViewStatusEvent {
    public int mVisible;

    public ChatInputViewStatusEvent(int visible) {
        this.mVisible = visible;
    }
}
