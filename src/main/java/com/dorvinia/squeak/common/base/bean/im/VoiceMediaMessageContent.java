/*
 * Represents a voice media message: an audio file reached by a local path or a remote URL, plus
 * its size, a type string and a duration. obtain is the factory for new messages. It checks the
 * Uri and hands it to the private constructor, which picks local path or remote URL by the "file"
 * prefix and takes the size from the file on disk. encode and decode move the fields through JSON
 * on top of the base class's JSON. The byte-array constructor parses raw UTF-8 JSON, and
 * writeToParcel with the Parcel constructor carries the message across Android components.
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

@MessageTag(flag = 3, type = 10011)
public class VoiceMediaMessageContent extends MediaMessageContent implements Parcelable {

	public static final String OBJECT_NAME = "app:VoiceMediaMessage";
	private long mSize;

	private String mType;

	private int mDuration;

	public int progress;

	public VoiceMediaMessageContent() {
		super();
	}

	/**
	 * A Uri whose text starts with "file" becomes the local path, and anything else becomes the
	 * remote URL. File.length returns 0 for a path that does not exist, so a remote Uri normally
	 * yields size 0.
	 */
	private VoiceMediaMessageContent(File file, Uri fileUrl, int duration) {
        super();

		if (fileUrl.toString().startsWith("file")) {
			setLocalPath(fileUrl.toString());
		} else {
			setRemoteUrl(fileUrl.toString());
		}
        mSize = file.length();
        mDuration= duration;
	}

	/**
	 * Unlike decode, this path reads size and duration with getLong and getInt, so a non-numeric
	 * value throws and skips the remaining keys. It routes type through setType, so an empty type
	 * becomes "bin". It also reads an "extra" key directly and never calls super.decode.
	 */
	public VoiceMediaMessageContent(byte[] data) {
		super();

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
			if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
			}
		} catch (JSONException e) {
			Logz.e("VoiceMediaMessageContent", "JSONException " + e.getMessage());
		}
	}


	/**
	 * Returns null for a null Uri and for a file Uri that does not point to an existing regular
	 * file. Other Uris are accepted without any check.
	 */
	public static VoiceMediaMessageContent obtain(Uri fileUrl, int duration) {

		if (fileUrl == null) {
			return null;
		}

		if (fileUrl.toString().startsWith("file")) {
			// strip the "file://" scheme prefix
			File file = new File(fileUrl.toString().substring(7));
			if (file.exists() && file.isFile()) {
				return new VoiceMediaMessageContent(file, fileUrl, duration);
			}
		} else {
			File file = new File(fileUrl.toString());
			return new VoiceMediaMessageContent(file, fileUrl, duration);
		}
		return null;

	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long size) {
		mSize = size;
	}

	public String getType() {
		return mType;
	}

	/**
	 * Empty or null input falls back to "bin". decode assigns mType directly, so it bypasses this
	 * default.
	 */
	public void setType(String type) {
		if (!TextUtils.isEmpty(type))
			mType = type;
		else
			mType = "bin";
	}

	public int getMDuration() {
		return mDuration;
	}

	public void setMDuration(int mDuration) {
		this.mDuration = mDuration;
	}

	/**
	 * Built from the remote URL on every call, so it reflects whatever setFileUrl or setRemoteUrl
	 * stored last.
	 */
	public Uri getFileUrl() {
		return Uri.parse(getRemoteUrl());
	}

	/**
	 * A null Uri is ignored and the previous remote URL is kept.
	 */
	public void setFileUrl(Uri fileUrl) {
		if (fileUrl != null) {
			setRemoteUrl(fileUrl.toString());
		}
	}


	/**
	 * Returns a one-element list holding the name when it is set, otherwise an empty list.
	 */
	public List<String> getSearchableWord() {
		List<String> searchWords = new ArrayList<>();
		if (getName() != null) {
			searchWords.add(getName());
		}
		return searchWords;
	}

	@Override
	public boolean decode(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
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
                setLocalPath(jsonObject.optString("localPath"));
			}
			if (jsonObject.has("fileUrl")) {
                setFileUrl(Uri.parse(jsonObject.optString("fileUrl")));
			}
		} catch (JSONException e) {
			LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/VoiceMediaMessageContent");
			LogzTagUtils.e(e);
		}
		return super.decode(jsonStr);
	}

	/**
	 * Always writes size and mDuration, and writes type only when it is non-empty. When a local
	 * path is set, it writes that path and also its last segment as "name", so /sdcard/voice/a.aac
	 * adds the name a.aac. A JSONException is logged and null is returned.
	 */
	@Override
	public String encode() {

		try {
			JSONObject jsonObject = new JSONObject(super.encode());
            jsonObject.put("size", mSize);
            jsonObject.put("mDuration", mDuration);
			if (!TextUtils.isEmpty(mType)) {
                jsonObject.put("type", mType);
			}
			if (!TextUtils.isEmpty(getLocalPath())) {
                jsonObject.put("localPath", getLocalPath());
                jsonObject.put("name", new File(getLocalPath()).getName());
			}
			return jsonObject.toString();
		} catch (JSONException e) {
			LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/VoiceMediaMessageContent");
			LogzTagUtils.e("VoiceMediaMessageContent", "JSONException " + e.getMessage());
		}
		return null;
	}

	public static final Creator<VoiceMediaMessageContent> CREATOR = new Creator<VoiceMediaMessageContent>() {

		@Override
		public VoiceMediaMessageContent createFromParcel(Parcel source) {
			return new VoiceMediaMessageContent(source);
		}

		@Override
		public VoiceMediaMessageContent[] newArray(int size) {
			return new VoiceMediaMessageContent[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes extra, size, type, local path, file Uri, then duration. The Parcel constructor reads
	 * in the same order and reads the Uri back as a Uri class value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getSize());
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getLocalPath());
        ParcelUtils.writeToParcel(dest, getFileUrl());
        ParcelUtils.writeToParcel(dest, getMDuration());

	}

	/**
	 * Type is read back through setType, so an empty or null type comes back as "bin".
	 */
	public VoiceMediaMessageContent(Parcel source) {
        setExtra(ParcelUtils.readFromParcel(source));
        setSize(ParcelUtils.readLongFromParcel(source));
        setType(ParcelUtils.readFromParcel(source));
        setLocalPath(ParcelUtils.readFromParcel(source));
        setFileUrl(ParcelUtils.readFromParcel(source, Uri.class));
        setMDuration(ParcelUtils.readIntFromParcel(source));

	}
}
