/*
 * Holds a custom IM message with a title, digest, picture URL and action string, and converts it
 * between JSON, a Parcel and UTF-8 bytes. decode and the byte-array constructor read the same four
 * JSON keys, and encode writes them on top of the JSON the parent class produces. writeToParcel
 * and the Parcel constructor share one field order, with extra last. The three BaseMessageContent
 * hooks give fixed answers: false for the type check, the title as preview, and an empty push
 * text.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application push news message（自定义消息）
 *
 */
@MessageTag(flag = 3, type = 10008)
public class ApplicationPushNews extends BaseMessageContent {

    /**
     * Message identifier.
     */
    public static final String OBJECT_NAME = "app:ApplicationPushNews";
    /**
     * All four start as null and are set by a constructor, a setter or a present JSON key; encode
     * leaves out any that are null or empty.
     */
    private String title;
    private String digest;
    private String picUrl;
    private String action;

    /**
     * Returns false for every input, including null.
     */
    @Override
    public boolean isSameType(String content) {
        return false;
    }

    /**
     * The preview is the title for either direction, so it is null when no title was set or
     * decoded.
     */
    @Override
    public String getConversationDraftMsg(MsgDirection msgDirection){
        return title;
    }

    /**
     * Always an empty string, never null.
     */
    @Override
    public String getPushContent() {
        return "";
    }

    public ApplicationPushNews() {
    }

    /**
     * Only keys present in jsonStr overwrite fields, so absent keys keep earlier values; e.g.
     * {"title":"Hi"} sets title and leaves digest, picUrl and action as they were. Malformed JSON
     * changes no field. The parent's decode still runs after a JSONException, and its result is
     * what this method returns.
     */
    @Override
    public boolean decode(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("title")) {
                title = jsonObj.optString("title");
            }

            if (jsonObj.has("digest")) {
                digest = jsonObj.optString("digest");
            }

            if (jsonObj.has("picUrl")) {
                picUrl = jsonObj.optString("picUrl");
            }

            if (jsonObj.has("action")) {
                action = jsonObj.optString("action");
            }

        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ApplicationPushNews");
            LogzTagUtils.e(e);
        }

        return super.decode(jsonStr);
    }

    /**
     * Builds on the parent's JSON and adds only non-empty fields, so a title of "" is dropped and
     * a fresh instance decoding the result keeps title null. A JSONException is logged and null is
     * returned.
     */
    @Override
    public String encode() {
        try {
            JSONObject jsonObj = new JSONObject(super.encode());

            if (!TextUtils.isNullOrEmpty(title)) {
                jsonObj.put("title", title);
            }

            if (!TextUtils.isNullOrEmpty(digest)) {
                jsonObj.put("digest", digest);
            }

            if (!TextUtils.isNullOrEmpty(picUrl)) {
                jsonObj.put("picUrl", picUrl);
            }

            if (!TextUtils.isNullOrEmpty(action)) {
                jsonObj.put("action", action);
            }

            return jsonObj.toString();
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ApplicationPushNews");
            LogzTagUtils.e(e);
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getDigest() {
        return digest;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is title, digest, picUrl, action, extra; the Parcel constructor reads in exactly this
     * order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, getDigest());
        ParcelUtils.writeToParcel(dest, picUrl);
        ParcelUtils.writeToParcel(dest, action);
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    public static final Creator<ApplicationPushNews> CREATOR = new Creator<ApplicationPushNews>() {

        @Override
        public ApplicationPushNews createFromParcel(Parcel source) {
            return new ApplicationPushNews(source);
        }

        @Override
        public ApplicationPushNews[] newArray(int size) {
            return new ApplicationPushNews[size];
        }
    };

    /**
     * 构建一个新的消息实体。
     *
     * @param title       标题。
     * @param digest      摘要。
     * @param picUrl      图片地址。
     * @param action      跳转动作。
     * @param pushContent 未使用。
     * @param extra       附加信息。
     */
    public ApplicationPushNews(String title, String digest, String picUrl, String action, String pushContent, String extra) {
        this.title = title;
        this.digest = digest;
        setDigest(digest);
        this.picUrl = picUrl;
        this.action = action;
        // extra is passed to the inherited setExtra rather than to a field of this class;
        // writeToParcel reads it back through getExtra.
        setExtra(extra);
    }

    /**
     * 从序列化数据构建消息实体。
     *
     * @param in 消息的序列化数据。
     */
    public ApplicationPushNews(Parcel in) {

        // Reads in writeToParcel's order: title, digest, picUrl, action, then extra.
        title = ParcelUtils.readFromParcel(in);
        digest = ParcelUtils.readFromParcel(in);
        picUrl = ParcelUtils.readFromParcel(in);
        action = ParcelUtils.readFromParcel(in);
        setExtra(ParcelUtils.readFromParcel(in));

    }

    /**
     * 从 UTF-8 编码的 JSON 数据构建消息实体。
     *
     * @param data 消息的序列化数据。
     */
    public ApplicationPushNews(byte[] data) {

        String jsonStr = null;

        // UTF-8 is a charset every Java platform must support, so this catch does not fire in
        // practice.
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Reads the same four keys as decode, but sets no extra and does not call the parent's
        // decode; a JSONException is logged, and fields parsed before it keep their new values.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("title")) {
                title = jsonObj.optString("title");
            }

            if (jsonObj.has("digest")) {
                digest = jsonObj.optString("digest");
            }

            if (jsonObj.has("picUrl")) {
                picUrl = jsonObj.optString("picUrl");
            }

            if (jsonObj.has("action")) {
                action = jsonObj.optString("action");
            }

        } catch (JSONException e) {
            Logz.e(e);
        }

    }
}
