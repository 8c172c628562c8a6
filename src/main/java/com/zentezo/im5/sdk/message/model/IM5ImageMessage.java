/*
 * Image content built on the media base: encode takes the base's JSON text and adds thumbUrl,
 * thumbUrlBase64, imageWidth and imageHeight to it. Decode lets the base read its part first, then
 * parses the same text again for the image keys. resizeWidth, resizeHeight and compressionQuality
 * are not written by encode, so they stay on this object and are not restored by decode. getDigest
 * gives the fixed text [image].
 */
package com.zentezo.im5.sdk.message.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image. Before sending, the image is scaled to fit resizeWidth x resizeHeight at
 * compressionQuality (when both are positive), and a small thumbnail travels inline as Base64.
 */
@MessageTag(type = 3, flag = 3)
public class IM5ImageMessage extends MediaMessageContent {
    private String thumbUrl;
    private String thumbUrlBase64;
    private int imageWidth;
    private int imageHeight;
    private int resizeWidth;
    private int resizeHeight;
    private int compressionQuality;

    public IM5ImageMessage() {
    }

    /**
     * Sets only the local path; sizes and thumbnails start at 0 and null.
     */
    public static IM5ImageMessage obtain(String localPath) {
        IM5ImageMessage message = new IM5ImageMessage();
        message.setLocalPath(localPath);
        return message;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrlBase64() {
        return thumbUrlBase64;
    }

    public void setThumbUrlBase64(String thumbUrlBase64) {
        this.thumbUrlBase64 = thumbUrlBase64;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getResizeWidth() {
        return resizeWidth;
    }

    public void setResizeWidth(int resizeWidth) {
        this.resizeWidth = resizeWidth;
    }

    public int getResizeHeight() {
        return resizeHeight;
    }

    public void setResizeHeight(int resizeHeight) {
        this.resizeHeight = resizeHeight;
    }

    public int getCompressionQuality() {
        return compressionQuality;
    }

    public void setCompressionQuality(int compressionQuality) {
        this.compressionQuality = compressionQuality;
    }

    @Override
    public String encode() {
        try {
            // The base text is parsed back into an object so the image keys can join the base keys
            // in one JSON object.
            JSONObject json = new JSONObject(super.encode());
            json.putOpt("thumbUrl", thumbUrl);
            json.putOpt("thumbUrlBase64", thumbUrlBase64);
            json.put("imageWidth", imageWidth);
            json.put("imageHeight", imageHeight);
            return json.toString();
        } catch (JSONException e) {
            // If the base text can't be parsed, the base text alone is returned without the image
            // keys.
            return super.encode();
        }
    }

    @Override
    public boolean decode(String content) {
        // A false from the base stops here, leaving the image fields unchanged.
        if (!super.decode(content)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            thumbUrl = json.optString("thumbUrl", null);
            thumbUrlBase64 = json.optString("thumbUrlBase64", null);
            // Missing width or height reads as 0.
            imageWidth = json.optInt("imageWidth");
            imageHeight = json.optInt("imageHeight");
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public String getDigest() {
        return "[image]";
    }
}
