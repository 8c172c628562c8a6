/*
 * Carries a system tip shown in a conversation: a body text, an optional highlighted fragment and
 * an integer customType chosen from the TYPE_ constants. The message moves three ways. encode and
 * decode turn it into and out of a JSON string built on top of the base class's own JSON. The
 * byte-array constructor rebuilds it from UTF-8 JSON bytes. writeToParcel, the Parcel constructor
 * and CREATOR carry it between Android components. Each path uses the same key names, so renaming
 * a key means changing it everywhere. isSetBg is set only through the four-argument constructor
 * and its setter, and none of the three paths carries it.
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
 * description: 系统消息
 */
@MessageTag(flag = 1, type = 10006)
public class SystemTipsMessage extends MediaMessageContent implements Parcelable {
    /**
     * 添加好友
     */
    public static final int TYPE_ADD_FRIEND = 1;
    /**
     * 绿字提示
     */
    public static final int TYPE_GREEN_TIPS = 2;
    /**
     * 打招呼
     */
    public static final int TYPE_SAY_HELLO = 3;
    /**
     * 提示
     */
    public static final int TYPE_PROMPT_TIPS = 4;
    /**
     * 群设置
     */
    public static final int TYPE_SET_GROUP_SETTING = 6;
    /**
     * 去设置
     */
    public static final int TYPE_GO_SETTING = 5;
    /**
     *  用户标签被修改后的IM
     */
    public static final int TYPE_USER_TAG_INFO = 4098;
    /**
    * 群语聊 新建
    */
    @Deprecated
    public static final int TYPE_GROUP_NEW_CREATE = 0x1001;
    public static final String OBJECT_NAME = "app:SystemTipsMsg";

    /**
     * 正文文本
     */
    private String tipsContent;

    /**
     * Holds one of the TYPE_ values. encode always writes it, so a message built without a type
     * goes out as 0, which matches none of the constants.
     */
    private int customType;

    /**
     * Stays null unless a constructor, the setter or a JSON key supplies it.
     */
    private String highlightContent;

    private boolean isSetBg;

    /**
     * Leaves customType at 0 and highlightContent null.
     */
    public SystemTipsMessage(String tipsContent) {
        super();
        this.tipsContent = tipsContent;
    }

    public SystemTipsMessage(String tipsContent, int customType) {
        super();
        this.tipsContent = tipsContent;
        this.customType = customType;
    }

    /**
     * Delegates with isSetBg set to false.
     */
    public SystemTipsMessage(String tipsContent, String highlightContent, int customType) {
        this(tipsContent, highlightContent, customType, false);
    }

    public SystemTipsMessage(String tipsContent, String highlightContent, int customType, boolean isSetBg) {
        super();
        this.tipsContent = tipsContent;
        this.customType = customType;
        this.highlightContent = highlightContent;
        this.isSetBg = isSetBg;
    }

    /**
     * Reads each known key only when it is present, so fields missing from the JSON keep their
     * current values. customType is read with getInt, which throws for a non-numeric value. That
     * exception skips the remaining keys and is logged. Control then still reaches super.decode on
     * the same string, and its result is returned whether or not the fields here were parsed.
     */
    @Override
    public boolean decode(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("tipsContent")) {
                this.tipsContent = jsonObject.optString("tipsContent");
            }
            if (jsonObject.has("customType")) {
                this.setCustomType(jsonObject.getInt("customType"));
            }
            if (jsonObject.has("highlightContent")) {
                this.highlightContent = jsonObject.optString("highlightContent");
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/SystemTipsMessage");
            LogzTagUtils.e(e);
        }
        return super.decode(jsonStr);
    }

    /**
     * Starts from the base class's JSON so that its fields survive. tipsContent and
     * highlightContent are added only when they have text, and customType is added in every case.
     * For example, tips "Hi" with no highlight and type 2 adds just tipsContent and customType. A
     * JSONException is logged and null is returned in place of a string.
     */
    @Override
    public String encode() {
        try {
            JSONObject jsonObject = new JSONObject(super.encode());
            if (!TextUtils.isNullOrEmpty(tipsContent)) {
                jsonObject.put("tipsContent", this.tipsContent);
            }
            jsonObject.put("customType", customType);
            if (!TextUtils.isNullOrEmpty(this.highlightContent)) {
                jsonObject.put("highlightContent", this.highlightContent);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/SystemTipsMessage");
            LogzTagUtils.e(e);
        }
        return null;
    }


    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<SystemTipsMessage> CREATOR = new Creator<SystemTipsMessage>() {

        @Override
        public SystemTipsMessage createFromParcel(Parcel source) {
            return new SystemTipsMessage(source);
        }

        @Override
        public SystemTipsMessage[] newArray(int size) {
            return new SystemTipsMessage[size];
        }

    };

    public String getTipsContent() {
        return tipsContent;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public String getHighlightContent() {
        return highlightContent;
    }

    public void setHighlightContent(String highlightContent) {
        this.highlightContent = highlightContent;
    }

    public boolean isSetBg() {
        return isSetBg;
    }

    public void setSetBg(boolean setBg) {
        isSetBg = setBg;
    }

    public SystemTipsMessage() {
        super();
    }

    /**
     * Writes tipsContent, customType, highlightContent, then the base extra string. The Parcel
     * constructor reads back in exactly this order, so a new field must be added at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, tipsContent);
        ParcelUtils.writeToParcel(dest, customType);
        ParcelUtils.writeToParcel(dest, highlightContent);
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    public SystemTipsMessage(Parcel in) {
        tipsContent = ParcelUtils.readFromParcel(in);
        customType = ParcelUtils.readIntFromParcel(in);
        highlightContent = ParcelUtils.readFromParcel(in);
        setExtra(ParcelUtils.readFromParcel(in));
    }

    /**
     * The parcel holds no file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the message from raw UTF-8 JSON bytes using the same per-key rules as decode. It
     * never calls super.decode, so base-class fields such as extra are not restored here. Parse
     * errors are printed and leave the affected fields at their defaults.
     */
    public SystemTipsMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("tipsContent")) {
                this.tipsContent = jsonObject.optString("tipsContent");
            }
            if (jsonObject.has("customType")) {
                this.setCustomType(jsonObject.getInt("customType"));
            }
            if (jsonObject.has("highlightContent")) {
                this.highlightContent = jsonObject.optString("highlightContent");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
