/*
 * Carries a general system tip: the text, a visibility code, a style code, a sub-type, an
 * animation path, an extra string and the sender's user info. encode serializes these into a UTF-8
 * JSON object, and the byte[] constructor parses it back. writeToParcel and the Parcel constructor
 * move the same fields between Android components through CREATOR. The JSON path and the Parcel
 * path use different field orders, so each pair has to be kept in step on its own.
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

@MessageTag(value = "app:SystemGeneralMsg", flag = 1)
public class RCSystemGeneralMessage extends MediaMessageContent {
    /**
     * The _VISUAL group (1 to 3) and the _STYLE group (1 to 2) are separate code sets that overlap
     * in value. BOTH_VISUAL and NORMAL_STYLE are both 1, so a number means something only next to
     * the field it belongs to.
     */
    public static final int BOTH_VISUAL = 1;
    public static final int CENTRE_STYLE = 2;
    public static final Parcelable.Creator<RCSystemGeneralMessage> CREATOR = new Parcelable.Creator<RCSystemGeneralMessage>() {
        @Override
        public RCSystemGeneralMessage createFromParcel(Parcel parcel) {
            return new RCSystemGeneralMessage(parcel);
        }

        @Override
        public RCSystemGeneralMessage[] newArray(int size) {
            return new RCSystemGeneralMessage[size];
        }
    };
    public static final int NORMAL_STYLE = 1;
    public static final String OBJECT_NAME = "app:SystemGeneralMsg";
    public static final int RECEIVER_VISUAL = 3;
    public static final int SENDER_VISUAL = 2;
    private String animationPath;
    private String extra;
    private int style;
    private int subType;
    private String tipsContent;
    private int visual;

    /**
     * subType starts at 0, and animationPath and extra start at null, until the setters are
     * called.
     */
    public RCSystemGeneralMessage(String tipsContent, int visual, int style) {
        this.tipsContent = tipsContent;
        this.visual = visual;
        this.style = style;
    }

    @Override
    public byte[] encode() {

        JSONObject json = new JSONObject();

        try {
            if (!TextUtils.isNullOrEmpty(tipsContent)) {
                json.put("tipsContent", tipsContent);
            }
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            // visual and style are always written, even when 0, unlike the optional string keys
            // around them.
            json.put("visual", visual);
            json.put("style", style);
            if (!TextUtils.isNullOrEmpty(extra)) {
                json.put("extra", extra);
            }
            // animationPath is put with no emptiness check. org.json's put removes the key when
            // the value is null, so an unset path produces no animationPath key at all.
            json.put("animationPath", animationPath);
            // subType is always written, so the receiver gets 0 explicitly when it was never set.
            json.put("subType", subType);
        } catch (JSONException e) {
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAnimationPath() {
        return animationPath;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public int getStyle() {
        return style;
    }

    public int getSubType() {
        return subType;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public int getVisual() {
        return visual;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAnimationPath(String animationPath) {
        this.animationPath = animationPath;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public void setVisual(int visual) {
        this.visual = visual;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel order is tipsContent, visual, style, extra, user info, animationPath,
        // subType. User info sits in the middle here, unlike in the JSON, and the Parcel
        // constructor must follow the same sequence.
        ParcelUtils.writeToParcel(parcel, tipsContent);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(visual));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(style));
        ParcelUtils.writeToParcel(parcel, extra);
        ParcelUtils.writeToParcel(parcel, getUserInfo());
        ParcelUtils.writeToParcel(parcel, animationPath);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(subType));
    }

    public RCSystemGeneralMessage(Parcel parcel) {
        tipsContent = ParcelUtils.readFromParcel(parcel);
        visual = ParcelUtils.readIntFromParcel(parcel);
        style = ParcelUtils.readIntFromParcel(parcel);
        extra = ParcelUtils.readFromParcel(parcel);
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
        animationPath = ParcelUtils.readFromParcel(parcel);
        subType = ParcelUtils.readIntFromParcel(parcel);
    }

    /**
     * Parses the JSON that encode produced. The first five keys overwrite a field only when
     * present, and a JSONException anywhere is swallowed, keeping the fields read before it.
     */
    public RCSystemGeneralMessage(byte[] data) {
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
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
            if (json.has("visual")) {
                visual = json.optInt("visual");
            }
            if (json.has("style")) {
                style = json.optInt("style");
            }
            if (json.has("extra")) {
                extra = json.optString("extra");
            }
            // These two keys are read without a presence check. A missing animationPath becomes
            // the empty string from optString, and a missing subType becomes 0. A message sent
            // with a null path therefore decodes with "" instead of null.
            animationPath = json.optString("animationPath");
            subType = json.optInt("subType", 0);
        } catch (JSONException e) {

        }

    }
}
