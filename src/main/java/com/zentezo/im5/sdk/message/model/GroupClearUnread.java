/*
 * Encodes the group read position as one JSON object with tid, seq and extra, and decode reads
 * those keys back into the same fields; getDigest gives null, so it offers no preview text.
 */
package com.zentezo.im5.sdk.message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another device of this account read a group conversation up to seq.
 */
@MessageTag(type = 5005, flag = 4)
public class GroupClearUnread implements IM5MsgContent {
    private String tid;
    private long seq;
    private String extra;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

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
        JSONObject json = new JSONObject();
        try {
            // putOpt leaves the key out when the value is null, so a null tid writes no tid key.
            json.putOpt("tid", tid);
            json.put("seq", seq);
            json.putOpt("extra", extra);
        } catch (JSONException ignored) {
            // the keys are constants
        }
        return json.toString();
    }

    @Override
    public boolean decode(String content) {
        if (content == null) {
            return false;
        }
        try {
            // The parse runs before any field is set, so malformed text returns false and keeps
            // the old values.
            JSONObject json = new JSONObject(content);
            tid = json.optString("tid", null);
            // A missing seq reads as 0.
            seq = json.optLong("seq");
            extra = json.optString("extra", null);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public String getDigest() {
        return null;
    }
}
