/*
 * Carries a voice bottle message: an icon URL, a voice duration, a description, an audio file URL,
 * a bottle ID, a scene code, the extra string and the sender's user info. Outgoing messages start
 * from the no-argument constructor and chained setters, then encode turns them into UTF-8 JSON
 * that the byte[] constructor rebuilds. writeToParcel and the Parcel constructor, reached through
 * CREATOR, carry the same fields between Android components. Unlike the other content classes
 * here, extra is not a field of this class; it goes through the inherited getExtra and setExtra.
 */
package com.zentezo.im5.agent.message.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音瓶子消息
 */
@MessageTag(value = "app:VoiceBottleMsg", flag = 3)
public class RCVoiceBottleMessage extends MediaMessageContent {
    public static final Parcelable.Creator<RCVoiceBottleMessage> CREATOR = new Parcelable.Creator<RCVoiceBottleMessage>() {
        @Override
        public RCVoiceBottleMessage createFromParcel(Parcel parcel) {
            return new RCVoiceBottleMessage(parcel);
        }

        @Override
        public RCVoiceBottleMessage[] newArray(int size) {
            return new RCVoiceBottleMessage[size];
        }
    };
    public static final String OBJECT_NAME = "app:VoiceBottleMsg";
    /**
     * This is the log tag that RLog uses when a JSONException occurs in encoding or decoding.
     */
    private static final String TAG = "RCVoiceBottleMessage";

    private String iconUrl;
    // 语音时长
    private int mDuration;
    // 语音简介
    private String content;
    // 语音地址
    private String fileUrl;
    // 漂流瓶 ID
    private long bottleId;
    // 漂流瓶场景类型
    private int scene;

    /**
     * Each present key goes through its setter, and absent keys leave the defaults: null for
     * strings, 0 for ints and 0L for bottleId. The duration key is "mDuration", matching what
     * encode writes rather than the getter's name.
     */
    public RCVoiceBottleMessage(byte[] data) {
        super();
        String jsonString = null;
        try {
            jsonString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject(jsonString);

            if (json.has("iconUrl")) {
                setIconUrl(json.optString("iconUrl"));
            }
            if (json.has("mDuration")) {
                setDuration(json.optInt("mDuration"));
            }
            if (json.has("content")) {
                setContent(json.optString("content"));
            }
            if (json.has("fileUrl")) {
                setFileUrl(json.optString("fileUrl"));
            }
            if (json.has("bottleId")) {
                setBottleId(json.optLong("bottleId"));
            }
            if (json.has("scene")) {
                setScene(json.optInt("scene"));
            }
            if (json.has("extra")) {
                setExtra(json.optString("extra"));
            }
            // user is read last, so a user value that is not a JSON object throws only after every
            // other field is set. The exception is logged under TAG and not rethrown.
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }


    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // android.text.TextUtils.isEmpty is true for null and for a length of 0, so such
            // strings are left out, while mDuration, bottleId and scene are always written. For
            // example, new RCVoiceBottleMessage().setDuration(12).setBottleId(42L), with no extra
            // or user info, encodes to {"mDuration":12,"bottleId":42,"scene":0}.
            if (!TextUtils.isEmpty(iconUrl)) {
                jsonObject.put("iconUrl", iconUrl);
            }
            jsonObject.put("mDuration", mDuration);
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (!TextUtils.isEmpty(fileUrl)) {
                jsonObject.put("fileUrl", fileUrl);
            }
            jsonObject.put("bottleId", bottleId);
            jsonObject.put("scene", scene);
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObject.put("extra", getExtra());
            }
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public long getBottleId() {
        return bottleId;
    }

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getScene() {
        return scene;
    }

    /**
     * Each setter returns this so that calls can be chained when building a message.
     */
    public RCVoiceBottleMessage setBottleId(long bottleId) {
        this.bottleId = bottleId;
        return this;
    }

    public RCVoiceBottleMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public RCVoiceBottleMessage setDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public RCVoiceBottleMessage setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public RCVoiceBottleMessage setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public RCVoiceBottleMessage setScene(int scene) {
        this.scene = scene;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order is extra, iconUrl, content, fileUrl, duration, bottleId, scene, then user
        // info. The Parcel constructor reads in this order, so a mismatch would misread every
        // later value.
        ParcelUtils.writeToParcel(parcel, getExtra());
        ParcelUtils.writeToParcel(parcel, getIconUrl());
        ParcelUtils.writeToParcel(parcel, getContent());
        ParcelUtils.writeToParcel(parcel, getFileUrl());
        ParcelUtils.writeToParcel(parcel, getDuration());
        ParcelUtils.writeToParcel(parcel, getBottleId());
        ParcelUtils.writeToParcel(parcel, getScene());
        ParcelUtils.writeToParcel(parcel, getUserInfo());
    }

    /**
     * This is the starting point for an outgoing message, filled in afterwards through the chained
     * setters.
     */
    public RCVoiceBottleMessage() {
        super();
    }

    /**
     * Mirrors writeToParcel step by step. readIntFromParcel and readLongFromParcel must match the
     * int written for duration and scene and the long written for bottleId.
     */
    public RCVoiceBottleMessage(Parcel parcel) {
        super();
        setExtra(ParcelUtils.readFromParcel(parcel));
        setIconUrl(ParcelUtils.readFromParcel(parcel));
        setContent(ParcelUtils.readFromParcel(parcel));
        setFileUrl(ParcelUtils.readFromParcel(parcel));
        setDuration(ParcelUtils.readIntFromParcel(parcel));
        setBottleId(ParcelUtils.readLongFromParcel(parcel));
        setScene(ParcelUtils.readIntFromParcel(parcel));
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

}
