/*
 * Carries an emoji chat message for the Rong IM library: a text string, a JSON array of emoji
 * codes, a type string and optional extra text, plus the inherited sender and mention data. It
 * crosses two boundaries. encode and the byte[] constructor convert it to and from UTF-8 JSON.
 * writeToParcel, the Parcel constructor and CREATOR move it between Android components. Each pair
 * must agree on keys or on field order, or data is silently lost.
 */
package com.dorvinia.squeak.im.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "Lizhi:EmojiMsg", flag = 3)
public class EmojiMessage extends MessageContent {
  private static final String TAG = EmojiMessage.class.getSimpleName();
  /**
   * 普通文字消息文本
   */
  private String msgString;

  /**
   * 消息的表情字符串
   */
  private JSONArray msgCodes;

  /**
   * 消息类型
   */
  private String msgType;

  /**
   * 消息附加信息
   */
  protected String extra;

  /*---------------------- 构造 -----------------------*/

  private EmojiMessage(String msqString, JSONArray msgCodes, String msqType) {
    this.msgString = msqString;
    this.msgCodes = msgCodes;
    this.msgType = msqType;
  }

  /**
   * The only public way to build an outgoing message from values; extra, user info and mention
   * info stay unset until assigned separately.
   */
  public static EmojiMessage obtain(String msqString, JSONArray msgCodes, String msqType) {
    EmojiMessage model = new EmojiMessage(msqString, msgCodes, msqType);
    return model;
  }


  /*---------------------- 父类方法 -------------------*/

  // 该消息类持久化到数据库中所保存的字段内容
  @Override
  public byte[] encode() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("msgString", this.msgString);
      // putOpt leaves the key out when msgCodes is null, so the byte[] constructor then leaves the
      // field null.
      jsonObject.putOpt("msgCodes", this.msgCodes);
      jsonObject.put("msgType", this.msgType);

      // extra is written only when non-empty, so an empty string does not survive encode and
      // decodes back as null.
      if (!TextUtils.isEmpty(extra)) {
        jsonObject.put("extra", this.extra);
      }
      if (getJSONUserInfo() != null) {
        jsonObject.putOpt("user", getJSONUserInfo());
      }
      if (getJsonMentionInfo() != null) {
        // The key spelled "metioned" must match the lookup in the byte[] constructor; changing one
        // side alone drops mention data.
        jsonObject.putOpt("metioned", getJsonMentionInfo());
      }

    } catch (JSONException e) {
      LogzTagUtils.setTag("com/dorvinia/squeak/im/im/bean/EmojiMessage");
      LogzTagUtils.e(e);
    }

    // Reached even after a JSONException, so a partly filled object may still be encoded; null is
    // returned only if UTF-8 is unsupported.
    try {
      return jsonObject.toString().getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      LogzTagUtils.setTag("com/dorvinia/squeak/im/im/bean/EmojiMessage");
      LogzTagUtils.e(e);
    }

    return null;

  }

  // Parcelable协议，序列化对象，必须实现
  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<EmojiMessage> CREATOR = new EmojiMessageCreator();

  public String getExtra() {
    return extra;
  }

  public JSONArray getMsgCodes() {
    return msgCodes;
  }

  public String getMsgString() {
    return msgString;
  }

  public String getMsgType() {
    return msgType;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public void setMsgCodes(JSONArray msgCodes) {
    this.msgCodes = msgCodes;
  }

  public void setMsgString(String msgString) {
    this.msgString = msgString;
  }

  public void setMsgType(String msgType) {
    this.msgType = msgType;
  }

  static class EmojiMessageCreator implements Parcelable.Creator<EmojiMessage> {

    @Override
    public EmojiMessage createFromParcel(Parcel source) {
      return new EmojiMessage(source);
    }

    @Override
    public EmojiMessage[] newArray(int size) {
      return new EmojiMessage[size];
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order of writes here must match the reads in the Parcel constructor exactly: text,
    // codes, type, extra, user info, mention info.
    ParcelUtils.writeToParcel(dest, this.msgString);
    // A null array is written as an empty string, which the Parcel constructor cannot parse, so it
    // comes back as null.
    ParcelUtils.writeToParcel(dest, this.msgCodes != null ? this.msgCodes.toString() : "");
    ParcelUtils.writeToParcel(dest, this.msgType);
    ParcelUtils.writeToParcel(dest, this.extra);
    ParcelUtils.writeToParcel(dest, this.getUserInfo());
    ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
  }

  public EmojiMessage(Parcel in) {
    this.msgString = ParcelUtils.readFromParcel(in);
    try {
      // On a parse failure msgCodes stays null and reading continues, so the later fields keep
      // their positions.
      this.msgCodes = new JSONArray(ParcelUtils.readFromParcel(in));
    } catch (JSONException e) {
      Logz.e(e);
    }
    this.msgType = ParcelUtils.readFromParcel(in);
    this.extra = ParcelUtils.readFromParcel(in);
    this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    this.setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
  }


  /**
   * Rebuilds a message from encode output; every key is optional and a missing one leaves its
   * field null. A JSONException stops parsing at the failing key but keeps the fields already set.
   */
  public EmojiMessage(byte[] data) {
    String jsonStr = null;
    try {
      jsonStr = new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      Logz.e(e);
    }

    // Null or empty input, including a failed decode, leaves all fields and the inherited user and
    // mention data unset.
    if (!TextUtils.isEmpty(jsonStr)) {
      try {
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (jsonObject.has("msgString")) {
          this.msgString = jsonObject.getString("msgString");
        }
        if (jsonObject.has("msgCodes")) {
          this.msgCodes = jsonObject.getJSONArray("msgCodes");
        }
        if (jsonObject.has("msgType")) {
          this.msgType = jsonObject.getString("msgType");
        }
        if (jsonObject.has("extra")) {
          this.extra = jsonObject.getString("extra");
        }

        if (jsonObject.has("user")) {
          setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
        }

        if (jsonObject.has("metioned")) {
          setMentionedInfo(parseJsonToMentionInfo(jsonObject.getJSONObject("metioned")));
        }
      } catch (JSONException e) {
        Logz.e(e);
      }
    }

  }
}
