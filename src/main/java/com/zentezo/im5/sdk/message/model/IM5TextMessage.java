/*
 * Plain text content: encode writes text and extra as a JSON object, decode reads them back, and
 * getDigest returns the text itself, which may be null.
 */
package com.zentezo.im5.sdk.message.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(type = 1, flag = 3)
public class IM5TextMessage implements IM5MsgContent {
    private String text;
    private String extra;

    public IM5TextMessage() {
    }

    public static IM5TextMessage obtain(String text) {
        IM5TextMessage message = new IM5TextMessage();
        message.text = text;
        return message;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
            // putOpt drops null values, so a message with null text encodes as an object without a
            // text key.
            json.putOpt("text", text);
            json.putOpt("extra", extra);
        } catch (JSONException ignored) {
            // the keys are constants and the values strings
        }
        return json.toString();
    }

    @Override
    public boolean decode(String content) {
        // Both null and "" return false here, before any parse.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            // An absent text key reads back as null.
            text = json.optString("text", null);
            extra = json.optString("extra", null);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public String getDigest() {
        return text;
    }
}
