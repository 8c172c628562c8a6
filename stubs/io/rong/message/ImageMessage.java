// Stand-in for the Rong IM SDK's io.rong.message.ImageMessage (no registry serves the SDK).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MediaMessageContent {
    private Uri thumUri;
    private String base64;
    private boolean upLoadExp;
    private boolean isFull;

    protected ImageMessage() {
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage msg = new ImageMessage();
        msg.thumUri = thumUri;
        msg.setLocalPath(localUri);
        return msg;
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String remote = json.optString("imageUri", null);
            if (remote != null) {
                setMediaUrl(Uri.parse(remote));
            }
            String thumb = json.optString("thumUri", null);
            if (thumb != null) {
                thumUri = Uri.parse(thumb);
            }
            setExtra(json.optString("extra", null));
            base64 = json.optString("content", null);
            upLoadExp = json.has("exp");
            isFull = json.optBoolean("isFull");
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException ignored) {
        }
    }

    public ImageMessage(Parcel in) {
        thumUri = ParcelUtils.readFromParcel(in, Uri.class);
        setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        setMediaUrl(ParcelUtils.readFromParcel(in, Uri.class));
        setExtra(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public void setThumUri(Uri thumUri) {
        this.thumUri = thumUri;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public boolean isUpLoadExp() {
        return upLoadExp;
    }

    public void setUpLoadExp(boolean upLoadExp) {
        this.upLoadExp = upLoadExp;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setIsFull(boolean isFull) {
        this.isFull = isFull;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public void setLocalUri(Uri localUri) {
        setLocalPath(localUri);
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    public void setRemoteUri(Uri remoteUri) {
        setMediaUrl(remoteUri);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (getMediaUrl() != null) {
                json.put("imageUri", getMediaUrl().toString());
            }
            if (thumUri != null) {
                json.put("thumUri", thumUri.toString());
            }
            json.putOpt("content", base64);
            if (upLoadExp) {
                json.put("exp", true);
            }
            json.put("isFull", isFull);
            json.putOpt("extra", getExtra());
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, thumUri);
        ParcelUtils.writeToParcel(dest, getLocalPath());
        ParcelUtils.writeToParcel(dest, getMediaUrl());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
