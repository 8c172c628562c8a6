/*
 * Carries a command message made of an integer operation type, a content string and an extra
 * string, converted between JSON, a Parcel and UTF-8 bytes. getExtra and setExtra are overridden
 * to use this class's own extra field, so any call to them on this object, parent code included,
 * reads or writes that field. encode always adds opType and adds the two strings only when
 * non-empty. writeToParcel and the Parcel constructor share the order extra, opType, content.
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

@MessageTag(flag = 1, type = 10019)
public class GeneralCommandMessage extends MediaMessageContent implements Parcelable {
    /**
     * Message identifier.
     */
    public static final String OBJECT_NAME = "app:SystemGeneralCommandMsg";
    /**
     * opType defaults to 0, and content and extra stay null until set; extra is the field behind
     * the overridden getExtra and setExtra.
     */
    private int opType;//操作类型
    private String content;
    private String extra;

    /**
     * Reads opType, content and extra only when present; extra goes through the overridden
     * setExtra, so it lands in the local field. The 0 fallback applies when opType's value is not
     * numeric. Parse errors are logged, and the parent's decode still runs and gives the return
     * value.
     */
    @Override
    public boolean decode(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("opType")) {
                opType = jsonObj.optInt("opType", 0);
            }

            if (jsonObj.has("content")) {
                content = jsonObj.optString("content", "");
            }

            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/GeneralCommandMessage");
            LogzTagUtils.e(e);
        }

        return super.decode(jsonStr);
    }

    /**
     * opType is written every time, content and extra only when non-empty; e.g. opType 2 with null
     * content and extra adds just "opType":2 to the parent's JSON. A JSONException returns null
     * without logging.
     */
    @Override
    public String encode() {
        try {
            JSONObject jsonObj = new JSONObject(super.encode());
            jsonObj.put("opType", opType);

            if (!TextUtils.isNullOrEmpty(content)) {
                jsonObj.put("content", content);
            }

            if (!TextUtils.isNullOrEmpty(extra)) {
                jsonObj.put("extra", extra);
            }

            return jsonObj.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order extra, opType, content must match the Parcel constructor; getExtra here returns
     * the local field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, opType);
        ParcelUtils.writeToParcel(dest, content);
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores extra in this class and does not pass it to the parent's implementation.
     */
    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public GeneralCommandMessage() {
    }

    public static final Parcelable.Creator<GeneralCommandMessage> CREATOR = new Parcelable.Creator<GeneralCommandMessage>() {
        @Override
        public GeneralCommandMessage createFromParcel(Parcel source) {
            return new GeneralCommandMessage(source);
        }

        @Override
        public GeneralCommandMessage[] newArray(int size) {
            return new GeneralCommandMessage[size];
        }
    };

    /**
     * 构建一个新的消息实体。
     */
    public GeneralCommandMessage(int opType, String content, String extra) {
        this.opType = opType;
        this.content = content;
        setExtra(extra);
    }

    /**
     * 从序列化数据构建消息实体。
     *
     * @param in 消息的序列化数据。
     */
    public GeneralCommandMessage(Parcel in) {
        // Same order as writeToParcel: extra, then opType as an int, then content.
        setExtra(ParcelUtils.readFromParcel(in));
        opType = ParcelUtils.readIntFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
    }

    /**
     * 从 UTF-8 编码的 JSON 数据构建消息实体。
     *
     * @param data 消息的序列化数据。
     */
    public GeneralCommandMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Same keys as decode, but extra is assigned directly and the parent's decode is not
        // called; a JSONException is swallowed, and fields parsed before it keep their values.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("opType")) {
                opType = jsonObj.optInt("opType", 0);
            }

            if (jsonObj.has("content")) {
                content = jsonObj.optString("content", "");
            }

            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }
        } catch (JSONException e) {

        }
    }
}
