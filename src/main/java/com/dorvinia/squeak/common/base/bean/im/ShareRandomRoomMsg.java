/*
 * Carries an invitation to a matched room as a chat message: invite text, room name and cover, the
 * party owner's portrait, an extra JSON string and an optional sender UserInfo. decode reads every
 * key, including a nested "user" object, while the byte-array constructor reads all but "user".
 * encode writes the string fields only when they are non-empty and writes no user object.
 * getPartyId digs a party id out of the extra string, and parcel writing and the Parcel
 * constructor share one field order.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随机匹配房间邀请分享消息
 */
@MessageTag(flag = 3, type = 10020)
public class ShareRandomRoomMsg extends MediaMessageContent implements Parcelable {

  public static final String OBJECT_NAME = "app:ShareRandomRoomMsg";
  private static final String TAG = "ShareRandomRoomMsg";

  private String inviteMsg;
  private String roomName;
  private String roomCoverUrl;
  private String extra;
  /**
   * Set only by decode from the "user" key or by the Parcel constructor. It stays null otherwise,
   * including when the user JSON lacks an id or name.
   */
  private UserInfo userInfo;
  private String partyOwnerPortrait;

  public ShareRandomRoomMsg() {
  }

  /**
   * Ignores any "user" key and does not call the parent's decode. On bad JSON it logs the message
   * and leaves the fields null.
   */
  public ShareRandomRoomMsg(byte[] data) {
    String jsonStr = null;
    try {
      jsonStr = new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    try {
      JSONObject json = new JSONObject(jsonStr);
      if (json.has("inviteMsg")) {
        setInviteMsg(json.optString("inviteMsg"));
      }
      if (json.has("roomName")) {
        setRoomName(json.optString("roomName"));
      }
      if (json.has("roomCoverUrl")) {
        setRoomCoverUrl(json.optString("roomCoverUrl"));
      }
      if (json.has("extra")) {
        setExtra(json.optString("extra"));
      }
      if (json.has("partyOwnerPortrait")) {
        setPartyOwnerPortrait(json.optString("partyOwnerPortrait"));
      }
    } catch (JSONException e) {
      Logz.e(TAG, "JSONException " + e.getMessage());
    }
  }

  @Override
  public boolean decode(String jsonStr) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      if (json.has("inviteMsg")) {
        setInviteMsg(json.optString("inviteMsg"));
      }
      if (json.has("roomName")) {
        setRoomName(json.optString("roomName"));
      }
      if (json.has("roomCoverUrl")) {
        setRoomCoverUrl(json.optString("roomCoverUrl"));
      }
      if (json.has("extra")) {
        setExtra(json.optString("extra"));
      }
      // getJSONObject throws if "user" is not an object; that skips the partyOwnerPortrait read
      // that follows and lands in the catch below.
      if (json.has("user")){
        JSONObject joUser = json.getJSONObject("user");
        setUserInfo(parseJsonToUserInfo(joUser));
      }
      if (json.has("partyOwnerPortrait")) {
        setPartyOwnerPortrait(json.optString("partyOwnerPortrait"));
      }
    } catch (JSONException e) {
      LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ShareRandomRoomMsg");
      LogzTagUtils.e(e);
    }
    // Returns the parent's decode result for the same string, whatever happened above.
    return super.decode(jsonStr);
  }

  @Override
  public String encode() {
    try {
      JSONObject json = new JSONObject(super.encode());
      if (!TextUtils.isEmpty(inviteMsg)) {
        json.put("inviteMsg", inviteMsg);
      }
      if (!TextUtils.isEmpty(roomName)) {
        json.put("roomName", roomName);
      }
      if (!TextUtils.isEmpty(roomCoverUrl)) {
        json.put("roomCoverUrl", roomCoverUrl);
      }
      if (!TextUtils.isEmpty(extra)) {
        json.put("extra", extra);
      }
      if (!TextUtils.isEmpty(partyOwnerPortrait)) {
        json.put("partyOwnerPortrait", partyOwnerPortrait);
      }
      return json.toString();
    } catch (JSONException e) {
      LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ShareRandomRoomMsg");
      LogzTagUtils.e(TAG, "JSONException " + e.getMessage());
    }
    return null;
  }

  /**
   * Builds a UserInfo from "id", "name" and "portrait", falling back to "icon" when "portrait" is
   * empty, and returns null if id or name is empty. For {"id":"7","name":"Ann","icon":"p.png"} it
   * returns a UserInfo with id "7", name "Ann", portrait Uri "p.png" and extra taken from the
   * "extra" key.
   */
  public UserInfo parseJsonToUserInfo(JSONObject json) {

    String userId = json.optString("id");
    String userName = json.optString("name");
    String partrait = json.optString("portrait");
    String extra = json.optString("extra");
    if (TextUtils.isEmpty(partrait)) {
      partrait = json.optString("icon");
    }
    if (TextUtils.isEmpty(userId)
        || TextUtils.isEmpty(userName)) {
      return null;
    }

    Uri partraitUri = null;
    if (partrait != null) {
      partraitUri = Uri.parse(partrait);
    }
    UserInfo userInfo = new UserInfo(userId, userName, partraitUri);
    userInfo.setExtra(extra);
    return userInfo;
  }

  @Override
  public String getExtra() {
    return extra;
  }

  @Override
  public void setExtra(String extra) {
    this.extra = extra;
  }


  public String getInviteMsg() {
    return inviteMsg;
  }

  public void setInviteMsg(String inviteMsg) {
    this.inviteMsg = inviteMsg;
  }

  public String getRoomName() {
    return roomName;
  }

  public void setRoomName(String roomName) {
    this.roomName = roomName;
  }

  public String getRoomCoverUrl() {
    return roomCoverUrl;
  }

  public void setRoomCoverUrl(String roomCoverUrl) {
    this.roomCoverUrl = roomCoverUrl;
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
  }

  /**
   * Reads extra as JSON and takes its "action" value, parses that as JSON for "extraData", then
   * parses that again for "partyId". Because optString turns a nested object into its JSON text,
   * each level may be an embedded object or a JSON string; for example, extra
   * {"action":{"extraData":{"partyId":1638}}} yields "1638". A missing level gives "", and a parse
   * error is logged and also gives "".
   */
  public String getPartyId() {
    //extraData : {"partyId":1638}
    String extra = getExtra();
    if (TextUtils.isEmpty(extra)) {
      return "";
    }

    try {
      String action = new JSONObject(extra).optString("action", "");
      if (TextUtils.isEmpty(action)) {
        return "";
      }
      String extraData = new JSONObject(action).optString("extraData", "");
      if (TextUtils.isEmpty(extraData)) {
        return "";
      }
      String partyId = new JSONObject(extraData).optString("partyId", "");
      return partyId;
    } catch (Exception e) {
      LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ShareRandomRoomMsg");
      LogzTagUtils.e(e);
    }
    return "";
  }

  public String getPartyOwnerPortrait() {
    return partyOwnerPortrait;
  }

  public void setPartyOwnerPortrait(String partyOwnerPortrait) {
    this.partyOwnerPortrait = partyOwnerPortrait;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    ParcelUtils.writeToParcel(dest, getExtra());
    ParcelUtils.writeToParcel(dest, getInviteMsg());
    ParcelUtils.writeToParcel(dest, getRoomName());
    ParcelUtils.writeToParcel(dest, getRoomCoverUrl());
    ParcelUtils.writeToParcel(dest, getUserInfo());
    ParcelUtils.writeToParcel(dest, getPartyOwnerPortrait());
  }

  public ShareRandomRoomMsg(Parcel in) {
    setExtra(ParcelUtils.readFromParcel(in));
    setInviteMsg(ParcelUtils.readFromParcel(in));
    setRoomName(ParcelUtils.readFromParcel(in));
    setRoomCoverUrl(ParcelUtils.readFromParcel(in));
    // A failure while reading userInfo is swallowed and leaves it null, and the portrait read
    // still runs after it.
    try {
      setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    } catch (Exception e) {
    }
    setPartyOwnerPortrait(ParcelUtils.readFromParcel(in));
  }

  public static final Creator<ShareRandomRoomMsg> CREATOR = new Creator<ShareRandomRoomMsg>() {
    @Override
    public ShareRandomRoomMsg createFromParcel(Parcel source) {
      return new ShareRandomRoomMsg(source);
    }

    @Override
    public ShareRandomRoomMsg[] newArray(int size) {
      return new ShareRandomRoomMsg[size];
    }
  };
}
