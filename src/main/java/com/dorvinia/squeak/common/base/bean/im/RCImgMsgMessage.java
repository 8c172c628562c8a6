/*
 * Extends the library image message with an integer visual field and maps the base class's local
 * and remote URIs onto its localPath and mediaUrl properties. encode() turns the thumbnail, URIs,
 * full-size flag, extra, user info, burn-after-read settings and visual value into JSON, which the
 * byte[] constructor parses back. writeToParcel and the Parcel constructor carry a smaller set of
 * fields in one shared order. Both byte conversions use the platform default charset.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：RCImgMsgMessage
 * <p>
 * 描述：融云图片消息
 */
@MessageTag(value = RCImgMsgMessage.OBJECT_NAME, flag = 3)
public class RCImgMsgMessage extends ImageMessage {

  public static final String OBJECT_NAME = "app:ImgMsg";

  private int visual;


  public int getVisual() {
    return visual;
  }

  public void setVisual(int visual) {
    this.visual = visual;
  }

  public RCImgMsgMessage(byte[] data) {
    String jsonStr = new String(data);

    try {
      JSONObject jsonObj = new JSONObject(jsonStr);
      if (jsonObj.has("imageUri")) {
        String remoteUrl = jsonObj.optString("imageUri");
        if (!TextUtils.isEmpty(remoteUrl)) {
          setRemoteUri(Uri.parse(remoteUrl));
        }
      }
      if (jsonObj.has("localPath")) {
        setLocalPath(Uri.parse(jsonObj.optString("localPath")));
      }

      if (jsonObj.has("content")) {
        setBase64(jsonObj.optString("content"));
      }

      if (jsonObj.has("extra")) {
        setExtra(jsonObj.optString("extra"));
      }

      // Only the key's presence matters: any value, even false, turns the upload flag on, and
      // encode writes the key only when the flag is set.
      if (jsonObj.has("exp")) {
        setUpLoadExp(true);
      }
      // isFull takes precedence; the full key is read only when isFull is absent.
      if (jsonObj.has("isFull")) {
        setIsFull(jsonObj.optBoolean("isFull"));
      }else if (jsonObj.has("full")){
        setIsFull(jsonObj.optBoolean("full"));
      }
      if (jsonObj.has("user")) {
        setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
      }
      // getBoolean and getLong throw on a value that cannot be read as the expected type, which
      // ends parsing here and leaves visual at 0.
      if (jsonObj.has("isBurnAfterRead")) {
        setDestruct(jsonObj.getBoolean("isBurnAfterRead"));
      }
      if (jsonObj.has("burnDuration")) {
        setDestructTime(jsonObj.getLong("burnDuration"));
      }

      if (jsonObj.has("visual")) {
        setVisual(jsonObj.getInt("visual"));
      }

    } catch (JSONException e) {
      Log.e("JSONException", e.getMessage());
    }
  }

  public RCImgMsgMessage() {
  }

  /**
   * Reads in the order writeToParcel writes. The base64 thumbnail and upload flag are not carried,
   * so they are absent after crossing a Parcel.
   */
  public RCImgMsgMessage(Parcel in) {
    setExtra(ParcelUtils.readFromParcel(in));
    setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
    setMediaUrl(ParcelUtils.readFromParcel(in, Uri.class));
    setThumUri(ParcelUtils.readFromParcel(in, Uri.class));
    setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    // Booleans cross the Parcel as ints: 1 means true, and any other value is read as false.
    setIsFull(ParcelUtils.readIntFromParcel(in) == 1);
    setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
    setDestructTime(ParcelUtils.readLongFromParcel(in));
    setVisual(ParcelUtils.readIntFromParcel(in));
  }

  public static final Parcelable.Creator<RCImgMsgMessage> CREATOR = new Parcelable.Creator() {
    public RCImgMsgMessage createFromParcel(Parcel source) {
      return new RCImgMsgMessage(source);
    }

    public RCImgMsgMessage[] newArray(int size) {
      return new RCImgMsgMessage[size];
    }
  };

  /**
   * Local and remote URI accessors are routed to localPath and mediaUrl, so the localPath and
   * imageUri keys both read and write these same properties.
   */
  @Override
  public Uri getLocalUri() {
    return getLocalPath();
  }

  @Override
  public Uri getRemoteUri() {
    return getMediaUrl();
  }

  @Override
  public void setLocalUri(Uri uri) {
    setLocalPath(uri);
  }

  @Override
  public void setRemoteUri(Uri uri) {
    setMediaUrl(uri);
  }

  @Override
  public byte[] encode() {
    JSONObject jsonObj = new JSONObject();
    try {
      if (!TextUtils.isEmpty(getBase64())) {
        jsonObj.put("content", getBase64());
      } else {
        RLog.d("ImgMsgMessage", "缩略图为空，请检查构造图片消息的地址");
      }
      if (null != getMediaUrl()) {
        jsonObj.put("imageUri", getMediaUrl().toString());
      }
      if (null != getLocalUri()) {
        jsonObj.put("localPath", getLocalUri().toString());
      }

      if (isUpLoadExp()) {
        jsonObj.put("exp", true);
      }

      // The full-size flag, burn settings and visual value are always written, unlike the optional
      // keys around them.
      jsonObj.put("isFull", isFull());

      if (!TextUtils.isEmpty(getExtra())) {
        jsonObj.put("extra", getExtra());
      }

      if (this.getJSONUserInfo() != null) {
        jsonObj.putOpt("user", this.getJSONUserInfo());
      }

      jsonObj.put("isBurnAfterRead", isDestruct());
      jsonObj.put("burnDuration", getDestructTime());
      jsonObj.put("visual", getVisual());

    } catch (JSONException e) {
      RLog.e("JSONException", e.getMessage());
    }

    // Clears the thumbnail once it has been serialized, so a second encode() call on the same
    // object omits the content key.
    setBase64(null);

    return jsonObj.toString().getBytes();
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    ParcelUtils.writeToParcel(dest, getExtra());
    ParcelUtils.writeToParcel(dest, getLocalPath());
    ParcelUtils.writeToParcel(dest, getMediaUrl());
    ParcelUtils.writeToParcel(dest, getThumUri());
    ParcelUtils.writeToParcel(dest, getUserInfo());
    ParcelUtils.writeToParcel(dest, isFull() ? 1 : 0);
    ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
    ParcelUtils.writeToParcel(dest, getDestructTime());
    ParcelUtils.writeToParcel(dest, getVisual());

  }
}
