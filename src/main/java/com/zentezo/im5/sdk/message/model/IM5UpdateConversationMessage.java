/*
 * Encodes a conversation update as a JSON object of tid, groupID and extra, and decode reads those
 * three keys back. All three are strings written with putOpt, so a null field is simply absent
 * from the text and reads back as null. getDigest gives null.
 */
package com.zentezo.im5.sdk.message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes a conversation's group and extra, named by its target id.
 */
@MessageTag(type = 5003, flag = 4)
public class IM5UpdateConversationMessage implements IM5MsgContent {
    private String tid;
    private String groupID;
    private String extra;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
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
            json.putOpt("tid", tid);
            json.putOpt("groupID", groupID);
            json.putOpt("extra", extra);
        } catch (JSONException ignored) {
            // the keys are constants
        }
        return json.toString();
    }

    @Override
    public boolean decode(String content) {
        // Null content returns false rather than reaching the parser.
        if (content == null) {
            return false;
        }
        try {
            // When the text is not a JSON object the parse throws and the method returns false
            // with the fields unchanged.
            JSONObject json = new JSONObject(content);
            tid = json.optString("tid", null);
            groupID = json.optString("groupID", null);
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
