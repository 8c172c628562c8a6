/*
 * Carries a group-share chat message as JSON, with fields for the group id, name, description,
 * picture URL, sharing user, an int mNum and an extra string. Incoming bytes go through the
 * byte-array constructor and incoming strings through decode. Both read the same keys, and decode
 * then passes the string on to the parent's decode. encode builds on the parent's JSON and adds
 * this class's keys, writing the description only under "description". The parcel writer and the
 * Parcel constructor move the same seven values in one fixed order, so each must stay in step with
 * the other.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群分享消息
 */
@MessageTag(flag = 3, type = 10017)
public class ShareGroupMsg extends MediaMessageContent implements Parcelable {
    public static final String OBJECT_NAME = "app:ShareGroupMsg";
    private int mNum;
    private String name;
    private String groupDescription;
    private String picUrl;
    /**
     * mNum, groupId and shareUserId default to 0 when their keys are missing, and encode writes
     * all three even when they are 0.
     */
    private long groupId;
    private long shareUserId;
    /**
     * Held in this class's own field, because getExtra and setExtra below are overridden to read
     * and write it.
     */
    private String extra;

    /**
     * Parses UTF-8 bytes the same way decode does, but does not call the parent's decode. If the
     * text is not a JSON object, the JSONException is dropped and the fields keep their defaults
     * of 0 or null.
     */
    public ShareGroupMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("mNum")) {
                mNum = json.optInt("mNum", 0);
            }
            if (json.has("name")) {
                name = json.optString("name");
            }
            if (json.has("groupDescription")) {
                groupDescription = json.optString("groupDescription");
            }
            // Checked after "groupDescription", so when a payload carries both keys the
            // "description" value wins. For example, {"groupDescription":"a","description":"b"}
            // leaves groupDescription as "b". This is also the key encode writes.
            if (json.has("description")) {
                groupDescription = json.optString("description");
            }
            if (json.has("picUrl")) {
                picUrl = json.optString("picUrl");
            }
            if (json.has("groupId")) {
                groupId = json.optLong("groupId", 0);
            }
            if (json.has("shareUserId")) {
                shareUserId = json.optLong("shareUserId", 0);
            }
            if (json.has("extra")) {
                setExtra(json.optString("extra"));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean decode(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("mNum")) {
                mNum = json.optInt("mNum", 0);
            }
            if (json.has("name")) {
                name = json.optString("name");
            }
            if (json.has("groupDescription")) {
                groupDescription = json.optString("groupDescription");
            }
            if (json.has("description")) {
                groupDescription = json.optString("description");
            }
            if (json.has("picUrl")) {
                picUrl = json.optString("picUrl");
            }
            if (json.has("groupId")) {
                groupId = json.optLong("groupId", 0);
            }
            if (json.has("shareUserId")) {
                shareUserId = json.optLong("shareUserId", 0);
            }
            if (json.has("extra")) {
                setExtra(json.optString("extra"));
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ShareGroupMsg");
            LogzTagUtils.e(e);
        }
        return super.decode(jsonStr);
    }

    @Override
    public String encode() {
        try {
            JSONObject json = new JSONObject(super.encode());
            json.put("mNum", mNum);
            json.put("shareUserId", shareUserId);
            json.put("groupId", groupId);
            // Written as "description", the key decode reads last, so encode followed by decode
            // gives back the same groupDescription.
            if (!TextUtils.isNullOrEmpty(groupDescription)) {
                json.put("description", groupDescription);
            }
            if (!TextUtils.isNullOrEmpty(name)) {
                json.put("name", name);
            }
            if (!TextUtils.isNullOrEmpty(picUrl)) {
                json.put("picUrl", picUrl);
            }
            if (!android.text.TextUtils.isEmpty(extra)) {
                json.put("extra", extra);
            }

            return json.toString();
        } catch (JSONException e) {

        }
        return null;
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
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getmNum() {
        return mNum;
    }

    public void setmNum(int mNum) {
        this.mNum = mNum;
    }

    public long getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(long shareUserId) {
        this.shareUserId = shareUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, mNum);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, groupDescription);
        ParcelUtils.writeToParcel(dest, picUrl);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, shareUserId);

    }

    public ShareGroupMsg() {

    }

    public ShareGroupMsg(int mNum, String name, String groupDescription, String picUrl, long groupId, long shareUserId, String extra) {
        this.mNum = mNum;
        this.name = name;
        this.groupDescription = groupDescription;
        this.picUrl = picUrl;
        this.groupId = groupId;
        this.shareUserId = shareUserId;
        this.setExtra(extra);
    }

    /**
     * Must read in the order writeToParcel wrote. extra goes through setExtra so it lands in this
     * class's field.
     */
    public ShareGroupMsg(Parcel in) {
        this.setExtra(ParcelUtils.readFromParcel(in));
        this.mNum = ParcelUtils.readIntFromParcel(in);
        this.name = ParcelUtils.readFromParcel(in);
        this.groupDescription = ParcelUtils.readFromParcel(in);
        this.picUrl = ParcelUtils.readFromParcel(in);
        this.groupId = ParcelUtils.readLongFromParcel(in);
        this.shareUserId = ParcelUtils.readLongFromParcel(in);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<ShareGroupMsg> CREATOR = new Creator<ShareGroupMsg>() {
        @Override
        public ShareGroupMsg createFromParcel(Parcel source) {
            return new ShareGroupMsg(source);
        }

        @Override
        public ShareGroupMsg[] newArray(int size) {
            return new ShareGroupMsg[size];
        }
    };
}
