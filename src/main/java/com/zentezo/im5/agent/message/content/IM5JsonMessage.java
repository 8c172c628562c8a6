/*
 * Wraps a raw JSON string as message content. The string is stored as text and returned unchanged
 * by encode and getDigest, and extra is pulled out of it.
 */
package com.zentezo.im5.agent.message.content;

import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, type = 10009)
public class IM5JsonMessage implements IM5MsgContent {

    private String extra;
    private String text;

    public static IM5JsonMessage obtain(String raw) {
        IM5JsonMessage textMessage = new IM5JsonMessage();
        textMessage.decode(raw);
        return textMessage;
    }

    public IM5JsonMessage() {
    }

    @Override
    public boolean decode(String jsonStr) {
        text = jsonStr;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // "extra" takes precedence and "mExtra" is read only when "extra" is absent; with
            // neither key, extra stays null.
            if (jsonObject.has("extra")) {
                extra = jsonObject.optString("extra");
            } else if (jsonObject.has("mExtra")) {
                extra = jsonObject.optString("mExtra");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public String encode() {
        return text;
    }

    @Override
    public String getDigest() {
        return text;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {

    }

}
