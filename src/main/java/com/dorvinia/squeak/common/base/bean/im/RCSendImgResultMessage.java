/*
 * Carries an image send result as message content registered under OBJECT_NAME: a numeric success
 * type, an image message id string and an extra string. encode() writes UTF-8 JSON that the byte[]
 * constructor reads back. writeToParcel pairs with the Parcel constructor, reached through
 * CREATOR, by writing imgMsgUID, sendSucType and extra in the order it reads them.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = RCSendImgResultMessage.OBJECT_NAME, flag = 1)
public class RCSendImgResultMessage extends MessageContent {
  public static final String OBJECT_NAME = "app:SendImgResult";

  /* 发送图片成功类型 */
  private int sendSucType;
  private String imgMsgUID;
  private String extra;

  public RCSendImgResultMessage(byte[] data) {
    String jsonStr = null;

    // The empty catch would leave jsonStr null, but UTF-8 support is required on every Java
    // platform, so this is not expected.
    try {
      jsonStr = new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
    }

    // Keys absent from the JSON leave fields at null or 0; a parse error is only logged, and
    // whatever was set before it is kept.
    try {
      JSONObject jsonObj = new JSONObject(jsonStr);

      if (jsonObj.has("sendSucType")) {
        setSendSucType(jsonObj.optInt("sendSucType"));
      }

      if (jsonObj.has("imgMsgUID")) {
        setImgMsgUID(jsonObj.optString("imgMsgUID"));
      }
      if (jsonObj.has("extra")) {
        setExtra(jsonObj.optString("extra"));
      }
    } catch (JSONException e) {
      RLog.e("SendImgResultMessage", e.getMessage());
    }
  }

  public RCSendImgResultMessage(Parcel in) {
    setImgMsgUID(ParcelUtils.readFromParcel(in));
    setSendSucType(ParcelUtils.readIntFromParcel(in));
    setExtra(ParcelUtils.readFromParcel(in));
  }

  public static final Creator<RCSendImgResultMessage> CREATOR = new Creator() {
    @Override
    public RCSendImgResultMessage createFromParcel(Parcel source) {
      return new RCSendImgResultMessage(source);
    }

    @Override
    public RCSendImgResultMessage[] newArray(int size) {
      return new RCSendImgResultMessage[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    ParcelUtils.writeToParcel(dest, getImgMsgUID());
    ParcelUtils.writeToParcel(dest, getSendSucType());
    ParcelUtils.writeToParcel(dest, getExtra());
  }

  @Override
  public byte[] encode() {
    JSONObject jsonObj = new JSONObject();

    try {
      // The success type is always written, so 0 round-trips as 0, while an empty id or extra is
      // omitted and decodes back as null.
      jsonObj.put("sendSucType", sendSucType);
      if (!TextUtils.isEmpty(imgMsgUID)) {
        jsonObj.put("imgMsgUID", imgMsgUID);
      }
      if (!TextUtils.isEmpty(getExtra())) {
        jsonObj.put("extra", getExtra());
      }
    } catch (JSONException e) {
      RLog.e("SendImgResultMessage", "JSONException " + e.getMessage());
    }

    // null is returned only if UTF-8 encoding fails.
    try {
      return jsonObj.toString().getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    return null;
  }

  public int getSendSucType() {
    return sendSucType;
  }

  public void setSendSucType(int sendSucType) {
    this.sendSucType = sendSucType;
  }

  public String getImgMsgUID() {
    return imgMsgUID;
  }

  public void setImgMsgUID(String imgMsgUID) {
    this.imgMsgUID = imgMsgUID;
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }
}
