/*
 * Carries a shared group card (mNum, name, description, picture URL, group id, sharer id and an
 * extra string) as a custom chat message that is stored and counted as unread. Senders fill it
 * through the field constructor or setters and call encode, which writes UTF-8 JSON; receivers
 * rebuild it through the byte[] constructor. writeToParcel and the Parcel constructor move it
 * between Android components and must keep the same field order. The class holds name and extra in
 * its own fields with their own getters and setters, and encode and both decoders use these.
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

@MessageTag(value = RCShareGroupMsg.OBJECT_NAME, flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RCShareGroupMsg extends MediaMessageContent {

    /**
     * 自定义消息标识
     */
    public static final String OBJECT_NAME = "app:ShareGroupMsg";
    /**
     * 参与人数
     */
    private int mNum;
    /**
     * 群名称
     */
    private String name;
    /**
     * 群描述
     */
    private String groupDescription;
    /**
     * 分享用户头像
     */
    private String picUrl;
    /**
     * 分享的群id
     */
    private long groupId;
    /**
     * 分享人的id
     */
    private long shareUserId;

    private String extra;

    public static final Parcelable.Creator<RCShareGroupMsg> CREATOR = new Parcelable.Creator<RCShareGroupMsg>() {
        public RCShareGroupMsg createFromParcel(Parcel source) {
            return new RCShareGroupMsg(source);
        }

        public RCShareGroupMsg[] newArray(int size) {
            return new RCShareGroupMsg[size];
        }
    };

    public RCShareGroupMsg() {
    }

    /**
     * User info is not among the parameters; set it with setUserInfo before encode if the "user"
     * key should be sent.
     */
    public RCShareGroupMsg(int mNum, String name, String groupDescription, String picUrl, long groupId, long shareUserId, String extra) {
        this.mNum = mNum;
        this.name = name;
        this.groupDescription = groupDescription;
        this.picUrl = picUrl;
        this.groupId = groupId;
        this.shareUserId = shareUserId;
        this.setExtra(extra);

    }

    /**
     * 对象转成 json。
     */
    public byte[] encode() {
        // mNum, shareUserId and groupId are always written, 0 included, so a receiver cannot tell
        // 0 from unset. String fields go in only when non-empty, and a JSONException is ignored
        // while the partial object is still encoded.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mNum", mNum);
            jsonObj.put("shareUserId", shareUserId);
            jsonObj.put("groupId", groupId);
            if (!TextUtils.isNullOrEmpty(groupDescription))
                jsonObj.put("groupDescription", groupDescription);
            if (!TextUtils.isNullOrEmpty(name))
                jsonObj.put("name", name);
            if (!TextUtils.isNullOrEmpty(picUrl))
                jsonObj.put("picUrl", picUrl);
            // extra is checked with the platform TextUtils.isEmpty, so both null and "" are
            // skipped.
            if (!android.text.TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", extra);
            }
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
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

    public String getGroupDescription() {
        return groupDescription;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getShareUserId() {
        return shareUserId;
    }

    public int getmNum() {
        return mNum;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setShareUserId(long shareUserId) {
        this.shareUserId = shareUserId;
    }

    public void setmNum(int mNum) {
        this.mNum = mNum;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order is extra, mNum, name, description, picture URL, group id, sharer id, user info. The
     * Parcel constructor reads in exactly this order, with int and long readers that match the
     * types written.
     */
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, mNum);
        ParcelUtils.writeToParcel(dest, this.name);
        ParcelUtils.writeToParcel(dest, this.groupDescription);
        ParcelUtils.writeToParcel(dest, this.picUrl);
        ParcelUtils.writeToParcel(dest, this.groupId);
        ParcelUtils.writeToParcel(dest, this.shareUserId);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());

    }

    /**
     * A failure while reading user info is swallowed and leaves user info unset; the fields read
     * before it are kept.
     */
    public RCShareGroupMsg(Parcel in) {
        this.setExtra(ParcelUtils.readFromParcel(in));
        mNum = ParcelUtils.readIntFromParcel(in);
        this.name = ParcelUtils.readFromParcel(in);
        this.groupDescription = ParcelUtils.readFromParcel(in);
        this.picUrl = ParcelUtils.readFromParcel(in);
        this.groupId = ParcelUtils.readLongFromParcel(in);
        this.shareUserId = ParcelUtils.readLongFromParcel(in);
        try {
            this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        } catch (Exception e) {
        }

    }

    /**
     * Numeric keys use optInt and optLong with a default of 0, so "mNum":"12" gives 12 and
     * "mNum":"many" gives 0 rather than an error. Absent keys keep field defaults: 0 for numbers,
     * null for strings.
     */
    public RCShareGroupMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("mNum")) {
                mNum = jsonObj.optInt("mNum", 0);
            }
            if (jsonObj.has("name")) {
                name = jsonObj.optString("name");
            }
            if (jsonObj.has("groupDescription")) {
                groupDescription = jsonObj.optString("groupDescription");
            }
            if (jsonObj.has("picUrl")) {
                picUrl = jsonObj.optString("picUrl");
            }
            if (jsonObj.has("groupId")) {
                groupId = jsonObj.optLong("groupId", 0);
            }
            if (jsonObj.has("shareUserId")) {
                shareUserId = jsonObj.optLong("shareUserId", 0);
            }
            if (jsonObj.has("extra")) {
                this.setExtra(jsonObj.optString("extra"));
            }
            // After parsing, this is the only step that can throw JSONException, when "user" is
            // not an object. Because it runs last, no other field is lost, and the error is
            // ignored.
            if (jsonObj.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
        }
    }
}
