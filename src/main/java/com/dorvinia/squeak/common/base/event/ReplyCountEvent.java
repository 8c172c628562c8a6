package com.dorvinia.squeak.common.base.event;

/**
 * How many voice-bottle replies remain today (PairReplyCountMgr posts it after the server's
 * answer; the pair cards show it).
 */
public class ReplyCountEvent {

    private final int replyCount;

    public ReplyCountEvent(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getReplyCount() {
        return replyCount;
    }
}
