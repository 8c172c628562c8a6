/*
 * Carries a command as an integer opType with optional content and extra strings, plus sender user
 * info. encode writes a UTF-8 JSON object that the byte[] constructor parses back. writeToParcel
 * and the Parcel constructor exchange the same fields in one fixed order, and each pair has to be
 * changed together.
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
 *  @功能：通用指令消息
 */
@MessageTag(value = "app:SystemGeneralCommandMsg", flag = 0)
public class RCGeneralCommandMessage extends MediaMessageContent {

    /**
     * Always encoded, even when 0, and a decoded message without the key keeps 0.
     */
    private int opType;

    private String extra;

    public String getContent() {
        return content;
    }

    private String content;

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getOpType() {
        return opType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public static final String OBJECT_NAME = "app:SystemGeneralCommandMsg";

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // content and extra are omitted when they fail the isNullOrEmpty check, while opType
            // is always present. So new RCGeneralCommandMessage(2, null) without user info encodes
            // to {"opType":2}.
            if (!TextUtils.isNullOrEmpty(content)) {
                json.put("content", content);
            }

            if (null != getJSONUserInfo()) {
                json.putOpt("user", getJSONUserInfo());
            }
            json.put("opType",opType);
            if(!TextUtils.isNullOrEmpty(extra)){
                json.put("extra",extra);
            }

        } catch (JSONException e) {
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public RCGeneralCommandMessage() {
    }

    /**
     * Leaves extra null and user info unset; call setExtra before encoding if extra is needed.
     */
    public RCGeneralCommandMessage(int opType, String content){
        this.opType = opType;
        this.content = content;
    }

    /**
     * Reads opType, content, extra and then user info, the order writeToParcel uses.
     */
    public RCGeneralCommandMessage(Parcel in) {
        opType = ParcelUtils.readIntFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
    /**
     * opType is read first and user second. A JSONException on a non-object "user" value therefore
     * keeps opType but leaves content and extra unset, and the exception is swallowed.
     */
    public RCGeneralCommandMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("opType")) {
               opType =  jsonObject.optInt("opType",0);
            }
            if(jsonObject.has("user")){
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
            if(jsonObject.has("content")){
                content = jsonObject.optString("content","");
            }
            if(jsonObject.has("extra")){
                extra = jsonObject.optString("extra");
            }
        } catch (JSONException e) {
        }
    }


    /**
     * The Parcel constructor assumes this field order; inserting a field in the middle would shift
     * every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, opType);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RCGeneralCommandMessage> CREATOR = new Parcelable.Creator<RCGeneralCommandMessage>() {

        @Override
        public RCGeneralCommandMessage createFromParcel(Parcel source) {
            return new RCGeneralCommandMessage(source);
        }

        @Override
        public RCGeneralCommandMessage[] newArray(int size) {
            return new RCGeneralCommandMessage[size];
        }
    };
}
