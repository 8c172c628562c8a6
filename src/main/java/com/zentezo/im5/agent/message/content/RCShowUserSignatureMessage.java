/*
 * Carries a signature bubble message: the signature text, a summary footnote, a thumb-up count and
 * status, an extra string and the sender's user info. encode turns the fields into a UTF-8 JSON
 * object, and the byte[] constructor reads that object back. writeToParcel and the Parcel
 * constructor, reached through CREATOR, carry the same fields between Android components. The JSON
 * form and the Parcel form are separate formats, so a new field has to be added to both paths, in
 * matching order on each side.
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
 * 获取用户个性签名冒泡广播
 */
@MessageTag(value = "app:ShowUserSignatureMsg", flag = 3)
public class RCShowUserSignatureMessage extends MediaMessageContent {
    /**
     * Android calls this to rebuild an instance from a Parcel. It delegates to the Parcel
     * constructor, so that constructor's read order must match writeToParcel.
     */
    public static final Parcelable.Creator<RCShowUserSignatureMessage> CREATOR = new Parcelable.Creator<RCShowUserSignatureMessage>() {
        @Override
        public RCShowUserSignatureMessage createFromParcel(Parcel parcel) {
            return new RCShowUserSignatureMessage(parcel);
        }

        @Override
        public RCShowUserSignatureMessage[] newArray(int size) {
            return new RCShowUserSignatureMessage[size];
        }
    };
    public static final String OBJECT_NAME = "app:ShowUserSignatureMsg";
    // 展示内容:个性签名
    private String content;
    // 展示汇总信息
    private String footnote;
    // 点赞个数
    private int thumbUpCount;
    // 点赞状态
    private int thumbUpStatus;
    // 扩展字段
    private String extra;

    /**
     * thumbUpCount and thumbUpStatus start at 0, and extra starts at null, until the setters
     * change them.
     */
    public RCShowUserSignatureMessage(String content, String footnote) {
        this.content = content;
        this.footnote = footnote;
    }

    @Override
    public byte[] encode() {

        JSONObject json = new JSONObject();

        try {
            // Each string key is added only when the isNullOrEmpty check fails. The two counters
            // below are always written, even when 0. For example, content "hi" with thumbUpCount 5
            // and a null footnote encodes to {"content":"hi","thumbUpCount":5,"thumbUpStatus":0},
            // and decoding that leaves footnote null.
            if (!TextUtils.isNullOrEmpty(content)) {
                json.put("content", content);
            }
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            if (!TextUtils.isNullOrEmpty(footnote)) {
                json.put("footnote", footnote);
            }
            if (!TextUtils.isNullOrEmpty(extra)) {
                json.put("extra", extra);
            }
            json.put("thumbUpCount", thumbUpCount);
            json.put("thumbUpStatus", thumbUpStatus);
        } catch (JSONException e) {
        }

        // UTF-8 is a charset that every Java platform must support, so the null return is only a
        // formal path.
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public String getFootnote() {
        return footnote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getThumbUpCount() {
        return thumbUpCount;
    }

    public int getThumbUpStatus() {
        return thumbUpStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public void setThumbUpCount(int thumbUpCount) {
        this.thumbUpCount = thumbUpCount;
    }

    public void setThumbUpStatus(int thumbUpStatus) {
        this.thumbUpStatus = thumbUpStatus;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order is content, footnote, thumbUpCount, thumbUpStatus, extra, then user
        // info. The Parcel constructor reads in this exact order, so a swap would hand one field's
        // value to another.
        ParcelUtils.writeToParcel(parcel, content);
        ParcelUtils.writeToParcel(parcel, footnote);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(thumbUpCount));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(thumbUpStatus));
        ParcelUtils.writeToParcel(parcel, extra);
        ParcelUtils.writeToParcel(parcel, getUserInfo());
    }

    /**
     * Mirrors writeToParcel field by field. The user info is read last as a UserInfo parcelable
     * and stored through setUserInfo.
     */
    public RCShowUserSignatureMessage(Parcel parcel) {
        content = ParcelUtils.readFromParcel(parcel);
        footnote = ParcelUtils.readFromParcel(parcel);
        thumbUpCount = ParcelUtils.readIntFromParcel(parcel);
        thumbUpStatus = ParcelUtils.readIntFromParcel(parcel);
        extra = ParcelUtils.readFromParcel(parcel);
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    /**
     * Rebuilds a received message from the bytes that encode produced. Each field is assigned only
     * when its key is present, so absent keys leave the Java defaults: null for strings and 0 for
     * counters.
     */
    public RCShowUserSignatureMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // A JSONException, whether from parsing or from a user value that is not an object, is
        // swallowed. The fields assigned before the failing key are kept.
        try {
            JSONObject json = new JSONObject(jsonStr);

            if (json.has("content")) {
                content = json.optString("content");
            }
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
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
            if (json.has("extra")) {
                extra = json.optString("extra");
            }
        } catch (JSONException e) {
        }

    }
}
