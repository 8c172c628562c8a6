package com.zentezo.im5.sdk.message.model;

/**
 * Body of an IM5 message. A content class carries a {@link MessageTag} with its type and flags,
 * has a no-argument constructor, and crosses the wire as the text that encode writes and decode
 * reads back.
 */
public interface IM5MsgContent {
    String encode();

    boolean decode(String content);

    /**
     * Short text for conversation lists and notifications.
     */
    String getDigest();

    String getExtra();

    void setExtra(String extra);
}
