/*
 * Voice content on the media base: encode adds duration to the base's JSON text, and decode lets
 * the base read first, then parses the same text for duration.
 */
package com.zentezo.im5.sdk.message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A voice clip: the audio file and its length in seconds.
 */
@MessageTag(type = 2, flag = 3)
public class IM5VoiceMessage extends MediaMessageContent {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String encode() {
        try {
            JSONObject json = new JSONObject(super.encode());
            json.put("duration", duration);
            return json.toString();
        } catch (JSONException e) {
            // If the base text cannot be parsed, it is returned without duration.
            return super.encode();
        }
    }

    @Override
    public boolean decode(String content) {
        if (!super.decode(content)) {
            return false;
        }
        try {
            // A missing duration reads as 0.
            duration = new JSONObject(content).optInt("duration");
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
