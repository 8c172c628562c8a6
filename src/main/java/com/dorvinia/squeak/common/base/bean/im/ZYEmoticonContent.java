/*
 * Holds an emoticon chat message as four strings, named for original and thumbnail images in GIF
 * and WebP form, and converts them between three forms: a JSON string through decode and encode, a
 * UTF-8 JSON byte array through the byte[] constructor, and a Parcel through writeToParcel and the
 * Parcel constructor. decode and encode add these four keys on top of whatever the base class
 * reads and writes, so both forms share one JSON object. The Parcel form writes and reads the four
 * strings in one fixed order, and both sides must keep that order in step.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, type = 10012)
public class ZYEmoticonContent extends BaseMessageContent {

    public static final String OBJECT_NAME = "app:EmoticonMsg";

    /**
     * Each of the four fields stays null until a constructor, a setter or a key present in decode
     * fills it; encode leaves out any that is null or empty.
     */
    private String originGif;
    private String thumbGif;
    private String originWebp;
    private String thumbWebp;

    public ZYEmoticonContent() {

    }

    /**
     * Only keys present in the JSON overwrite fields, so a missing key keeps the current value
     * rather than clearing it.
     */
    @Override
    public boolean decode(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.has("originGif"))
                originGif = jsonObject.optString("originGif");
            if (jsonObject.has("thumbGif"))
                thumbGif = jsonObject.optString("thumbGif");
            if (jsonObject.has("originWebp"))
                originWebp = jsonObject.optString("originWebp");
            if (jsonObject.has("thumbWebp"))
                thumbWebp = jsonObject.optString("thumbWebp");
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ZYEmoticonContent");
            LogzTagUtils.e(e);
        }
        // Runs even after a parse error, so the result comes only from the base class reading the
        // same string; a malformed string can still return whatever super.decode decides.
        return super.decode(str);
    }

    @Override
    public String encode() {
        try {
            // Starts from the base class's encoded JSON so base fields and these four keys end up
            // in one object; if that text is not a JSON object, the catch below is taken and null
            // is returned.
            JSONObject jsonObject = new JSONObject(super.encode());
            // Null or empty values are skipped instead of written as empty keys, so a receiver's
            // decode keeps its own value for them.
            if (!TextUtils.isNullOrEmpty(originGif))
                jsonObject.put("originGif", originGif);
            if (!TextUtils.isNullOrEmpty(thumbGif))
                jsonObject.put("thumbGif", thumbGif);
            if (!TextUtils.isNullOrEmpty(originWebp))
                jsonObject.put("originWebp", originWebp);
            if (!TextUtils.isNullOrEmpty(thumbWebp))
                jsonObject.put("thumbWebp", thumbWebp);
            return jsonObject.toString();
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ZYEmoticonContent");
            LogzTagUtils.e(e);
        }
        // Reached only after a JSONException, so null tells the caller that encoding failed.
        return null;
    }

    @Override
    public String getConversationDraftMsg(MsgDirection msgDirection) {
        // Returns the same resource string for either direction and ignores the four image fields.
        return ResUtil.getString(R.string.im_r_y_message_util_a_emoji_message_was_sent);
    }

    public String getOriginGif() {
        return originGif;
    }

    public String getOriginWebp() {
        return originWebp;
    }

    public String getThumbGif() {
        return thumbGif;
    }

    public String getThumbWebp() {
        return thumbWebp;
    }

    public void setOriginGif(String originGif) {
        this.originGif = originGif;
    }

    public void setOriginWebp(String originWebp) {
        this.originWebp = originWebp;
    }

    public void setThumbGif(String thumbGif) {
        this.thumbGif = thumbGif;
    }

    public void setThumbWebp(String thumbWebp) {
        this.thumbWebp = thumbWebp;
    }


    /**
     * Rebuilds instances through the protected Parcel constructor, which mirrors writeToParcel;
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<ZYEmoticonContent> CREATOR = new Parcelable.Creator<ZYEmoticonContent>() {
        @Override
        public ZYEmoticonContent createFromParcel(Parcel source) {
            return new ZYEmoticonContent(source);
        }

        @Override
        public ZYEmoticonContent[] newArray(int size) {
            return new ZYEmoticonContent[size];
        }
    };

    @Override
    public boolean isSameType(String objectName) {
        // Accepts every object name, null included, because the argument is never read.
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order originGif, thumbGif, originWebp, thumbWebp must match the reads in the Parcel
        // constructor. super.writeToParcel is not called, so no base-class state is written here.
        dest.writeString(this.originGif);
        dest.writeString(this.thumbGif);
        dest.writeString(this.originWebp);
        dest.writeString(this.thumbWebp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the values as given, nulls included; encode later drops any that are null or empty.
     */
    public ZYEmoticonContent(String originGif, String thumbGif, String originWebp, String thumbWebp) {
        this.originGif = originGif;
        this.thumbGif = thumbGif;
        this.originWebp = originWebp;
        this.thumbWebp = thumbWebp;
    }

    /**
     * Reads the same four keys as decode, but from UTF-8 bytes, and never calls super.decode, so
     * base-class fields keep their defaults. UTF-8 is a charset every Java platform must support,
     * so the empty catch below is not expected to run.
     */
    public ZYEmoticonContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("originGif"))
                originGif = jsonObject.optString("originGif");
            if (jsonObject.has("thumbGif"))
                thumbGif = jsonObject.optString("thumbGif");
            if (jsonObject.has("originWebp"))
                originWebp = jsonObject.optString("originWebp");
            if (jsonObject.has("thumbWebp"))
                thumbWebp = jsonObject.optString("thumbWebp");
        } catch (JSONException e) {
            Logz.e(e);
        }
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; changing either side alone
     * shifts every field.
     */
    protected ZYEmoticonContent(Parcel in) {
        this.originGif = in.readString();
        this.thumbGif = in.readString();
        this.originWebp = in.readString();
        this.thumbWebp = in.readString();
    }


    @Override
    public String getPushContent() {
        // Returns one fixed literal for every message, separate from the resource string used by
        // getConversationDraftMsg.
        return "这是一条表情消息";
    }
}
