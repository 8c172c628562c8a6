package com.dorvinia.squeak.common.base.event;

/**
 * The private chat's preview view is shown or hidden: mVisible is a View visibility.
 */
public class ChatPreviewViewStatusEvent {
    public int mVisible;

    public ChatPreviewViewStatusEvent(int visible) {
        this.mVisible = visible;
    }
}
