/*
 * Holds an invitation into a voice channel: the inviting and invited user ids, a channel id, a
 * client-side timeout and the invitation's last-modified timestamp. The five numbers travel in
 * three forms. encode and decode carry them as JSON layered over the base class's own JSON. The
 * byte-array constructor reads them from raw UTF-8 JSON bytes. writeToParcel, the Parcel
 * constructor and CREATOR carry them as an Android Parcel. Each JSON path uses the field names as
 * keys, such as "cId", and every field stays 0 until one of these paths or a setter assigns it.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:链上语聊主动邀请信息
 */
@MessageTag(flag = 1, type = 10007)
public class VoiceInvitationMessage extends MediaMessageContent implements Parcelable {
    public static final String OBJECT_NAME = "app:VCInvitationMsg";
    public VoiceInvitationMessage() {
        super();
    }


    /**
     * Sets the two user ids, the channel id, the timeout and the timestamp, which are the values
     * encode and the parcel carry.
     */
    public VoiceInvitationMessage(long fromUserId, String fromUserName, String fromUserPortrait, long toUserId, String toUserName, String toUserPortrait, long cId, int timeout, long lastModifyTimeStamp) {
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.cId = cId;
        this.timeout = timeout;
        this.lastModifyTimeStamp = lastModifyTimeStamp;
    }

    private long fromUserId;//邀请者id
    private long toUserId;//被邀请者id
    private long cId;//频道Id
    private int timeout;//端计时超时时间
    private long lastModifyTimeStamp;//当前邀请消息的更新时间

    /**
     * Each key is read only if present, so partial JSON updates just those fields and leaves the
     * others unchanged. optLong and optInt coerce instead of throwing: {"cId":"42"} sets cId to
     * 42, while a non-numeric value sets 0. super.decode then runs on the same string in every
     * case, and its result is returned.
     */
    @Override
    public boolean decode(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("fromUserId")) {
                fromUserId = jsonObject.optLong("fromUserId");
            }
            if (jsonObject.has("toUserId")) {
                toUserId = jsonObject.optLong("toUserId");
            }
            if (jsonObject.has("cId")) {
                cId = jsonObject.optLong("cId");
            }
            if (jsonObject.has("timeout")) {
                timeout = jsonObject.optInt("timeout");
            }
            if (jsonObject.has("lastModifyTimeStamp")) {
                lastModifyTimeStamp = jsonObject.optLong("lastModifyTimeStamp");
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/VoiceInvitationMessage");
            LogzTagUtils.e(e);
        }
        return super.decode(jsonStr);
    }

    /**
     * Writes all five fields unconditionally on top of the base JSON, so a fresh instance encodes
     * them as 0. Returns null if a JSONException occurs.
     */
    @Override
    public String encode() {
        try {
            JSONObject jsonObject = new JSONObject(super.encode());
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("toUserId", toUserId);
            jsonObject.put("cId", cId);
            jsonObject.put("timeout", timeout);
            jsonObject.put("lastModifyTimeStamp", lastModifyTimeStamp);
            return jsonObject.toString();
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/VoiceInvitationMessage");
            LogzTagUtils.e(e);
        }
        return null;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getcId() {
        return cId;
    }

    public void setcId(long cId) {
        this.cId = cId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public long getLastModifyTimeStamp() {
        return lastModifyTimeStamp;
    }

    public void setLastModifyTimeStamp(long lastModifyTimeStamp) {
        this.lastModifyTimeStamp = lastModifyTimeStamp;
    }

    /**
     * The parcel holds no file descriptors, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two user ids, cId, timeout and lastModifyTimeStamp, with extra last. The Parcel
     * constructor reads them with the types long, long, long, int, long and string, so the two
     * methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, toUserId);
        ParcelUtils.writeToParcel(dest, cId);
        ParcelUtils.writeToParcel(dest, timeout);
        ParcelUtils.writeToParcel(dest, lastModifyTimeStamp);
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    public VoiceInvitationMessage(Parcel source) {
        fromUserId = ParcelUtils.readLongFromParcel(source);
        toUserId = ParcelUtils.readLongFromParcel(source);
        cId = ParcelUtils.readLongFromParcel(source);
        timeout = ParcelUtils.readIntFromParcel(source);
        lastModifyTimeStamp = ParcelUtils.readLongFromParcel(source);
        setExtra(ParcelUtils.readFromParcel(source));
    }

    public static final Creator<VoiceInvitationMessage> CREATOR = new Creator<VoiceInvitationMessage>() {

        @Override
        public VoiceInvitationMessage createFromParcel(Parcel source) {
            return new VoiceInvitationMessage(source);
        }

        @Override
        public VoiceInvitationMessage[] newArray(int size) {
            return new VoiceInvitationMessage[size];
        }

    };


    /**
     * Parses the same keys as decode from UTF-8 bytes but without calling super.decode, so base
     * fields stay unset. Encoding and JSON errors are swallowed without logging, and any field not
     * yet parsed stays 0.
     */
    public VoiceInvitationMessage(byte[] data) {
        super();
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("fromUserId")) {
                fromUserId = jsonObject.optLong("fromUserId");
            }
            if (jsonObject.has("toUserId")) {
                toUserId = jsonObject.optLong("toUserId");
            }
            if (jsonObject.has("cId")) {
                cId = jsonObject.optLong("cId");
            }
            if (jsonObject.has("timeout")) {
                timeout = jsonObject.optInt("timeout");
            }
            if (jsonObject.has("lastModifyTimeStamp")) {
                lastModifyTimeStamp = jsonObject.optLong("lastModifyTimeStamp");
            }
        } catch (JSONException e) {
        }
    }

}
