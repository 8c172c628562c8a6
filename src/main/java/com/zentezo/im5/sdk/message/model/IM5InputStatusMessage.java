/*
 * Encodes the typing state as a JSON object whose status key holds the InputStatus code, and
 * decode maps that code back with InputStatus.setValue. The state is set only by obtain or decode,
 * as there is no setter, and getDigest gives null.
 */
package com.zentezo.im5.sdk.message.model;

import com.zentezo.im5.sdk.message.InputStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the other side of a one-to-one chat what this user is doing; it updates no conversation.
 */
@MessageTag(type = 13, flag = 4)
public class IM5InputStatusMessage implements IM5MsgContent {
    /**
     * Starts as NONE, and obtain keeps it when given null, so encode has a status whose value it
     * can read.
     */
    private InputStatus inputStatus = InputStatus.NONE;
    private String extra;

    public static IM5InputStatusMessage obtain(InputStatus inputStatus) {
        IM5InputStatusMessage message = new IM5InputStatusMessage();
        if (inputStatus != null) {
            message.inputStatus = inputStatus;
        }
        return message;
    }

    public InputStatus getInputStatus() {
        return inputStatus;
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
            json.put("status", inputStatus.getValue());
            json.putOpt("extra", extra);
        } catch (JSONException ignored) {
            // the keys are constants
        }
        return json.toString();
    }

    @Override
    public boolean decode(String content) {
        // Null text is refused before parsing.
        if (content == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            // A missing status key reads as 0 before it is mapped.
            inputStatus = InputStatus.setValue(json.optInt("status"));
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
