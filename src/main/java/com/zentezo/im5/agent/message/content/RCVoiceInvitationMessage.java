/*
 * Carries a voice-call invitation between two users as a persisted IM message: caller and callee
 * ids, a cId, a timeout and a last-modified timestamp, plus optional extra text and sender user
 * info. The SDK turns it into UTF-8 JSON through encode and rebuilds it through the byte[]
 * constructor. writeToParcel and the Parcel constructor, reached through CREATOR, move it between
 * Android components. The JSON keys and the parcel field order are two separate wire formats, and
 * each writer must be changed together with its reader.
 */
package com.zentezo.im5.agent.message.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ISPERSISTED makes the SDK store the message locally; without ISCOUNTED it does not add to the
 * unread count.
 */
@MessageTag(value = RCVoiceInvitationMessage.OBJECT_NAME, flag = MessageTag.ISPERSISTED)
public class RCVoiceInvitationMessage extends MediaMessageContent {

    /**
     * Message type identifier.
     */
    public static final String OBJECT_NAME = "app:VCInvitationMsg";
    private long                 fromUserId;
    private long                 toUserId;
    private int                  timeout;
    private long                 lastModifyTimeStamp;
    private long                 cId;
    private String extra;

    /**
     * Stores only the two user ids, cId, timeout and timestamp; extra and user info are left to
     * setExtra and setUserInfo.
     */
    public RCVoiceInvitationMessage(long fromUserId, String name, String url, long toUserId,String fileUrl, String extra, long cId,int timeout,long lastModifyTimeStamp) {
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.cId = cId;
        this.timeout = timeout;
        this.lastModifyTimeStamp = lastModifyTimeStamp;
    }


    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException from put is swallowed, so encode still returns the keys that were added
        // before it.
        try {
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("toUserId", toUserId);
            jsonObject.put("cId", cId);
            jsonObject.put("timeout", timeout);
            jsonObject.put("lastModifyTimeStamp", lastModifyTimeStamp);
            // The user key is written only when sender info is attached.
            if ((this.getJSONUserInfo() != null)) {
                jsonObject.putOpt("user", this.getJSONUserInfo());
            }

            // Extra is left out when null or empty, so after decoding it comes back as null rather
            // than an empty string.
            if (!TextUtils.isNullOrEmpty(extra)) {
                jsonObject.put("extra", extra);
            }
        } catch (JSONException e) {
        }

        try {
            // UTF-8 is a charset every Java platform must support, so the null branch is not
            // reached in practice.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }



    @Override
    public String getExtra() {
        return extra;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public long getLastModifyTimeStamp() {
        return lastModifyTimeStamp;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getToUserId() {
        return toUserId;
    }

    public long getcId() {
        return cId;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setLastModifyTimeStamp(long lastModifyTimeStamp) {
        this.lastModifyTimeStamp = lastModifyTimeStamp;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public void setcId(long cId) {
        this.cId = cId;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        // Write order is fromUserId, toUserId, cId, timeout, lastModifyTimeStamp, extra, user
        // info, and it must match the Parcel constructor's read order exactly, or every later
        // field is read from the wrong slot.
        ParcelUtils.writeToParcel(parcel, fromUserId);
        ParcelUtils.writeToParcel(parcel, toUserId);
        ParcelUtils.writeToParcel(parcel, cId);
        ParcelUtils.writeToParcel(parcel, timeout);
        ParcelUtils.writeToParcel(parcel, lastModifyTimeStamp);
        ParcelUtils.writeToParcel(parcel, extra);
        ParcelUtils.writeToParcel(parcel, getUserInfo());
    }

    public RCVoiceInvitationMessage(Parcel parcel) {
        fromUserId = ParcelUtils.readLongFromParcel(parcel);
        toUserId = ParcelUtils.readLongFromParcel(parcel);
        cId = ParcelUtils.readLongFromParcel(parcel);
        timeout = ParcelUtils.readIntFromParcel(parcel);
        lastModifyTimeStamp = ParcelUtils.readLongFromParcel(parcel);
        extra = ParcelUtils.readFromParcel(parcel);
        // User info is read last, mirroring writeToParcel.
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    public RCVoiceInvitationMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Every key is optional, and a missing key leaves its field at the Java default of 0 or
        // null. A JSONException ends parsing early and is swallowed. Because user is read first, a
        // user value that is not a JSON object leaves all other fields at their defaults.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("user"))
                setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));

            if (jsonObject.has("fromUserId")) {
                // optLong also converts numeric strings, so "42" gives 42, and it yields 0 for a
                // value it cannot convert.
                fromUserId = jsonObject.optLong("fromUserId");
            }


            if (jsonObject.has("toUserId"))
                toUserId = jsonObject.optLong("toUserId");

            if (jsonObject.has("cId"))
                cId = jsonObject.optLong("cId");

            if (jsonObject.has("timeout"))
                timeout = jsonObject.optInt("timeout");

            if (jsonObject.has("lastModifyTimeStamp"))
                lastModifyTimeStamp = jsonObject.optLong("lastModifyTimeStamp");

            if (jsonObject.has("extra"))
                extra = jsonObject.optString("extra");
        } catch (JSONException e) {
        }

    }

    /**
     * No file descriptors are written to the parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild the message, which goes through the Parcel
     * constructor and its fixed read order.
     */
    public static final Parcelable.Creator<RCVoiceInvitationMessage> CREATOR = new Parcelable.Creator<RCVoiceInvitationMessage>() {
        @Override
        public RCVoiceInvitationMessage createFromParcel(android.os.Parcel source) {
            return new RCVoiceInvitationMessage(source);
        }

        @Override
        public RCVoiceInvitationMessage[] newArray(int size) {
            return new RCVoiceInvitationMessage[size];
        }
    };


}
