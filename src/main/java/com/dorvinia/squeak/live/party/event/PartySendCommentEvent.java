package com.dorvinia.squeak.live.party.event;

/**
 * Sends a comment of the given type to the party.
 */
public class PartySendCommentEvent {

    public int commentType;
    public String commentStr;
    public Long commentId;
    /** Whether the comment goes to the server too; nothing reads it. */
    public boolean sendToServer = true;

    public PartySendCommentEvent(int commentType, String commentStr) {
        this.commentType = commentType;
        this.commentStr = commentStr;
    }

    public PartySendCommentEvent(int commentType, String commentStr, Long commentId) {
        this(commentType, commentStr);
        this.commentId = commentId;
    }

    public PartySendCommentEvent(int commentType, String commentStr, boolean sendToServer) {
        this(commentType, commentStr);
        this.sendToServer = sendToServer;
    }
}
