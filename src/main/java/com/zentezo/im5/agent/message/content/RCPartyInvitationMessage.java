/*
 * Carries a party invitation (party id, title and an extra string) as a custom chat message that
 * is stored and counted as unread. encode writes the set fields plus the sender's user info as
 * UTF-8 JSON, and the byte[] constructor reads that JSON back. writeToParcel and the Parcel
 * constructor carry it between Android components. The class keeps extra in its own field with its
 * own getter and setter, and encode, both decoders and the Parcel all use that field.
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

@MessageTag(value = RCPartyInvitationMessage.OBJECT_NAME, flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RCPartyInvitationMessage extends MediaMessageContent {
    public static final String OBJECT_NAME = "app:PartyInvitationMsg";
    /**
     * 派对id
     */
    private String partyId;
    /**
     * 消息内容
     */
    private String title;

    private String extra;

    public static final Parcelable.Creator<RCPartyInvitationMessage> CREATOR = new Parcelable.Creator<RCPartyInvitationMessage>() {
        public RCPartyInvitationMessage createFromParcel(Parcel source) {
            return new RCPartyInvitationMessage(source);
        }

        public RCPartyInvitationMessage[] newArray(int size) {
            return new RCPartyInvitationMessage[size];
        }
    };

    /**
     * User info is not a parameter; it must be set through setUserInfo before encode for the
     * "user" key to be sent.
     */
    public RCPartyInvitationMessage(String partyId, String title, String extra) {
        this.partyId = partyId;
        this.title = title;
        this.extra = extra;

    }

    /**
     * 对象转成 json。
     */
    public byte[] encode() {
        // Keys are written only for non-empty values, so a receiver sees a missing key rather than
        // an empty string. A JSONException is ignored, and whatever was already put is still
        // encoded.
        JSONObject jsonObj = new JSONObject();

        try {
            if (!TextUtils.isNullOrEmpty(partyId))
                jsonObj.put("partyId", partyId);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            if (!TextUtils.isNullOrEmpty(title)) {
                jsonObj.put("title", title);
            }

            if (!TextUtils.isNullOrEmpty(extra)) {
                jsonObj.put("extra", extra);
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

    public String getPartyId() {
        return partyId;
    }

    public String getTitle() {
        return title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor: party id, title, extra, then user info.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, partyId);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * Reads back in writeToParcel's order; a shift on either side would put the title into partyId
     * and move each later value one slot.
     */
    public RCPartyInvitationMessage(Parcel in) {
        partyId = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Missing keys leave the fields null. All keys share one try block, so a "user" value that is
     * not a JSON object makes getJSONObject throw. That skips title and extra, and the error is
     * ignored.
     */
    public RCPartyInvitationMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("partyId")) {
                partyId = jsonObj.optString("partyId");
            }
            if (jsonObj.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("title")) {
                title = jsonObj.optString("title");
            }

            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }

        } catch (JSONException e) {
        }
    }

}
