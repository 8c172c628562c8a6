/*
 * Carries a user's signature card as a chat message with text, a footnote, a thumbs-up count and a
 * thumbs-up status. The byte-array constructor and decode read the same four keys, and decode then
 * returns the parent's decode result. encode adds the four keys to the parent's JSON. extra is not
 * part of this class's JSON but is carried through the parcel after the four fields, using the
 * inherited getExtra and setExtra.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示用户个性签名
 */
@MessageTag(flag = 3, type = 10002)
public class ShowUserSignatureMessage extends MediaMessageContent implements Parcelable {
    public static final String OBJECT_NAME = "app:ShowUserSignatureMsg";
    //个性签名内容
    private String content;
    //个性签名底注
    private String footnote;
    //点赞数
    private int thumbUpCount;
    //点赞状态
    private int thumbUpStatus;

    public ShowUserSignatureMessage() {
    }

    /**
     * Parses UTF-8 bytes like decode, without calling the parent's decode. Bad JSON is logged and
     * leaves the fields at null or 0.
     */
    public ShowUserSignatureMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("content")) {
                content = json.optString("content");
            }
            if (json.has("footnote")) {
                footnote = json.optString("footnote");
            }
            if (json.has("thumbUpCount")) {
                // A present value that optInt cannot read as an int is stored as 0.
                thumbUpCount = json.optInt("thumbUpCount");
            }
            if (json.has("thumbUpStatus")) {
                thumbUpStatus = json.optInt("thumbUpStatus");
            }
        } catch (JSONException e) {
            Logz.e(e);
        }
    }

    @Override
    public boolean decode(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("content")) {
                content = json.optString("content");
            }
            if (json.has("footnote")) {
                footnote = json.optString("footnote");
            }
            if (json.has("thumbUpCount")) {
                thumbUpCount = json.optInt("thumbUpCount");
            }
            if (json.has("thumbUpStatus")) {
                thumbUpStatus = json.optInt("thumbUpStatus");
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ShowUserSignatureMessage");
            LogzTagUtils.e(e);
        }
        return super.decode(jsonStr);
    }

    @Override
    public String encode() {
        try {
            JSONObject json = new JSONObject(super.encode());
            if (!TextUtils.isNullOrEmpty(content)) {
                json.put("content", content);
            }
            if (!TextUtils.isNullOrEmpty(footnote)) {
                json.put("footnote", footnote);
            }
            json.put("thumbUpCount", thumbUpCount);
            json.put("thumbUpStatus", thumbUpStatus);
            return json.toString();
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ShowUserSignatureMessage");
            LogzTagUtils.e(e);
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFootnote() {
        return footnote;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public int getThumbUpCount() {
        return thumbUpCount;
    }

    public void setThumbUpCount(int thumbUpCount) {
        this.thumbUpCount = thumbUpCount;
    }

    public int getThumbUpStatus() {
        return thumbUpStatus;
    }

    public void setThumbUpStatus(int thumbUpStatus) {
        this.thumbUpStatus = thumbUpStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, footnote);
        ParcelUtils.writeToParcel(dest, thumbUpCount);
        ParcelUtils.writeToParcel(dest, thumbUpStatus);
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    /**
     * Leaves thumbUpCount and thumbUpStatus at 0 until they are set.
     */
    public ShowUserSignatureMessage(String content, String footnote) {
        this.content = content;
        this.footnote = footnote;
    }

    /**
     * Reads back what writeToParcel wrote, in its order, ending with extra through setExtra.
     */
    public ShowUserSignatureMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        footnote = ParcelUtils.readFromParcel(in);
        thumbUpCount = ParcelUtils.readIntFromParcel(in);
        thumbUpStatus = ParcelUtils.readIntFromParcel(in);
        this.setExtra(ParcelUtils.readFromParcel(in));
    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR and the Parcel constructor.
     */
    public static final Creator<ShowUserSignatureMessage> CREATOR = new Creator<ShowUserSignatureMessage>() {
        @Override
        public ShowUserSignatureMessage createFromParcel(Parcel source) {
            return new ShowUserSignatureMessage(source);
        }

        @Override
        public ShowUserSignatureMessage[] newArray(int size) {
            return new ShowUserSignatureMessage[size];
        }
    };
}
