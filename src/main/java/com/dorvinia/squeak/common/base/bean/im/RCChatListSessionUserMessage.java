/*
 * Carries a chat-list session summary as message content registered under OBJECT_NAME: tip text,
 * unread count, a session type code and avatar icon paths, plus the inherited extra string and
 * user info. encode() writes these as UTF-8 JSON, which the byte[] constructor reads back.
 * writeToParcel writes them in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Each pair must change together, because the parcel carries
 * no field names and one reordered read shifts every later value.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.os.Parcel;
import android.text.TextUtils;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 会话列表item头像显示
 */
@MessageTag(value = RCChatListSessionUserMessage.OBJECT_NAME, flag = 3)
public class RCChatListSessionUserMessage extends MediaMessageContent{
  public static final String OBJECT_NAME = "app:ChatListSessionUser";

  private static final String TAG = "RCChatListSessionUserMessage";
  /**
   * 消息文案tips
   */
  private String tipsContent;
  /**
   * 未读数
   */
  private long msgCount;

  /**
   * 会话类型
   */
  private int sessionUserType;

  /**
   * 头像展示列表
   */
  private List<String> iconPaths;

  public static final Creator<RCChatListSessionUserMessage> CREATOR = new Creator() {
    @Override
    public RCChatListSessionUserMessage createFromParcel(Parcel source) {
      return new RCChatListSessionUserMessage(source);
    }

    @Override
    public RCChatListSessionUserMessage[] newArray(int size) {
      return new RCChatListSessionUserMessage[size];
    }
  };

  public RCChatListSessionUserMessage() {
  }

  public RCChatListSessionUserMessage(byte[] data) {
    String jsonStr = null;
    // UTF-8 is a charset every Java platform must support, so this catch is not expected to run.
    try {
      jsonStr = new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // Each key is applied only when present, so a missing key leaves its field at null or 0. A
    // JSONException ends parsing and is only logged, so fields set before it keep their values.
    // For example, a "user" value that is not an object leaves extra and iconPaths unset.
    try {
      JSONObject jsonObj = new JSONObject(jsonStr);

      if (jsonObj.has("tipsContent")) {
        setTipsContent(jsonObj.optString("tipsContent"));
      }
      if (jsonObj.has("msgCount")) {
        setMsgCount(jsonObj.optLong("msgCount"));
      }
      if(jsonObj.has("sessionUserType")){
        setSessionUserType(jsonObj.optInt("sessionUserType"));
      }
      if (jsonObj.has("user")) {
        setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
      }
      if (jsonObj.has("extra")) {
        setExtra(jsonObj.optString("extra"));
      }
      // optJSONArray returns null both for a missing key and for a non-array value, which leaves
      // iconPaths null; an empty array yields an empty list.
      if(jsonObj.optJSONArray("iconPaths") != null){
        JSONArray array = jsonObj.optJSONArray("iconPaths");
        iconPaths = new ArrayList<>();
        for(int i=0;i<array.length(); i++){
          iconPaths.add(array.getString(i));
        }
      }
    } catch (JSONException e) {
      Logz.e(e.getMessage());
    }

  }

  /**
   * Reads extra, tipsContent, msgCount, sessionUserType, iconPaths and user info in exactly the
   * order writeToParcel writes them.
   */
  public RCChatListSessionUserMessage(Parcel in) {
    setExtra(ParcelUtils.readFromParcel(in));
    setTipsContent(ParcelUtils.readFromParcel(in));
    setMsgCount(ParcelUtils.readLongFromParcel(in));
    setSessionUserType(ParcelUtils.readIntFromParcel(in));
    setIconPaths(ParcelUtils.readListFromParcel(in,String.class));
    setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
  }



  @Override
  public byte[] encode() {
    JSONObject jsonObj = new JSONObject();
    try {
      // Null or empty tip text is left out, so it decodes back as null rather than an empty
      // string.
      if (!TextUtils.isEmpty(tipsContent)) {
        jsonObj.put("tipsContent", tipsContent);
      }

      // The count and type are always written, even when 0, so they survive a round trip
      // unchanged.
      jsonObj.put("msgCount", msgCount);
      jsonObj.put("sessionUserType", sessionUserType);
      // A null or empty list is omitted and decodes back as null.
      if(!CollectionUtils.isNullOrEmpty(iconPaths)){
        JSONArray array = new JSONArray(iconPaths);
        jsonObj.put("iconPaths", array);
      }
      if (!TextUtils.isEmpty(getExtra())) {
        jsonObj.put("extra", getExtra());
      }
      if (this.getJSONUserInfo() != null) {
        jsonObj.putOpt("user", this.getJSONUserInfo());
      }

    } catch (JSONException e) {
      LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/RCChatListSessionUserMessage");
      LogzTagUtils.e(TAG, "JSONException " + e.getMessage());
    }

    // Returns null only if UTF-8 encoding is unavailable; a JSONException above still yields
    // whatever keys were put before it.
    try {
      return jsonObj.toString().getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return null;
  }

  public List<String> getIconPaths() {
    return iconPaths;
  }

  public long getMsgCount() {
    return msgCount;
  }

  public int getSessionUserType() {
    return sessionUserType;
  }

  public String getTipsContent() {
    return tipsContent;
  }

  public void setIconPaths(List<String> iconPaths) {
    this.iconPaths = iconPaths;
  }

  public void setMsgCount(long msgCount) {
    this.msgCount = msgCount;
  }

  public void setSessionUserType(int sessionUserType) {
    this.sessionUserType = sessionUserType;
  }

  public void setTipsContent(String tipsContent) {
    this.tipsContent = tipsContent;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    ParcelUtils.writeToParcel(dest, getExtra());
    ParcelUtils.writeToParcel(dest, getTipsContent());
    ParcelUtils.writeToParcel(dest, getMsgCount());
    ParcelUtils.writeToParcel(dest, getSessionUserType());
    ParcelUtils.writeToParcel(dest, getIconPaths());
    ParcelUtils.writeToParcel(dest, getUserInfo());
  }
}
