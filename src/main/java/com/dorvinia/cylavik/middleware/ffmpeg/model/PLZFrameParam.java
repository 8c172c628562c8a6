/*
 * Carries one video frame's size, pixel format, duration, and either raw bytes or a file path
 * between processes as a Parcelable. writeToParcel and the Parcel constructor handle the six
 * fields in one fixed order. CREATOR lets Parcel and AIDL code rebuild instances from that stream.
 */
package com.dorvinia.cylavik.middleware.ffmpeg.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PLZFrameParam implements Parcelable {
    /**
     * Codes for the pixelFormat field; the class stores whatever value it is given without
     * checking it against this list.
     */
    public static final int PIX_FMT_YUV420P = 1;
    public static final int PIX_FMT_RGB24 = 2;
    public static final int PIX_FMT_BGR24 = 3;
    public static final int PIX_FMT_ARGB = 4;
    public static final int PIX_FMT_RGBA = 5;
    public static final int PIX_FMT_ABGR = 6;
    public static final int PIX_FMT_BGRA = 7;

    private int pixelFormat;

    private int width;

    private int height;

    private long duration;

    private byte[] data;

    private String path;

    /**
     * Leaves sizes and duration at zero and data and path null until the setters fill them.
     */
    public PLZFrameParam() {

    }


    public byte[] getData() {
        return data;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public int getWidth() {
        return width;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPixelFormat(int pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field; a new field has to go
        // at the same position in both.
        dest.writeInt(this.pixelFormat);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.duration);
        // A null array is written as a marker and comes back as null from createByteArray.
        dest.writeByteArray(this.data);
        dest.writeString(this.path);
    }

    /**
     * Arguments come in width, height, pixelFormat order, unlike the order in the parcel; this
     * variant leaves path null.
     */
    public PLZFrameParam(int width, int height, int pixelFormat, long duration, byte[] data) {
        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.data = data;
    }

    /**
     * Path variant; data stays null.
     */
    public PLZFrameParam(int width, int height, int pixelFormat, long duration, String path) {
        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.path = path;
    }

    protected PLZFrameParam(Parcel in) {
        this.pixelFormat = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readLong();
        this.data = in.createByteArray();
        this.path = in.readString();
    }

    public static final Creator<PLZFrameParam> CREATOR = new Creator<PLZFrameParam>() {
        @Override
        public PLZFrameParam createFromParcel(Parcel source) {
            return new PLZFrameParam(source);
        }

        @Override
        public PLZFrameParam[] newArray(int size) {
            return new PLZFrameParam[size];
        }
    };
}
