/*
 * Carries an app-defined system tip as a chat message with text, a visibility code and a style
 * code, named by the constants below. The byte-array constructor and decode read the same three
 * keys, and decode then returns the parent's decode result. encode adds the three keys to the
 * parent's JSON. The parcel holds the three fields followed by extra, written and read in that
 * fixed order.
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
 * 自定义的系统消息类型
 */
@MessageTag(flag = 1, type = 10003)
public class SystemGeneralMessage extends MediaMessageContent implements Parcelable {
    public static final String OBJECT_NAME = "app:SystemGeneralMsg";
    //提示内容
    private String tipsContent;
    //可见设置，1:收发双方都可见,2:发送方可见,3:接收方可见
    private int visual;
    //样式:1：普通样式, 2:居中样式
    private int style;
    //收发双方都可见
    public static final int BOTH_VISUAL = 1;
    //发送方可见
    public static final int SENDER_VISUAL = 2;
    //接收方可见
    public static final int RECEIVER_VISUAL = 3;
    //普通样式
    public static final int NORMAL_STYLE = 1;
    //居中样式
    public static final int CENTRE_STYLE = 2;

    public SystemGeneralMessage() {
    }

    /**
     * Parses UTF-8 bytes like decode, without calling the parent's decode. A payload that is not
     * JSON is dropped silently, leaving tipsContent null and visual and style at 0, which matches
     * none of the constants.
     */
    public SystemGeneralMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("tipsContent")) {
                tipsContent = json.optString("tipsContent");
            }
            if (json.has("visual")) {
                // No range check is made, so any int, such as 5, is stored as it is. The constants
                // only name the expected values.
                visual = json.optInt("visual");
            }
            if (json.has("style")) {
                style = json.optInt("style");
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean decode(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("tipsContent")) {
                tipsContent = json.optString("tipsContent");
            }
            if (json.has("visual")) {
                visual = json.optInt("visual");
            }
            if (json.has("style")) {
                style = json.optInt("style");
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/SystemGeneralMessage");
            LogzTagUtils.e(e);
        }
        return super.decode(jsonStr);
    }

    @Override
    public String encode() {
        try {
            JSONObject json = new JSONObject(super.encode());
            if (!TextUtils.isNullOrEmpty(tipsContent)) {
                json.put("tipsContent", tipsContent);
            }
            json.put("visual", visual);
            json.put("style", style);
            return json.toString();
        } catch (JSONException e) {

        }
        return null;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public int getVisual() {
        return visual;
    }

    public void setVisual(int visual) {
        this.visual = visual;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, tipsContent);
        ParcelUtils.writeToParcel(dest, visual);
        ParcelUtils.writeToParcel(dest, style);
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    /**
     * Callers pass the visibility and style constants. For example, (text, BOTH_VISUAL,
     * CENTRE_STYLE) stores visual 1 and style 2.
     */
    public SystemGeneralMessage(String tipsContent, int visual, int style) {
        this.tipsContent = tipsContent;
        this.visual = visual;
        this.style = style;
    }

    public SystemGeneralMessage(Parcel in) {
        tipsContent = ParcelUtils.readFromParcel(in);
        visual = ParcelUtils.readIntFromParcel(in);
        style = ParcelUtils.readIntFromParcel(in);
        this.setExtra(ParcelUtils.readFromParcel(in));
    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR and the Parcel constructor.
     */
    public static final Creator<SystemGeneralMessage> CREATOR = new Creator<SystemGeneralMessage>() {
        @Override
        public SystemGeneralMessage createFromParcel(Parcel source) {
            return new SystemGeneralMessage(source);
        }

        @Override
        public SystemGeneralMessage[] newArray(int size) {
            return new SystemGeneralMessage[size];
        }
    };
}
