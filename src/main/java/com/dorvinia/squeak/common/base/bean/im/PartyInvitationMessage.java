/*
 * Message inviting the receiver to a party, holding a party id, a title and an extra string.
 * decode and the byte-array constructor read the three JSON keys, and encode adds them to the base
 * class JSON when they are not empty. writeToParcel and the Parcel constructor copy them in the
 * order partyId, title, extra. The three-argument constructor builds a message ready to encode.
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

@MessageTag(flag = 3, type = MessageType.TYPE_PARTYINVITATIONMSG)
public class PartyInvitationMessage extends MediaMessageContent implements Parcelable {

    public static final String OBJECT_NAME = "app:PartyInvitationMsg";

    private String partyId;
    private String title;
    private String extra;

    @Override
    public boolean decode(String arg0) {
        try {
            JSONObject jsonObject = new JSONObject(arg0);
            if (jsonObject.has("partyId")) {
                this.partyId = jsonObject.optString("partyId");
            }

            if (jsonObject.has("title")) {
                this.title = jsonObject.optString("title");
            }

            if (jsonObject.has("extra")) {
                this.extra = jsonObject.optString("extra");
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/PartyInvitationMessage");
            LogzTagUtils.e(e);

        }

        return super.decode(arg0);
    }

    @Override
    public String encode() {
        try {
            JSONObject jsonObject = new JSONObject(super.encode());

            // partyId and title are tested with the platform tools' isNullOrEmpty and extra with
            // Android's TextUtils.isEmpty. In each case the key is omitted when its value is null
            // or empty.
            if (!TextUtils.isNullOrEmpty(partyId)) {
                jsonObject.put("partyId", partyId);
            }

            if (!TextUtils.isNullOrEmpty(title)) {
                jsonObject.put("title", title);
            }

            if (!android.text.TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }

            return jsonObject.toString();

        } catch (JSONException e) {

        }

        // Returned when building the JSON fails; that exception is not logged.
        return null;
    }

    public String getExtra() {
        return extra;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getTitle() {
        return title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order partyId, title, extra must match the reads in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, partyId);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, getExtra());


    }

    public PartyInvitationMessage(String partyId, String title, String extra) {
        super();
        this.partyId = partyId;
        this.title = title;
        setExtra(extra);
    }

    public PartyInvitationMessage() {
        super();
    }

    public PartyInvitationMessage(Parcel in) {
        this.partyId = ParcelUtils.readFromParcel(in);
        this.title = ParcelUtils.readFromParcel(in);
        this.setExtra(ParcelUtils.readFromParcel(in));
    }

    /**
     * Decodes UTF-8 JSON bytes. Encoding and parse errors are swallowed silently, leaving any
     * fields not yet read null.
     */
    public PartyInvitationMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {

            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("partyId")) {
                partyId = jsonObject.optString("partyId");
            }

            if (jsonObject.has("title")) {
                title = jsonObject.optString("title");
            }

            if (jsonObject.has("extra")) {
                this.setExtra(jsonObject.optString("extra"));
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Android rebuilds instances from a parcel through this creator, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PartyInvitationMessage> CREATOR = new Creator<PartyInvitationMessage>() {
        @Override
        public PartyInvitationMessage createFromParcel(Parcel source) {
            return new PartyInvitationMessage(source);
        }

        @Override
        public PartyInvitationMessage[] newArray(int size) {
            return new PartyInvitationMessage[size];
        }
    };

}
