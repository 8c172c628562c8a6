/*
 * Encodes a recall as a JSON object of orgMsgId, orgType, orgCreateTime, rcTime, orgContent and
 * extra, and decode reads each key back into its field. The four numbers are always written, so a
 * recall built from an unset object carries zeros; the two strings are written only when non-null.
 * getDigest gives null.
 */
package com.zentezo.im5.sdk.message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces a recalled message: the server id, type, create time and (when kept) content of the original, and when it was recalled.
 */
@MessageTag(type = 100, flag = 1)
public class IM5RecallMessage implements IM5MsgContent {
    private long orgMsgId;
    private int orgType;
    private long orgCreateTime;
    private long rcTime;
    private String orgContent;
    private String extra;

    public long getOrgMsgId() {
        return orgMsgId;
    }

    public void setOrgMsgId(long orgMsgId) {
        this.orgMsgId = orgMsgId;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public long getOrgCreateTime() {
        return orgCreateTime;
    }

    public void setOrgCreateTime(long orgCreateTime) {
        this.orgCreateTime = orgCreateTime;
    }

    public long getRcTime() {
        return rcTime;
    }

    public void setRcTime(long rcTime) {
        this.rcTime = rcTime;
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
            json.put("orgMsgId", orgMsgId);
            json.put("orgType", orgType);
            json.put("orgCreateTime", orgCreateTime);
            json.put("rcTime", rcTime);
            // A null orgContent leaves the key out, and decode then reads the absent key as null,
            // so a recall without kept content round-trips with no content.
            json.putOpt("orgContent", orgContent);
            json.putOpt("extra", extra);
        } catch (JSONException ignored) {
            // the keys are constants
        }
        return json.toString();
    }

    @Override
    public boolean decode(String content) {
        // Null text returns false before parsing.
        if (content == null) {
            return false;
        }
        try {
            // The parse runs before any field changes, so malformed text returns false and leaves
            // all six fields as they were.
            JSONObject json = new JSONObject(content);
            orgMsgId = json.optLong("orgMsgId");
            // Missing numeric keys read as 0, so an absent orgType looks the same as a sent
            // orgType of 0.
            orgType = json.optInt("orgType");
            orgCreateTime = json.optLong("orgCreateTime");
            rcTime = json.optLong("rcTime");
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
