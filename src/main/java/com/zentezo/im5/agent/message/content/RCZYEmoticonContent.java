/*
 * Defines an emoticon message that carries four image addresses, original and thumbnail in GIF and
 * WebP, plus sender user info; it is persisted and counted as unread. encode writes the non-empty
 * addresses and the user to UTF-8 JSON, and the byte[] constructor reads them back. writeToParcel
 * and the protected Parcel constructor, reached through CREATOR, move the same five values between
 * Android components in a fixed order. The conversation list and push notifications show fixed
 * placeholder text instead of the image.
 */
package com.zentezo.im5.agent.message.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentezo.im5.agent.message.IMMessage;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情自定义消息
 */
@MessageTag(value = RCZYEmoticonContent.OBJECT_NAME, flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RCZYEmoticonContent extends RCBaseMessageContent {
    public static final String OBJECT_NAME = "app:EmoticonMsg";
    /**
     * Held only in memory: neither encode nor the parcel methods include extra, so it is null
     * after either round trip.
     */
    private String extra;
    private String thumbGif;
    private String originGif;
    private String thumbWebp;
    private String originWebp;

    @Override
    public String getConversationDraftMsg(IMMessage.MsgDirection msgDirection) {
        return "[表情消息]";
    }

    @Override
    public boolean isSameType(String msgType) {
        return true;
    }

    private RCZYEmoticonContent() {
    }

    /**
     * Arguments come in the order originGif, thumbGif, originWebp, thumbWebp, which differs from
     * the field declaration order, so callers must match this signature.
     */
    public RCZYEmoticonContent(String originGif, String thumbGif, String originWebp, String thumbWebp) {
        this.originGif = originGif;
        this.thumbGif = thumbGif;
        this.originWebp = originWebp;
        this.thumbWebp = thumbWebp;
    }

    /**
     * 构建消息内容。
     *
     * @param data SDK 传入的数据。
     */
    public RCZYEmoticonContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        // Absent keys leave their fields null. A JSONException is swallowed, and because user is
        // read last, a malformed user entry loses only the user info.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("originGif")) {
                originGif = jsonObj.optString("originGif");
            }
            if (jsonObj.has("thumbGif")) {
                thumbGif = jsonObj.optString("thumbGif");
            }
            if (jsonObj.has("originWebp")) {
                originWebp = jsonObj.optString("originWebp");
            }

            if (jsonObj.has("thumbWebp")) {
                thumbWebp = jsonObj.optString("thumbWebp");
            }

            if (jsonObj.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }


        } catch (JSONException e) {
        }
    }

    public String getOriginGif() {
        return originGif;
    }

    public void setOriginGif(String originGif) {
        this.originGif = originGif;
    }

    public String getOriginWebp() {
        return originWebp;
    }

    public void setOriginWebp(String originWebp) {
        this.originWebp = originWebp;
    }

    public String getThumbGif() {
        return thumbGif;
    }

    public void setThumbGif(String thumbGif) {
        this.thumbGif = thumbGif;
    }

    public String getThumbWebp() {
        return thumbWebp;
    }

    public void setThumbWebp(String thumbWebp) {
        this.thumbWebp = thumbWebp;
    }


    /**
     * 将消息属性构建成 json 字符串，以供 SDK 调用。
     *
     * @return 提供给 SDK 的 byte[] 数组。
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Empty addresses are left out, so after decoding they come back as null rather than
            // empty strings.
            if (!TextUtils.isNullOrEmpty(originGif)) {
                jsonObj.put("originGif", originGif);
            }

            if (!TextUtils.isNullOrEmpty(thumbGif)) {
                jsonObj.put("thumbGif", thumbGif);
            }

            if (!TextUtils.isNullOrEmpty(originWebp)) {
                jsonObj.put("originWebp", originWebp);
            }

            if (!TextUtils.isNullOrEmpty(thumbWebp)) {
                jsonObj.put("thumbWebp", thumbWebp);
            }

            // The user key is written only when sender info is attached.
            if ((this.getJSONUserInfo() != null)) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

        } catch (JSONException e) {
        }

        try {
            // UTF-8 is always available on Java platforms, so the null branch is not reached in
            // practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 获取当前消息的扩展字段，类型为 string
     *
     * @return 当前消息的扩展字段。
     */
    @Override
    public String getExtra() {
        return extra;
    }

    /**
     * 设置当前消息的扩展字段，类型为 string。
     *
     * @param extra 当前消息的扩展字段。
     */
    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明 Parcelable 对象的特殊序列化类的描述。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中,打包需要传递的数据到 Parcel 容器, 保存在 dest 中,
     * 供给对象的 public static final Parcelable.Creator<T> CREATOR 读取.
     *
     * @param dest  对象被写入的 Parcel.
     * @param flags 对象如何被写入的附加标志.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is originGif, thumbGif, originWebp, thumbWebp, then user info, and it must match
        // the Parcel constructor's read order; writeString accepts null addresses.
        dest.writeString(originGif);
        dest.writeString(thumbGif);
        dest.writeString(originWebp);
        dest.writeString(thumbWebp);
        // With no user info, writeParcelable writes a null marker, and readParcelable then returns
        // null.
        dest.writeParcelable(this.getUserInfo(), flags);
    }


    protected RCZYEmoticonContent(Parcel in) {
        originGif = in.readString();
        thumbGif = in.readString();
        originWebp = in.readString();
        thumbWebp = in.readString();
        // The UserInfo class loader lets readParcelable find the UserInfo CREATOR.
        setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));
    }

    public static final Parcelable.Creator<RCZYEmoticonContent> CREATOR = new Parcelable.Creator<RCZYEmoticonContent>() {
        @Override
        public RCZYEmoticonContent createFromParcel(Parcel source) {
            return new RCZYEmoticonContent(source);
        }

        @Override
        public RCZYEmoticonContent[] newArray(int size) {
            return new RCZYEmoticonContent[size];
        }
    };


    @Override
    public String getPushContent() {
        return "这是一条表情消息";
    }

}
