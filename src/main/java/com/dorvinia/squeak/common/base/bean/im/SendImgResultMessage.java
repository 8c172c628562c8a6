/*
 * Carries the same image send result as RCSendImgResultMessage (success type, image message id and
 * extra), but as content for the zentezo IM5 SDK, tagged by a numeric type. encode() returns a
 * JSON string. decode(String) fills the fields from such a string, then hands the same string to
 * the base class. The byte[] constructor parses UTF-8 JSON bytes. The Parcel constructor reads
 * imgMsgUID, sendSucType and extra in the order writeToParcel writes them.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(type = 10013, flag = 3)
public class SendImgResultMessage extends MediaMessageContent implements Parcelable {
    public static final String OBJECT_NAME = "app:SendImgResult";

    /* 发送图片成功类型 */
    private int sendSucType;
    private String imgMsgUID;

    /**
     * The overridden getExtra and setExtra below use this field, so callers going through the base
     * type see it too.
     */
    private String extra;

    /**
     * Android uses this to rebuild instances through the Parcel constructor.
     */
    public static final Creator<SendImgResultMessage> CREATOR = new Creator() {
        @Override
        public SendImgResultMessage createFromParcel(Parcel source) {
            return new SendImgResultMessage(source);
        }

        @Override
        public SendImgResultMessage[] newArray(int size) {
            return new SendImgResultMessage[size];
        }
    };

    public SendImgResultMessage() {
    }


    public SendImgResultMessage(Parcel in) {
        setImgMsgUID(ParcelUtils.readFromParcel(in));
        setSendSucType(ParcelUtils.readIntFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    public SendImgResultMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Absent keys leave fields at null or 0. A JSONException is logged, and any fields set
        // before it keep their values.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("sendSucType")) {
                setSendSucType(jsonObj.optInt("sendSucType"));
            }

            if (jsonObj.has("imgMsgUID")){
                setImgMsgUID(jsonObj.optString("imgMsgUID"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
        } catch (JSONException e) {
            Logz.e("SendImgResultMessage", e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgMsgUID);
        dest.writeInt(sendSucType);
        dest.writeString(extra);
    }

    /**
     * Fields are filled first; then the base class decodes the same string, and its result is
     * returned. A JSON error here is therefore logged but does not by itself make decode return
     * false.
     */
    @Override
    public boolean decode(String content) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(content);
            if (jsonObj.has("imgMsgUID")){
                setImgMsgUID(jsonObj.optString("imgMsgUID"));
            }
            if (jsonObj.has("sendSucType")){
                setSendSucType(jsonObj.optInt("sendSucType"));
            }
            if (jsonObj.has("extra")){
                setExtra(jsonObj.optString("extra"));
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/SendImgResultMessage");
            LogzTagUtils.e(e);
        }

        return super.decode(content);
    }

    @Override
    public String encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // sendSucType is always written; a null or empty id or extra is left out and reads
            // back as absent.
            jsonObj.put("sendSucType", sendSucType);
            if (!TextUtils.isEmpty(imgMsgUID)) {
                jsonObj.put("imgMsgUID", imgMsgUID);
            }
            if (!TextUtils.isEmpty(extra)) {
                jsonObj.put("extra",extra);
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/SendImgResultMessage");
            LogzTagUtils.e("SendImgResultMessage", "JSONException " + e.getMessage());
        }

        // Returns null only if building the string throws.
        try {
            return jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getSendSucType() {
        return sendSucType;
    }

    public void setSendSucType(int sendSucType) {
        this.sendSucType = sendSucType;
    }

    public String getImgMsgUID() {
        return imgMsgUID;
    }

    public void setImgMsgUID(String imgMsgUID) {
        this.imgMsgUID = imgMsgUID;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
