/*
 * Encodes the recall transformation as a JSON object of orgMsgId, rcTime and extra, and decode
 * reads those keys back; the original's content and type are not carried, only its server id and
 * the recall time. getDigest gives null.
 */
package com.zentezo.im5.sdk.message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recall notice that another device turned into the recalled message's stand-in.
 */
@MessageTag(type = 99, flag = 4)
public class IM5TransformRecallMessage implements IM5MsgContent {
    private long orgMsgId;
    private long rcTime;
    private String extra;

    public long getOrgMsgId() {
        return orgMsgId;
    }

    public void setOrgMsgId(long orgMsgId) {
        this.orgMsgId = orgMsgId;
    }

    public long getRcTime() {
        return rcTime;
    }

    public void setRcTime(long rcTime) {
        this.rcTime = rcTime;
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
            // Both numbers are always written, so an unset message encodes orgMsgId 0 and rcTime
            // 0.
            json.put("orgMsgId", orgMsgId);
            json.put("rcTime", rcTime);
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
            // Parsing first means malformed text returns false and no field is touched.
            JSONObject json = new JSONObject(content);
            // Absent numbers decode as 0.
            orgMsgId = json.optLong("orgMsgId");
            rcTime = json.optLong("rcTime");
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
