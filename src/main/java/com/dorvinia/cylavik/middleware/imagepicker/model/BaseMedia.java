package com.dorvinia.cylavik.middleware.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picture of the picker or the preview: its original (local file or url), its thumbnail url,
 * size and format. isDelete marks a picture withdrawn while it is previewed.
 */
public class BaseMedia implements Serializable, Cloneable, Parcelable {

    public String mediaId;
    public String originPath;
    public String thumbPath;
    public long size;
    public int width;
    public int height;
    public String format;
    public boolean isDelete;
    /** The original picture is to be sent, not a compressed copy. */
    public boolean isOrigin;
    /** The device album (MediaStore bucket) the picture is in. */
    public int bucketId;
    public String bucketName;

    public BaseMedia() {
    }

    protected BaseMedia(Parcel in) {
        mediaId = in.readString();
        originPath = in.readString();
        thumbPath = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        format = in.readString();
        isDelete = in.readByte() != 0;
        isOrigin = in.readByte() != 0;
        bucketId = in.readInt();
        bucketName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaId);
        dest.writeString(originPath);
        dest.writeString(thumbPath);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(format);
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeByte((byte) (isOrigin ? 1 : 0));
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseMedia> CREATOR = new Creator<BaseMedia>() {
        @Override
        public BaseMedia createFromParcel(Parcel in) {
            return new BaseMedia(in);
        }

        @Override
        public BaseMedia[] newArray(int size) {
            return new BaseMedia[size];
        }
    };

    /**
     * The original when there is one, else the thumbnail.
     */
    public String getPath() {
        if (originPath != null && originPath.length() > 0) {
            return originPath;
        }
        return thumbPath;
    }

    /**
     * A picture on this device rather than behind a url.
     */
    public boolean isLocal() {
        String path = getPath();
        if (path == null || path.length() == 0) {
            return false;
        }
        String lower = path.toLowerCase();
        return !(lower.startsWith("http://") || lower.startsWith("https://"));
    }

    @Override
    public BaseMedia clone() {
        try {
            return (BaseMedia) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
