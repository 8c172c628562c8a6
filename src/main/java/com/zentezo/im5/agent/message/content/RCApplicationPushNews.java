/*
 * Holds a news-style item (title, digest, picture URL, action, extra) plus sender user info, and
 * moves it through two formats. encode and the byte[] constructor map it to and from a UTF-8 JSON
 * object under shared key names. writeToParcel and the Parcel constructor copy it field by field
 * in one fixed order, so a change on one side of either pair has to be mirrored on the other. As
 * an RCBaseMessageContent it offers the title as draft text and an empty push text.
 */
package com.zentezo.im5.agent.message.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentezo.im5.agent.message.IMMessage;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:ApplicationPushNews", flag = 3)
public class RCApplicationPushNews extends RCBaseMessageContent {

    public static final String OBJECT_NAME = "app:RCApplicationPushNews";
    private String title;
    private String digest;
    private String picUrl;
    private String action;
    private String extra;

    public RCApplicationPushNews(String title, String digest, String picUrl, String action, String setTitle, String extra) {
        this.title = title;
        this.digest = digest;
        this.picUrl = picUrl;
        this.action = action;
        this.extra = extra;
    }

    /**
     * Returns the title for every direction, so a null title gives a null draft.
     */
    @Override
    public String getConversationDraftMsg(IMMessage.MsgDirection direction) {
        return title;
    }

    @Override
    public byte[] encode() {
        // A key is added only for a string that passes the isNullOrEmpty check. A message with
        // every string unset therefore encodes to just the user object, or to {} when there is no
        // user info.
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isNullOrEmpty(title)) {
                json.put("title", title);
            }

            if (!TextUtils.isNullOrEmpty(digest)) {
                json.put("digest", digest);
            }

            if (!TextUtils.isNullOrEmpty(picUrl)) {
                json.put("picUrl", picUrl);
            }

            if (!TextUtils.isNullOrEmpty(action)) {
                json.put("action", action);
            }

            if (null != getJSONUserInfo()) {
                json.putOpt("user", getJSONUserInfo());
            }

            if (!TextUtils.isNullOrEmpty(extra)) {
                json.put("extra", extra);
            }

        } catch (JSONException e) {
        }

        // The null return is reached only if the UTF-8 charset is reported unsupported.
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAction() {
        return action;
    }

    public String getDigest() {
        return digest;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns false for every object name, this class's own OBJECT_NAME included.
     */
    @Override
    public boolean isSameType(String objectName) {
        return false;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Supplies an empty string rather than null as push text.
     */
    @Override
    public String getPushContent() {
        return "";
    }

    /**
     * Writes five strings and then the user info. The Parcel constructor reads them back in this
     * exact order, so reordering either side misassigns fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, digest);
        ParcelUtils.writeToParcel(dest, picUrl);
        ParcelUtils.writeToParcel(dest, action);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public RCApplicationPushNews(Parcel in) {
        title = ParcelUtils.readFromParcel(in);
        digest = ParcelUtils.readFromParcel(in);
        picUrl = ParcelUtils.readFromParcel(in);
        action = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Each field is set only when its key is present, so an absent key leaves the field null. A
     * JSONException stops parsing and is swallowed, and fields read earlier keep their values. For
     * example, {"title":"t","user":"x","extra":"e"} sets title, then getJSONObject fails on the
     * string user value, and extra stays null.
     */
    public RCApplicationPushNews(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {

            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("title")) {
                title = jsonObject.optString("title");
            }
            if (jsonObject.has("digest")) {
                digest = jsonObject.optString("digest");
            }
            if (jsonObject.has("picUrl")) {
                picUrl = jsonObject.optString("picUrl");
            }
            if (jsonObject.has("action")) {
                action = jsonObject.optString("action");
            }
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

            if (jsonObject.has("extra")) {
                extra = jsonObject.optString("extra");
            }

        } catch (JSONException e) {

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RCApplicationPushNews> CREATOR = new Parcelable.Creator<RCApplicationPushNews>() {
        @Override
        public RCApplicationPushNews createFromParcel(Parcel source) {
            return new RCApplicationPushNews(source);
        }

        @Override
        public RCApplicationPushNews[] newArray(int size) {
            return new RCApplicationPushNews[size];
        }
    };
}
