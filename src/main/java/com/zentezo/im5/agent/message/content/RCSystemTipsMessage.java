/*
 * Carries a system tip: the text, a custom type code, an extra string and the sender's user info.
 * encode and the byte[] constructor form the JSON round trip. writeToParcel and the Parcel
 * constructor, reached through CREATOR, form the Parcel round trip. Each pair has its own field
 * order that both sides must share.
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
 * 系统消息
 */
@MessageTag(value = "app:SystemTipsMsg", flag = 1)
public class RCSystemTipsMessage extends MediaMessageContent {
    public static final Parcelable.Creator<RCSystemTipsMessage> CREATOR = new Parcelable.Creator<RCSystemTipsMessage>() {
        @Override
        public RCSystemTipsMessage createFromParcel(Parcel parcel) {
            return new RCSystemTipsMessage(parcel);
        }

        @Override
        public RCSystemTipsMessage[] newArray(int size) {
            return new RCSystemTipsMessage[size];
        }
    };
    // 显示内容: 加好友
    public static final int TYPE_ADD_FRIEND = 1;
    public static final int TYPE_GREEN_TIPS = 2;
    // 应用显示内容: 打招呼
    public static final int TYPE_SAY_HELLO = 3;
    // 自定义消息文案
    public static final int TYPE_PROMPT_TIPS = 4;
    public static final String OBJECT_NAME = "app:SystemTipsMsg";
    // 自定义类型
    private int customType;
    // 系统消息文案
    private String tipsContent;
    //扩展字段
    private String extra;

    /**
     * customType stays 0 here, which matches none of the TYPE_ constants 1 to 4. Use the
     * two-argument constructor or setCustomType to choose one.
     */
    public RCSystemTipsMessage(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            // customType is written first and unconditionally, so a value of 0 still reaches the
            // receiver.
            json.put("customType", customType);
            if (!TextUtils.isNullOrEmpty(tipsContent)) {
                json.put("tipsContent", tipsContent);
            }
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            if (!TextUtils.isNullOrEmpty(extra)) {
                json.put("extra", extra);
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

    public int getCustomType() {
        return customType;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public String getTipsContent() {
        return tipsContent;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order is tipsContent, customType, extra, then user info. The Parcel
        // constructor reads back in the same sequence.
        ParcelUtils.writeToParcel(parcel, tipsContent);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(customType));
        ParcelUtils.writeToParcel(parcel, extra);
        ParcelUtils.writeToParcel(parcel, getUserInfo());
    }

    /**
     * Sets the type together with the text. For example, passing TYPE_SAY_HELLO puts
     * "customType":3 into the encoded JSON.
     */
    public RCSystemTipsMessage(String tipsContent, int customType) {
        this.tipsContent = tipsContent;
        this.customType = customType;
    }

    public RCSystemTipsMessage(Parcel parcel) {
        tipsContent = ParcelUtils.readFromParcel(parcel);
        customType = ParcelUtils.readIntFromParcel(parcel);
        extra = ParcelUtils.readFromParcel(parcel);
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    /**
     * Rebuilds a received tip from encode's bytes. A key that is absent leaves its field at the
     * default: 0 for customType, null for the strings.
     */
    public RCSystemTipsMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject json = new JSONObject(jsonStr);

            if (json.has("customType")) {
                // getInt is stricter than the opt readers used elsewhere. A customType that cannot
                // be read as a number throws, the catch swallows it, and tipsContent, user and
                // extra stay unread because they come after it.
                setCustomType(json.getInt("customType"));
            }
            if (json.has("tipsContent")) {
                tipsContent = json.optString("tipsContent");
            }
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
            if (json.has("extra")) {
                extra = json.optString("extra");
            }
        } catch (JSONException e) {
        }
    }
}
