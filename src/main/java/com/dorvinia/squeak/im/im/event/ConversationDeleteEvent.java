/*
 * Carries a single conversation target id in a public, reassignable field.
 */
package com.dorvinia.squeak.im.im.event;

public class ConversationDeleteEvent {
    public long targetId;

    public ConversationDeleteEvent(long targetId) {
        this.targetId = targetId;
    }
}
