package com.zentezo.im5.sdk.event;

/**
 * An event of the SDK's internal bus: its type and the values that go with it, in the order the
 * handler of that type reads them.
 */
public class ConversationChangeEvent {
    public final EventType type;
    public final Object[] args;

    public ConversationChangeEvent(EventType type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
