/*
 * Carries a voice clip with a sound-type label as a custom chat message that the Rong IM library
 * stores and counts as unread. obtain builds one from a file or remote Uri, encode turns it into
 * UTF-8 JSON for sending, and the byte[] constructor rebuilds it from that JSON. writeToParcel and
 * the Parcel constructor move it between Android components. Size, duration, type and sound type
 * live in this class, while name, paths, extra and user info live in the MediaMessageContent
 * superclass. The JSON and Parcel paths both go through the same setters, so setter rules such as
 * the type fallback apply on both.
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
 * The tag value is the name under which the library sends this message and matches incoming
 * messages to this class, so sender and receiver must use the same OBJECT_NAME.
 */
@MessageTag(value = RCMagicVoiceMediaMessageContent.OBJECT_NAME, flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RCMagicVoiceMediaMessageContent extends MediaMessageContent {
    private static final String TAG = "MagicVoiceMediaMessage";
    public static final String OBJECT_NAME = "app:MagicVoiceMediaMessage";

    /**
     * Held only on this object: neither encode nor writeToParcel includes it, so it is 0 after
     * decoding or unparceling.
     */
    public int progress;

    private long mSize;
    private int mDuration;
    /**
     * File type label; setType turns a null or empty value into "bin".
     */
    private String mType;

    private String soundType;

    public static final Parcelable.Creator<RCMagicVoiceMediaMessageContent> CREATOR = new Parcelable.Creator<RCMagicVoiceMediaMessageContent>() {
        public RCMagicVoiceMediaMessageContent createFromParcel(Parcel source) {
            return new RCMagicVoiceMediaMessageContent(source);
        }

        public RCMagicVoiceMediaMessageContent[] newArray(int size) {
            return new RCMagicVoiceMediaMessageContent[size];
        }
    };

    private RCMagicVoiceMediaMessageContent() {
    }

    /**
     * Decodes the JSON built by encode. Each key is applied only if present, so absent keys keep
     * their defaults: 0 for size and duration, null otherwise, with no "bin" fallback for type.
     * All keys share one try block. If "size" is not numeric, getLong throws, the error is logged,
     * and every key after it (duration, type, paths, extra, user, sound type) stays unset, while
     * the name already read is kept.
     */
    public RCMagicVoiceMediaMessageContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("name")) {
                setName(jsonObj.optString("name"));
            }
            if (jsonObj.has("size")) {
                setSize(jsonObj.getLong("size"));
            }
            if (jsonObj.has("mDuration")) {
                setMDuration(jsonObj.getInt("mDuration"));
            }
            if (jsonObj.has("type")) {
                setType(jsonObj.optString("type"));
            }
            if (jsonObj.has("localPath")) {
                setLocalPath(Uri.parse(jsonObj.optString("localPath")));
            }
            if (jsonObj.has("fileUrl")) {
                setFileUrl(Uri.parse(jsonObj.optString("fileUrl")));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("soundType")) {
                setSoundType(jsonObj.optString("soundType"));
            }
        } catch (JSONException e) {
            RLog.e("RCMagicVoiceMediaMessageContent", "JSONException " + e.getMessage());
        }
    }

    /**
     * Picks where the Uri goes by its prefix: strings starting with "file" become the local path,
     * anything else the media URL. The name is the last path part of mFile, and the size comes
     * from File.length(), which is 0 when the path names no existing file.
     */
    private RCMagicVoiceMediaMessageContent(File mFile, Uri mUri, int mDuration) {
        if (mUri.toString().startsWith("file")) {
            setLocalPath(mUri);
        } else {
            setMediaUrl(mUri);
        }

        setName(mFile.getName());
        mSize = mFile.length();
        this.mDuration = mDuration;
    }

    /**
     * Returns null for a null Uri, and for a file Uri whose target is missing or not a regular
     * file; non-file Uris are accepted without any check.
     */
    public static RCMagicVoiceMediaMessageContent obtain(Uri uri, int mDuration) {

        if (uri == null)
            return null;

        File file;
        if (uri.toString().startsWith("file")) {
            file = new File(uri.toString().substring(7));
            if (!file.exists() || !file.isFile())
                return null;

            return new RCMagicVoiceMediaMessageContent(file, uri, mDuration);
        } else {
            file = new File(uri.toString());
            return new RCMagicVoiceMediaMessageContent(file, uri, mDuration);
        }
    }

    /**
     * 对象转成 json。
     */
    @Override
    public byte[] encode() {
        // Name, type, paths, extra and user are added only when non-empty or non-null, while size
        // and duration are always written, even as 0. A JSONException is logged and the keys
        // already put are still sent.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getName())) {
                jsonObj.put("name", getName());
            }

            jsonObj.put("size", mSize);
            jsonObj.put("mDuration", mDuration);

            if (!TextUtils.isEmpty(mType)) {
                jsonObj.put("type", mType);
            }
            if (getLocalPath() != null) {
                jsonObj.put("localPath", getLocalPath().toString());
            }
            if (getMediaUrl() != null) {
                jsonObj.put("fileUrl", getMediaUrl().toString());
            }
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            // Unlike the text checks above, an empty sound type is still written; only null is
            // skipped.
            if (getSoundType() != null) {
                jsonObj.putOpt("soundType", getSoundType());
            }
        } catch (JSONException e) {
            RLog.e("RCMagicVoiceMediaMessageContent", "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Alias for the superclass media URL; the JSON key "fileUrl" and the Parcel both go through
     * this pair.
     */
    public Uri getFileUrl() {
        return getMediaUrl();
    }

    public int getMDuration() {
        return mDuration;
    }

    /**
     * Offers only the file name to message search; an unnamed clip gives an empty list.
     */
    public List<String> getSearchableWord() {
        List<String> words = new ArrayList<>();
        if (getName() != null) {
            words.add(getName());
        }
        return words;
    }

    public long getSize() {
        return mSize;
    }

    public String getSoundType() {
        return soundType;
    }

    public String getType() {
        return mType;
    }

    public void setFileUrl(Uri uri) {
        setMediaUrl(uri);
    }

    public void setMDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
    }

    public void setSoundType(String soundType) {
        this.soundType = soundType;
    }

    /**
     * Since the Parcel constructor always calls this, a null type comes back from a Parcel as
     * "bin", while the JSON constructor calls it only when the "type" key exists.
     */
    public void setType(String mType) {
        if (!TextUtils.isEmpty(mType)) {
            this.mType = mType;
        } else {
            this.mType = "bin";
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This order is the Parcel layout: the Parcel constructor reads the same nine values in the
     * same order, so adding or moving a field needs the same change in both places.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, this.getName());
        ParcelUtils.writeToParcel(dest, this.getSize());
        ParcelUtils.writeToParcel(dest, this.getType());
        ParcelUtils.writeToParcel(dest, this.getLocalPath());
        ParcelUtils.writeToParcel(dest, this.getFileUrl());
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMDuration());
        ParcelUtils.writeToParcel(dest, this.getSoundType());
    }

    /**
     * Mirrors writeToParcel step by step; size and duration use the typed readers because they
     * were written as long and int.
     */
    public RCMagicVoiceMediaMessageContent(Parcel in) {

        setExtra(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setSize(ParcelUtils.readLongFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        setFileUrl(ParcelUtils.readFromParcel(in, Uri.class));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMDuration(ParcelUtils.readIntFromParcel(in));
        setSoundType(ParcelUtils.readFromParcel(in));
    }

}
