package com.dorvinia.squeak.common.base.event;

/**
 * Sending in the private chat is locked (mIsLock) or unlocked.
 */
public class LockChatSendEvent {
    public boolean mIsLock;

    public LockChatSendEvent(boolean isLock) {
        this.mIsLock = isLock;
    }
}
