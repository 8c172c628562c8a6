/*
 * Carries a group notice as content and extra strings plus sender user info. encode converts it to
 * UTF-8 JSON and the byte[] constructor converts it back. writeToParcel and the Parcel constructor
 * copy it through a Parcel. Both decode paths assign through the setters, and the parcel form puts
 * extra before content, so the two parcel methods have to keep that order in step.
 */
package com.zentezo.im5.agent.message.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  @功能：群通知消息
 */
@MessageTag(value = "app:GroupNoticeMessage", flag = 3)
public class RCGroupNoticeMessage extends MediaMessageContent {

    private static final String TAG = "RCGroupNoticeMessage";
    private String content;

    private String extra;

    public static final String OBJECT_NAME = "app:GroupNoticeMessage";

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // android.text.TextUtils.isEmpty treats null and "" alike, so either value leaves the
            // key out of the JSON.
            if (!TextUtils.isEmpty(content)){
                json.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                json.put("extra", extra);
            }

            if (null != getJSONUserInfo()){
                json.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
        }
        try {
            // A null return happens only if the UTF-8 charset is reported unsupported.
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public RCGroupNoticeMessage() {
    }

    /**
     * Reads extra first, then content, matching writeToParcel. A failure while reading user info
     * is caught and leaves user info unset, and the two strings already read are kept.
     */
    public RCGroupNoticeMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        try {
            setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        }catch (Exception e){

        }

    }

    /**
     * A key absent from the JSON leaves its field null. A JSONException, such as a "user" value
     * that is not an object, is swallowed after content and extra are already set.
     */
    public RCGroupNoticeMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if(jsonObject.has("content")){
                setContent(jsonObject.optString("content"));
            }
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }
            if(jsonObject.has("user")){
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getUserInfo());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RCGroupNoticeMessage> CREATOR = new Parcelable.Creator<RCGroupNoticeMessage>() {

        @Override
        public RCGroupNoticeMessage createFromParcel(Parcel source) {
            return new RCGroupNoticeMessage(source);
        }

        @Override
        public RCGroupNoticeMessage[] newArray(int size) {
            return new RCGroupNoticeMessage[size];
        }
    };
}
