/*
 * Carries a room-share invitation (invite text, room name, cover URL, owner portrait and an extra
 * string) as a custom chat message that is stored and counted as unread. encode builds UTF-8 JSON
 * for sending, and the byte[] constructor reads it back. writeToParcel and the Parcel constructor
 * move the object between Android components and must agree on field order. The class keeps extra
 * in its own field with its own getter and setter, which encode and both decoders use.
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

@MessageTag(value = RCShareRandomRoomMsg.OBJECT_NAME, flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RCShareRandomRoomMsg extends MediaMessageContent {
    public static final String OBJECT_NAME = "app:ShareRandomRoomMsg";

    /**
     * 房主邀请消息
     */
    private String inviteMsg;
    /**
     * 房间名
     */
    private String roomName;
    /**
     * 房间背景图
     */
    private String roomCoverUrl;
    /**
     * 房主头像
     */
    private String partyOwnerPortrait;

    private String extra;

    public static final Parcelable.Creator<RCShareRandomRoomMsg> CREATOR = new Parcelable.Creator<RCShareRandomRoomMsg>() {
        public RCShareRandomRoomMsg createFromParcel(Parcel source) {
            return new RCShareRandomRoomMsg(source);
        }

        public RCShareRandomRoomMsg[] newArray(int size) {
            return new RCShareRandomRoomMsg[size];
        }
    };

    /**
     * Empty instance, to be filled through setters before encode.
     */
    public RCShareRandomRoomMsg() {}

    /**
     * User info and extra are not parameters; set them through setUserInfo and setExtra before
     * encode if they should be sent.
     */
    public RCShareRandomRoomMsg(String inviteMsg, String roomName, String roomCoverUrl, String partyOwnerPortrait) {
        this.inviteMsg = inviteMsg;
        this.roomName = roomName;
        this.roomCoverUrl = roomCoverUrl;
        this.setExtra(extra);
        this.partyOwnerPortrait = partyOwnerPortrait;
    }

    /**
     * 对象转成 json。
     */
    public byte[] encode() {
        // Text fields go in only when non-empty; a JSONException is ignored, and the keys already
        // put are still encoded.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isNullOrEmpty(inviteMsg))
                jsonObj.put("inviteMsg", inviteMsg);
            if (!TextUtils.isNullOrEmpty(roomName))
                jsonObj.put("roomName", roomName);
            if (!TextUtils.isNullOrEmpty(roomCoverUrl))
                jsonObj.put("roomCoverUrl", roomCoverUrl);
            if (!android.text.TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", extra);
            }
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
            // The portrait is only checked for null, so an empty portrait string is still sent,
            // unlike the text fields above.
            if (this.getPartyOwnerPortrait() != null) {
                jsonObj.put("partyOwnerPortrait", partyOwnerPortrait);
            }
        } catch (JSONException e) {
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }

    public String getExtra() {
        return extra;
    }

    public String getInviteMsg() {
        return inviteMsg;
    }

    public String getPartyOwnerPortrait() {
        return partyOwnerPortrait;
    }

    public String getRoomCoverUrl() {
        return roomCoverUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setInviteMsg(String inviteMsg) {
        this.inviteMsg = inviteMsg;
    }

    public void setPartyOwnerPortrait(String partyOwnerPortrait) {
        this.partyOwnerPortrait = partyOwnerPortrait;
    }

    public void setRoomCoverUrl(String roomCoverUrl) {
        this.roomCoverUrl = roomCoverUrl;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order is extra, invite text, room name, cover URL, user info, then portrait; the Parcel
     * constructor reads user info in that same middle position, so both sides must change
     * together.
     */
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, inviteMsg);
        ParcelUtils.writeToParcel(dest, this.roomName);
        ParcelUtils.writeToParcel(dest, this.roomCoverUrl);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getPartyOwnerPortrait());

    }

    /**
     * A failure while reading user info is ignored, and reading goes on to the portrait.
     */
    public RCShareRandomRoomMsg(Parcel in) {
        this.setExtra(ParcelUtils.readFromParcel(in));
        inviteMsg = ParcelUtils.readFromParcel(in);
        this.roomName = ParcelUtils.readFromParcel(in);
        this.roomCoverUrl = ParcelUtils.readFromParcel(in);
        try {
            this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        } catch (Exception e) {
        }
        this.partyOwnerPortrait = ParcelUtils.readFromParcel(in);
    }

    /**
     * Absent keys leave fields null. optString does not throw, so after parsing only getJSONObject
     * on a non-object "user" can throw. That skips the portrait, which comes after it, and the
     * error is ignored.
     */
    public RCShareRandomRoomMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("inviteMsg")) {
                inviteMsg = jsonObj.optString("inviteMsg");
            }
            if (jsonObj.has("roomName")) {
                roomName = jsonObj.optString("roomName");
            }
            if (jsonObj.has("roomCoverUrl")) {
                roomCoverUrl = jsonObj.optString("roomCoverUrl");
            }
            if (jsonObj.has("extra")) {
                this.setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("partyOwnerPortrait")) {
                setPartyOwnerPortrait(jsonObj.optString("partyOwnerPortrait"));
            }
        } catch (JSONException e) {
        }
    }
}
