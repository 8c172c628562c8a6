/*
 * Voice media message that adds file size, type, duration and a sound type to the SDK media
 * message's local path and remote URL. obtain builds one from a local or remote Uri. encode and
 * decode move the fields through JSON alongside the base class, and the byte-array constructor
 * reads the same keys plus soundType. writeToParcel and the Parcel constructor copy seven values
 * in one fixed order. getFileUrl and setFileUrl expose the remote URL as a Uri.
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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM5 自定义消息
 */
@MessageTag(flag = 3, type = MessageType.TYPE_MAGICVOICEMEDIAMESSAGE)
public class MagicVoiceMediaMessageContent extends MediaMessageContent implements Parcelable {

    private static final String TAG = "MagicVoiceMediaMessage";
    public static final String OBJECT_NAME = "app:MagicVoiceMediaMessage";

    private long mSize = 0; //< 文件长度
    private String mType;
    private int mDuration; //< 语音时长
    private String soundType;
    public int progress;

    /**
     * Returns null for a null Uri, and for a file Uri whose file does not exist or is not a
     * regular file. Any other Uri is taken as a plain path with no existence check; its size comes
     * from File.length, which is 0 for a missing file.
     */
    public static MagicVoiceMediaMessageContent obtain(Uri localPath, int duration) {

        if (localPath == null) {
            return null;
        } else if (localPath.toString().startsWith("file")) {
            // strip the "file://" scheme prefix
            String file = localPath.toString().substring(7);
            File f = new File(file);
            if (f.exists() && f.isFile()) {
                return new MagicVoiceMediaMessageContent(f, localPath, duration);
            }
        } else {
            File f = new File(localPath.toString());
            return new MagicVoiceMediaMessageContent(f, localPath, duration);
        }
        return null;
    }

    /**
     * Reads duration, size, type, local path and fileUrl when present, then lets the base class
     * decode the same JSON and returns its result; soundType is not read here. The type is
     * assigned directly, so an empty type stays empty instead of becoming "bin" as it would
     * through setType.
     */
    @Override
    public boolean decode(String s) {

        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("mDuration")) {
                mDuration = jsonObject.optInt("mDuration");
            }

            if (jsonObject.has("size")) {
                mSize = jsonObject.optLong("size");
            }

            if (jsonObject.has("type")) {
                mType = jsonObject.optString("type");
            }

            if (jsonObject.has("localPath")) {
                this.setLocalPath(jsonObject.optString("localPath"));
            }
            if (jsonObject.has("fileUrl")) {
                this.setFileUrl(Uri.parse(jsonObject.optString("fileUrl")));
            }


        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/MagicVoiceMediaMessageContent");
            LogzTagUtils.e(e);
        }

        return super.decode(s);
    }

    @Override
    public String encode() {
        try {
            // Size and duration are always written, including 0. The file name is derived from the
            // local path, so "/sdcard/v.amr" gives the name "v.amr".
            JSONObject jsonObj = new JSONObject(super.encode());
            jsonObj.put("size", mSize);
            jsonObj.put("mDuration", mDuration);
            if (!android.text.TextUtils.isEmpty(mType)) {
                jsonObj.put("type", mType);
            }
            if (!android.text.TextUtils.isEmpty(getLocalPath())) {
                jsonObj.put("localPath", getLocalPath());
                jsonObj.put("name", new File(getLocalPath()).getName());
            }
            if (getSoundType() != null) {
                jsonObj.putOpt("soundType", getSoundType());
            }

            return jsonObj.toString();
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/MagicVoiceMediaMessageContent");
            LogzTagUtils.e("MagicVoiceMediaMessageContent", "JSONException " + e.getMessage());
        }
        return null;
    }

    /**
     * Converts the stored remote URL, returning null when it is null or empty so callers never
     * parse an empty string.
     */
    public Uri getFileUrl() {
        if (android.text.TextUtils.isEmpty(getRemoteUrl())) {
            return null;
        }
        return Uri.parse(getRemoteUrl());
    }

    public int getMDuration() {
        return mDuration;
    }

    /**
     * Holds the name when the base class has one, and is otherwise an empty list.
     */
    public List<String> getSearchableWord() {
        List<String> searchWord = new ArrayList<String>();
        if (getName() != null)
            searchWord.add(getName());
        return searchWord;
    }

    /**
     * 获取文件的大小
     *
     * @return 文件的大小
     */
    public long getSize() {
        return mSize;
    }

    public String getSoundType() {
        return soundType;
    }

    /**
     * 获取媒体消息类型。
     *
     * @return 媒体类型
     */
    public String getType() {
        return this.mType;
    }

    /**
     * 设置媒体资源访问地址。
     *
     * @param url 媒体资源访问地址
     */
    public void setFileUrl(Uri url) {
        // A null Uri leaves the current remote URL unchanged rather than clearing it.
        if (url != null) {
            setRemoteUrl(url.toString());
        }
    }

    public void setMDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public void setSoundType(String soundType) {
        this.soundType = soundType;
    }

    /**
     * 设置文件类型。
     *
     * @param type 文件类型
     */
    public void setType(String type) {
        // Null or empty types become "bin". Because the Parcel constructor reads through here, a
        // message parceled without a type comes back with type "bin".
        if (!android.text.TextUtils.isEmpty(type)) {
            mType = type;
        } else {
            mType = "bin";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These seven writes must keep the same order and kinds as the reads in the Parcel
        // constructor. Size is a long and duration an int, matching readLongFromParcel and
        // readIntFromParcel.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getSize());
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getLocalPath());
        ParcelUtils.writeToParcel(dest, getFileUrl());
        ParcelUtils.writeToParcel(dest, getMDuration());
        ParcelUtils.writeToParcel(dest, getSoundType());
    }

    public MagicVoiceMediaMessageContent() {
    }

    /**
     * Sets the local path for file Uris and the remote URL otherwise, mirroring obtain. The size
     * is read from disk at construction time.
     */
    private MagicVoiceMediaMessageContent(File f, Uri data, int duration) {

        if (data.toString().startsWith("file")) {
            setLocalPath(data.toString());
        } else {
            setRemoteUrl(data.toString());
        }
        mSize = f.length();
        mDuration = duration;
    }

    /**
     * Decodes UTF-8 JSON bytes. Unlike decode, it also reads soundType and routes the type through
     * setType. getLong and getInt throw on non-numeric values, which stops the remaining keys from
     * being read; the error is only logged.
     */
    public MagicVoiceMediaMessageContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("size")) {
                setSize(jsonObject.getLong("size"));
            }
            if (jsonObject.has("mDuration")) {
                setMDuration(jsonObject.getInt("mDuration"));
            }

            if (jsonObject.has("type")) {
                setType(jsonObject.optString("type"));
            }

            if (jsonObject.has("localPath")) {
                setLocalPath(jsonObject.optString("localPath"));
            }

            if (jsonObject.has("fileUrl")) {
                setFileUrl(Uri.parse(jsonObject.optString("fileUrl")));
            }
            if (jsonObject.has("soundType")) {
                setSoundType(jsonObject.optString("soundType"));
            }
        } catch (JSONException e) {
            Logz.e("MagicVoiceMediaMessageContent", "JSONException " + e.getMessage());
        }
    }

    public MagicVoiceMediaMessageContent(Parcel in) {

        setExtra(ParcelUtils.readFromParcel(in));
        setSize(ParcelUtils.readLongFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setLocalPath(ParcelUtils.readFromParcel(in));
        // A null Uri read here leaves the remote URL unset, since setFileUrl ignores null.
        setFileUrl(ParcelUtils.readFromParcel(in, Uri.class));
        setMDuration(ParcelUtils.readIntFromParcel(in));
        setSoundType(ParcelUtils.readFromParcel(in));
    }

    @SuppressWarnings("rawtypes")
    public static final Creator<MagicVoiceMediaMessageContent> CREATOR = new Creator() {

        @Override
        public MagicVoiceMediaMessageContent createFromParcel(Parcel source) {
            return new MagicVoiceMediaMessageContent(source);
        }

        @Override
        public MagicVoiceMediaMessageContent[] newArray(int size) {
            return new MagicVoiceMediaMessageContent[size];
        }
    };

}
