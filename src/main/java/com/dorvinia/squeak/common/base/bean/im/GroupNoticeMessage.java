/*
 * Carries a group notice as an IM message: its text content, an extra string and the poster's user
 * info. decode and the byte-array constructor read JSON keys into the three fields. encode adds
 * content and extra to the JSON produced by the base class. The Parcelable pair, writeToParcel and
 * the Parcel constructor used by CREATOR, copies all three values in one fixed order. The user
 * info is read from JSON and from parcels but encode never writes it, so it survives a parcel
 * round trip but not an encode/decode round trip.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群公告消息体
 */
@MessageTag(flag = 3, type = MessageType.TYPE_GROUP_NOTICE_MESSAGE)
public class GroupNoticeMessage extends MediaMessageContent implements Parcelable {

    private static final String TAG = "GroupNoticeMessage";
    public static final String OBJECT_NAME = "app:GroupNoticeMessage";

    /**
     * Set only by decode, the setter or parceling. The byte-array constructor does not read it and
     * encode does not emit it.
     */
    private UserInfo userInfo;
    private String content;
    private String extra;


    @Override
    public boolean decode(String arg0) {
        try {
            // Content and extra are applied before the user object is parsed. getJSONObject throws
            // when "user" is not an object, but they stay set; the exception is logged and the
            // base decode still runs.
            JSONObject jo = new JSONObject(arg0);
            if (jo.has("content")) {
                setContent(jo.optString("content"));
            }

            if (jo.has("extra")) {
                setExtra(jo.optString("extra"));
            }

            if (jo.has("user")) {
                JSONObject user = jo.getJSONObject("user");
                setUserInfo(parseJsonToUserInfo(user));
            }

        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/GroupNoticeMessage");
            LogzTagUtils.e(e);
        }

        // The base class decodes the same JSON for its own fields, and its result becomes this
        // method's return value.
        return super.decode(arg0);


    }

    @Override
    public String encode() {
        try {
            // Starts from the base class's JSON so its fields are kept. Null or empty content and
            // extra are left out rather than written as empty strings.
            JSONObject jsonObj = new JSONObject(super.encode());

            if (!TextUtils.isEmpty(content)) {
                jsonObj.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", extra);
            }

            return jsonObj.toString();
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/GroupNoticeMessage");
            LogzTagUtils.e(TAG, "JSONException " + e.getMessage());
        }
        // Reached only when building the JSON failed.
        return null;
    }


    public String getContent() {
        return content;
    }


    public String getExtra() {
        return extra;
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }


    /**
     * Builds a UserInfo from the id, name, portrait and extra keys, and returns null when the id
     * or name is empty. optString yields "" for a missing key, so a user with neither "portrait"
     * nor "icon" gets a Uri parsed from an empty string, not a null Uri.
     */
    public UserInfo parseJsonToUserInfo(JSONObject user) {
        String userId = user.optString("id");
        String userName = user.optString("name");
        String portrait = user.optString("portrait");
        String extra = user.optString("extra");
        // Falls back to the "icon" key when "portrait" is empty. For example,
        // {"id":"7","name":"Ann","icon":"a.png"} yields a portrait of "a.png".
        if (TextUtils.isEmpty(portrait)) {
            portrait = user.optString("icon");
        }

        UserInfo info = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
            Uri uri = null;
            if (portrait != null)
                uri = Uri.parse(portrait);
            info = new UserInfo(userId, userName, uri);

            info.setExtra(extra);
        }

        return info;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order extra, content, user info must match the read order in the Parcel
        // constructor. Reordering either side shifts every value that follows.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getUserInfo());

    }


    public GroupNoticeMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));

        // A failure reading the user info is swallowed, leaving userInfo null while content and
        // extra stay set.
        try {
            setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        } catch (Exception e) {

        }
    }

    /**
     * Decodes UTF-8 JSON bytes. Only content and extra are read here and the user object is
     * ignored; a JSON error is logged and leaves the fields unset.
     */
    public GroupNoticeMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);


            if (jsonObject.has("content"))
                setContent(jsonObject.optString("content"));

            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }
        } catch (JSONException e) {
            Logz.e(TAG, "JSONException " + e.getMessage());
        }
    }

    public GroupNoticeMessage() {
    }


    /**
     * Android rebuilds instances from a parcel through this creator, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<GroupNoticeMessage> CREATOR = new Creator<GroupNoticeMessage>() {
        @Override
        public GroupNoticeMessage createFromParcel(Parcel source) {
            return new GroupNoticeMessage(source);
        }

        @Override
        public GroupNoticeMessage[] newArray(int size) {
            return new GroupNoticeMessage[size];
        }
    };
}
