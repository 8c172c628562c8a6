/*
 * Holds one download record: program and radio ids, audio format settings, size and progress, the
 * two download URLs, status, share links and the source type. It implements Parcelable so a record
 * can be passed between Android components. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order into a new instance. Booleans are
 * sent as ints, 1 for true and 0 for false. A field added here must be written and read at the
 * same position in both methods.
 */
package com.dorvinia.cylavik.download.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Download implements Parcelable {
    /**
     * 节目下载
     */
    public static final int TYPE_PROGRAM = 0;
    /**
     * 申请回听下载
     */
    public static final int TYPE_CONTRIBUTION = 1;
    /**
     * User素材基表下载
     */
    public static final int TYPE_MATERIAL = 2;
    /**
     * Status codes are distinct powers of two (1, 2, 4, 8); downloadStatus is meant to hold one of
     * them.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESS = 8;

    public long id;
    public long programId;//Program_ID
    public long radioId;//Radio_ID
    public String name;
    public long jockey;
    public int duration;
    public int createTime;
    public String file;//文件地址(MP3\BlockIdx\M4A)
    public String formate;//压缩为MP3音频格式用的标识
    public int sampleRate;
    public int bitRate;
    public boolean stereo;
    /**
     * Stored as an int, so the largest value it can hold is 2147483647.
     */
    public int size;//此文件的大小
    public int currentSize;//已下载的大小
    public String fakeDownloadUrl;//假的地址（第一次获取的地址）
    public String realDownloadUrl;//真实的下载地址
    public long lastModifyTime;
    public int downloadStatus;//取值见 STATUS_* 常量
    public String downloadPath;
    public boolean isMarkedAsPlayed;//下载完成是否标上示已播
    /**
     * 用于下载记录的分享页面的Url
     */
    public String shareUrl;
    /**
     * 用于下载记录的分享的图片Url
     */
    public String imageUrl;
    /**
     * 下载来源：0为节目下载，1为回听下载，2为素材下载
     */
    public int fromType;
    /**
     * 素材ID
     */
    public String materialId;

    @Override
    public String toString() {
        // Prints only the fields up to downloadPath. isMarkedAsPlayed, shareUrl, imageUrl,
        // fromType and materialId are left out, and currentSize appears after realDownloadUrl.
        return "Download ["
                + "id=" + id
                + ", programId=" + programId
                + ", radioId=" + radioId
                + ", name=" + name
                + ", jockey=" + jockey
                + ", duration=" + duration
                + ", createTime=" + createTime
                + ", file=" + file
                + ", formate=" + formate
                + ", sampleRate=" + sampleRate
                + ", bitRate=" + bitRate
                + ", stereo=" + stereo
                + ", size=" + size
                + ", fakeDownloadUrl=" + fakeDownloadUrl
                + ", realDownloadUrl=" + realDownloadUrl
                + ", currentSize=" + currentSize
                + ", lastModifyTime=" + lastModifyTime
                + ", downloadStatus=" + downloadStatus
                + ", downloadPath=" + downloadPath
                + "]";
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors, so there are no special
        // content flags.
        return 0;
    }

    /**
     * Android's Parcelable contract requires this static CREATOR field; the platform calls it to
     * rebuild a Download from a Parcel.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        public Download[] newArray(int size) {
            // The array is filled with nulls; Parcel fills the slots when it reads an array of
            // Download.
            return new Download[size];
        }

        public Download createFromParcel(Parcel in) {
            // Reads must follow the exact order and types used in writeToParcel. If one read is
            // out of place, every later value lands in the wrong field.
            Download download = new Download();
            download.id = in.readLong();
            download.programId = in.readLong();
            download.radioId = in.readLong();
            download.name = in.readString();
            download.jockey = in.readLong();
            download.duration = in.readInt();
            download.createTime = in.readInt();
            download.file = in.readString();
            download.formate = in.readString();
            download.sampleRate = in.readInt();
            download.bitRate = in.readInt();
            // Any int other than 1 reads back as false.
            download.stereo = in.readInt() == 1;
            download.size = in.readInt();
            download.currentSize = in.readInt();
            download.fakeDownloadUrl = in.readString();
            download.realDownloadUrl = in.readString();
            download.lastModifyTime = in.readLong();
            download.downloadStatus = in.readInt();
            download.downloadPath = in.readString();
            download.isMarkedAsPlayed = in.readInt() == 1;
            download.shareUrl = in.readString();
            download.imageUrl = in.readString();
            download.fromType = in.readInt();
            download.materialId = in.readString();
            return download;
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the parcel layout that createFromParcel mirrors. writeString accepts null,
        // and readString returns null for it.
        out.writeLong(id);
        out.writeLong(programId);
        out.writeLong(radioId);
        out.writeString(name);
        out.writeLong(jockey);
        out.writeInt(duration);
        out.writeInt(createTime);
        out.writeString(file);
        out.writeString(formate);
        out.writeInt(sampleRate);
        out.writeInt(bitRate);
        out.writeInt(stereo ? 1 : 0);
        out.writeInt(size);
        out.writeInt(currentSize);
        out.writeString(fakeDownloadUrl);
        out.writeString(realDownloadUrl);
        out.writeLong(lastModifyTime);
        out.writeInt(downloadStatus);
        out.writeString(downloadPath);
        out.writeInt(isMarkedAsPlayed ? 1 : 0);
        out.writeString(shareUrl);
        out.writeString(imageUrl);
        out.writeInt(fromType);
        out.writeString(materialId);
    }
}
