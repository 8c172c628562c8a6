/*
 * Plain event holding a target id and an int conversation type, read through getters. The
 * two-argument constructor sets both fields; the no-argument one leaves them null and 0.
 */
package com.zentezo.im5.agent.event;

public class ClearRongYunEvent {

    String targetId;
    int conversationType;
    String msgId;

    public ClearRongYunEvent() {
    }

    public int getConversationType() {
        return conversationType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTargetId() {
        return targetId;
    }

    public ClearRongYunEvent(String targetId, int conversationType) {
        this.targetId = targetId;
        this.conversationType = conversationType;
    }
}
