/*
 * Describes a recorded voice clip sent as a counted, persisted IM message: file name, byte size,
 * duration, type, local path and remote URL, plus extra text and sender user info. obtain builds
 * one from a Uri and takes the name and size from the file. encode and the byte[] constructor map
 * the fields to and from UTF-8 JSON. writeToParcel and the Parcel constructor, reached through
 * CREATOR, carry the same fields across Android components, and each writer must stay in step with
 * its reader. The remote address is stored as the base class media URL and is exposed here as
 * fileUrl.
 */
package com.zentezo.im5.agent.message.content;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ISCOUNTED adds the message to the unread count as well as storing it.
 */
@MessageTag(value = RCVoiceMediaMessageContent.OBJECT_NAME, flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RCVoiceMediaMessageContent extends MediaMessageContent {
    /**
     * Message type identifier.
     */
    public static final String OBJECT_NAME = "app:VoiceMediaMessage";
    private static final String TAG = "RCVoiceMediaMessageContent";

    /**
     * Neither encode nor the parcel methods include progress, so it exists only on this instance.
     */
    public int progress;

    /**
     * Size in bytes, taken from File.length when built through obtain.
     */
    private long mSize;
    private String mType;
    private int mDuration;

    /**
     * @param data Message structure.
     */
    public RCVoiceMediaMessageContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // A JSONException stops parsing at the failing key and is logged, and fields read
            // earlier stay set. getLong and getInt throw when size or mDuration is not numeric,
            // which skips type, both paths, extra and user.
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("name"))
                this.setName(jsonObj.optString("name"));

            if (jsonObj.has("size"))
                this.setSize(jsonObj.getLong("size"));
            if (jsonObj.has("mDuration"))
                this.setMDuration(jsonObj.getInt("mDuration"));

            if (jsonObj.has("type"))
                this.setType(jsonObj.optString("type"));

            if (jsonObj.has("localPath"))
                this.setLocalPath(Uri.parse(jsonObj.optString("localPath")));

            if (jsonObj.has("fileUrl"))
                this.setFileUrl(Uri.parse(jsonObj.optString("fileUrl")));

            if (jsonObj.has("extra"))
                this.setExtra(jsonObj.optString("extra"));

            if (jsonObj.has("user"))
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));

        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

    }

    private RCVoiceMediaMessageContent() {

    }

    /**
     * 构造函数。
     *
     * @param file 文件路径。
     */
    private RCVoiceMediaMessageContent(File file, Uri uri, int duration) {
        if (uri.toString().startsWith("file"))
            setLocalPath(uri);
        else
            setMediaUrl(uri);
        setName(file.getName());
        this.mSize = file.length();
        this.mDuration = duration;
    }

    /**
     * Returns null for a null Uri, or for a file Uri that does not name an existing regular file.
     */
    public static RCVoiceMediaMessageContent obtain(Uri pictureUrl, int duration) {
        if (pictureUrl == null) return null;

        if (pictureUrl.toString().startsWith("file")) {
            File file = new File(pictureUrl.toString().substring(7));
            if (file.exists() && file.isFile()) {
                return new RCVoiceMediaMessageContent(file,pictureUrl,duration);
            } else {
                return null;
            }
        } else {
            // The remote branch does no existence check, and File.length returns 0 for a path that
            // does not exist locally, so a remote clip usually gets size 0.
            File file = new File(pictureUrl.toString());
            return new RCVoiceMediaMessageContent(file,pictureUrl,duration);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {

            if (!TextUtils.isEmpty(this.getName())) {
                jsonObj.put("name", this.getName());
            }

            // Size and duration are always written, even when 0, unlike the optional string keys.
            jsonObj.put("size", mSize);
            jsonObj.put("mDuration", mDuration);

            // An empty type is left out, and the decoder then skips setType, so mType stays null
            // instead of becoming "bin".
            if (!TextUtils.isEmpty(mType)) {
                jsonObj.put("type", mType);
            }

            if (getLocalPath() != null) {
                jsonObj.put("localPath", getLocalPath().toString());
            }

            if (getMediaUrl() != null) {
                jsonObj.put("fileUrl", getMediaUrl().toString());
            }

            if (!TextUtils.isEmpty(this.getExtra())) {
                jsonObj.put("extra", this.getExtra());
            }

            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());

        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * 获取文件原始地址。
     *
     * @return 地址。
     */
    public Uri getFileUrl() {
        return this.getMediaUrl();
    }

    public int getMDuration() {
        return mDuration;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> result = new ArrayList<String>();
        if (null != getName()) {
            result.add(getName());
        }

        return result;
    }

    /**
     * 获取文件的大小。
     *
     * @return 文件的大小。
     */
    public long getSize() {
        return mSize;
    }

    /**
     * 获取文件类型。
     *
     * @return 文件类型。
     */
    public String getType() {
        return mType;
    }

    /**
     * 设置文件原始地址。
     *
     * @param fileUrl 文件原始地址。
     */
    public void setFileUrl(Uri fileUrl) {
        setMediaUrl(fileUrl);
    }

    public void setMDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    /**
     * 设置文件的大小。
     *
     * @param size 文件的大小。
     */
    public void setSize(long size) {
        mSize = size;
    }

    /**
     * 设置文件的类型。
     *
     * @param type 文件的类型。
     */
    public void setType(String type) {
        // Null or empty input becomes "bin", so a parcel round trip of a null type yields "bin".
        if (!TextUtils.isEmpty(type))
            mType = type;
        else
            mType = "bin";
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is extra, name, size, type, local path, file URL, user info, duration, and
        // it must match the Parcel constructor's read order.
        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, this.getName());
        ParcelUtils.writeToParcel(dest, this.getSize());
        ParcelUtils.writeToParcel(dest, this.getType());
        ParcelUtils.writeToParcel(dest, this.getLocalPath());
        ParcelUtils.writeToParcel(dest, this.getFileUrl());
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMDuration());
    }

    /**
     * Reads in writeToParcel's order through the setters, so setType applies its "bin" default
     * here as well.
     */
    public RCVoiceMediaMessageContent(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setSize(ParcelUtils.readLongFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        setFileUrl(ParcelUtils.readFromParcel(in, Uri.class));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMDuration(ParcelUtils.readIntFromParcel(in));
    }

    public static final Parcelable.Creator<RCVoiceMediaMessageContent> CREATOR = new Parcelable.Creator<RCVoiceMediaMessageContent>() {

        @Override
        public RCVoiceMediaMessageContent createFromParcel(Parcel source) {
            return new RCVoiceMediaMessageContent(source);
        }

        @Override
        public RCVoiceMediaMessageContent[] newArray(int size) {
            return new RCVoiceMediaMessageContent[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }
}
