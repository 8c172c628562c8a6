package com.zentezo.im5.sdk.message.model;

/**
 * A message of a type that no content class is registered for: its text is kept as it came, so it
 * can be decoded once its type is registered.
 */
@MessageTag(type = 0, flag = 1)
public class IM5UnknownMessage implements IM5MsgContent {
    private String content;
    private String extra;

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String encode() {
        return content;
    }

    @Override
    public boolean decode(String content) {
        this.content = content;
        return true;
    }

    @Override
    public String getDigest() {
        return null;
    }
}
