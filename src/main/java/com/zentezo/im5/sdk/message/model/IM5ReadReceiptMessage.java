/*
 * Encodes the read server ids as a JSON array under serMsgIdList, with extra beside it, and decode
 * rebuilds the list from that array. obtain copies the ids it is given into the message's own
 * list, while getSerMsgIdList hands out that list itself, so changes made through it reach the
 * next encode.
 */
package com.zentezo.im5.sdk.message.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the sender that the messages with these server ids were read.
 */
@MessageTag(type = 101, flag = 4)
public class IM5ReadReceiptMessage implements IM5MsgContent {
    private List<String> serMsgIdList = new ArrayList<>();
    private String extra;

    public static IM5ReadReceiptMessage obtain(List<String> serMsgIdList) {
        IM5ReadReceiptMessage message = new IM5ReadReceiptMessage();
        if (serMsgIdList != null) {
            message.serMsgIdList.addAll(serMsgIdList);
        }
        return message;
    }

    public List<String> getSerMsgIdList() {
        return serMsgIdList;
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
            json.put("serMsgIdList", new JSONArray(serMsgIdList));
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
            JSONObject json = new JSONObject(content);
            // A new list replaces the old one, so a list taken earlier from getSerMsgIdList keeps
            // the previous ids.
            serMsgIdList = new ArrayList<>();
            JSONArray ids = json.optJSONArray("serMsgIdList");
            // A missing array leaves the list empty.
            if (ids != null) {
                for (int i = 0; i < ids.length(); i++) {
                    // optString turns each element into text, so a numeric id such as 42 comes
                    // back as the string "42".
                    serMsgIdList.add(ids.optString(i));
                }
            }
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
