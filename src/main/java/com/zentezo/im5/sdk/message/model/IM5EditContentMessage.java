/*
 * Encodes an edit notice as a JSON object of orgMsgId, orgContent and extra, and decode reads
 * those keys back into the fields. The new content is held as a plain string. getDigest gives
 * null.
 */
package com.zentezo.im5.sdk.message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the new content of an edited message, named by the original's server id.
 */
@MessageTag(type = 5004, flag = 4)
public class IM5EditContentMessage implements IM5MsgContent {
    private long orgMsgId;
    private String orgContent;
    private String extra;

    public long getOrgMsgId() {
        return orgMsgId;
    }

    public void setOrgMsgId(long orgMsgId) {
        this.orgMsgId = orgMsgId;
    }

    public String getOrgContent() {
        return orgContent;
    }

    public void setOrgContent(String orgContent) {
        this.orgContent = orgContent;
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
            // orgMsgId is always written; orgContent and extra appear only when non-null.
            json.put("orgMsgId", orgMsgId);
            json.putOpt("orgContent", orgContent);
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
            // Parsing before assignment means malformed text returns false and leaves the fields
            // unchanged.
            JSONObject json = new JSONObject(content);
            // A missing orgMsgId reads as 0, which is also what an unset field encodes to, so 0
            // cannot tell the two apart.
            orgMsgId = json.optLong("orgMsgId");
            orgContent = json.optString("orgContent", null);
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
