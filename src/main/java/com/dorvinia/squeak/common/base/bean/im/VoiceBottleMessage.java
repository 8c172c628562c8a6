/*
 * Models a voice-bottle chat message: a cover icon URL, an audio file URL, a text content, a
 * duration, a bottle id and a scene value. The six fields move through three forms. encode writes
 * them as JSON on top of the base class's JSON, and decode or the byte-array constructor parses
 * that JSON back. writeToParcel writes them to an Android Parcel, which the Parcel constructor
 * reads back through CREATOR. Every reader sets values through the fluent setters. The duration is
 * stored under the JSON key "mDuration", and every JSON path must keep using that key.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, type = 10010)
public class VoiceBottleMessage extends MediaMessageContent implements Parcelable {
    /**
     * Log tag used by the byte-array constructor and by encode.
     */
    private static final String TAG = "VoiceBottleMessage";
    public static final String OBJECT_NAME = "app:VoiceBottleMsg";
    private String iconUrl;//语音消息的封面
    private int mDuration;
    private String content;
    private String fileUrl;//语音消息的文件地址
    private long bottleId;
    private int scene;//场景值

    public VoiceBottleMessage() {
        super();
    }

    /**
     * Parses UTF-8 JSON bytes key by key, as decode does, but does not pass the string to
     * super.decode, so base-class fields are not filled in here. The opt getters coerce values
     * instead of throwing. For example, {"mDuration":"12"} yields 12 and {"mDuration":"x"} yields
     * 0. Only text that fails to parse as a JSON object reaches the catch.
     */
    public VoiceBottleMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("iconUrl")) {
                setIconUrl(jsonObject.optString("iconUrl"));
            }
            if (jsonObject.has("mDuration")) {
                setDuration(jsonObject.optInt("mDuration"));
            }
            if (jsonObject.has("content")) {
                setContent(jsonObject.optString("content"));
            }
            if (jsonObject.has("fileUrl")) {
                setFileUrl(jsonObject.optString("fileUrl"));
            }
            if (jsonObject.has("bottleId")) {
                setBottleId(jsonObject.optLong("bottleId"));
            }

            if (jsonObject.has("scene")) {
                setScene(jsonObject.optInt("scene"));
            }
        } catch (JSONException e) {
            Logz.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * Applies the same key-by-key rules as the byte-array constructor, so absent keys keep their
     * current values. It then returns the result of super.decode on the same string, even after a
     * parse error has been logged.
     */
    @Override
    public boolean decode(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("iconUrl")) {
                setIconUrl(jsonObject.optString("iconUrl"));
            }
            if (jsonObject.has("mDuration")) {
                setDuration(jsonObject.optInt("mDuration"));
            }
            if (jsonObject.has("content")) {
                setContent(jsonObject.optString("content"));
            }
            if (jsonObject.has("fileUrl")) {
                setFileUrl(jsonObject.optString("fileUrl"));
            }
            if (jsonObject.has("bottleId")) {
                setBottleId(jsonObject.optLong("bottleId"));
            }
            if (jsonObject.has("scene")) {
                setScene(jsonObject.optInt("scene"));
            }
        } catch (JSONException e) {
            String message = e.getMessage();
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/VoiceBottleMessage");
            LogzTagUtils.e(message);
        }
        return super.decode(jsonStr);
    }

    /**
     * Builds on the base class's JSON. The three strings are added only when non-empty, while
     * mDuration, bottleId and scene are always written, so zero values appear explicitly. On a
     * JSONException it logs and returns null.
     */
    @Override
    public String encode() {
        try {
            JSONObject jsonObject = new JSONObject(super.encode());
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
            return jsonObject.toString();
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/VoiceBottleMessage");
            LogzTagUtils.e(TAG, "JSONException " + e.getMessage());
        }
        return null;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Each setter returns this, so calls can be chained, as in setFileUrl(u).setDuration(5).
     */
    public VoiceBottleMessage setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public String getContent() {
        return content;
    }

    public VoiceBottleMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public VoiceBottleMessage setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public int getDuration() {
        return mDuration;
    }

    public VoiceBottleMessage setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public long getBottleId() {
        return bottleId;
    }

    public VoiceBottleMessage setBottleId(long bottleId) {
        this.bottleId = bottleId;
        return this;
    }

    public int getScene() {
        return scene;
    }

    public VoiceBottleMessage setScene(int scene) {
        this.scene = scene;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes extra first, then icon, content, file URL, duration, bottle id and scene. The Parcel
     * constructor reads in the same order with matching types: int, long and int for the last
     * three. Any change here must be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getIconUrl());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getFileUrl());
        ParcelUtils.writeToParcel(dest, getDuration());
        ParcelUtils.writeToParcel(dest, getBottleId());
        ParcelUtils.writeToParcel(dest, getScene());
    }

    /**
     * Must match writeToParcel field for field. Reading a long where an int was written would
     * shift every later value.
     */
    public VoiceBottleMessage(Parcel source) {
        setExtra(ParcelUtils.readFromParcel(source));
        setIconUrl(ParcelUtils.readFromParcel(source));
        setContent(ParcelUtils.readFromParcel(source));
        setFileUrl(ParcelUtils.readFromParcel(source));
        setDuration(ParcelUtils.readIntFromParcel(source));
        setBottleId(ParcelUtils.readLongFromParcel(source));
        setScene(ParcelUtils.readIntFromParcel(source));
    }

    public static final Creator<VoiceBottleMessage> CREATOR = new Creator<VoiceBottleMessage>() {

        @Override
        public VoiceBottleMessage createFromParcel(Parcel source) {
            return new VoiceBottleMessage(source);
        }

        @Override
        public VoiceBottleMessage[] newArray(int size) {
            return new VoiceBottleMessage[size];
        }

    };
}
