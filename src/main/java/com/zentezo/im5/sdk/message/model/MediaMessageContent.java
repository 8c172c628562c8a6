package com.zentezo.im5.sdk.message.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Content with a file: the local path it is sent from, the remote URL it was uploaded to and the
 * file's MIME type. Subclasses add their own keys to the JSON that encode writes and pass the text
 * on to decode.
 */
public abstract class MediaMessageContent implements IM5MsgContent {
    private String localPath;
    private String remoteUrl;
    private String contentType;
    private transient String extra;
    private transient String name;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * The name set, else the file name of the local path, or null without one.
     */
    public String getName() {
        if (name != null) {
            return name;
        }
        return TextUtils.isEmpty(localPath) ? null : new File(localPath).getName();
    }

    public void setName(String name) {
        this.name = name;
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
            json.putOpt("localPath", localPath);
            json.putOpt("remoteUrl", remoteUrl);
            json.putOpt("contentType", contentType);
            json.putOpt("extra", extra);
        } catch (JSONException ignored) {
            // the keys are constants and the values strings
        }
        return json.toString();
    }

    @Override
    public boolean decode(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            if (json.has("localPath")) {
                localPath = json.optString("localPath");
            }
            if (json.has("remoteUrl")) {
                remoteUrl = json.optString("remoteUrl");
            }
            if (json.has("contentType")) {
                contentType = json.optString("contentType");
            }
            if (json.has("extra")) {
                extra = json.optString("extra");
            }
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
