/*
 * Holds one upload task's stored fields and moves the task between states. Each state method first
 * changes fields on this object (uploadStatus, and sometimes currentSize or time fields). It then
 * hands the whole object to the AbsUploadStorage that LzUploadManager returns, so the stored copy
 * matches memory. The STATUS_ values are separate single bits from 1 to 64. resetUpload writes 0,
 * which matches none of them. writeToParcel and the Parcel constructor handle the same sixteen
 * fields in the same order, so a new field must go at the same position in both.
 */
package com.dorvinia.cylavik.uploadlibrary.model.datamodel;

import android.os.Parcel;

import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.Serializable;

/**
 * 上传任务
 */
public class BaseUpload implements Serializable{

    public long      localId;        // 本地id
    public long      uploadId;       // 上传id
    public long      jockey;
    /**
     * Byte count held as an int; the upload scene clamps its offset and its last chunk to this
     * value.
     */
    public int       size;           // 文件大小
    /**
     * Bytes the server has confirmed so far; the upload scene starts its offset from here, so a
     * resumed task continues after the last confirmed chunk.
     */
    public int       currentSize;    // 当前上传大小
    public int       createTime;     // 创建时间
    public long      lastModifyTime; // 最后修改时间
    /**
     * Read by the upload scene as an absolute millisecond deadline: it subtracts
     * System.currentTimeMillis() from it to get the time left.
     */
    public long      timeout;        // 超时
    /**
     * Holds one STATUS_ value, or 0 after resetUpload.
     */
    public int       uploadStatus;   // 上传状态
    public String    uploadPath;
    public int       type;      // 上传类型
    public int       mediaType; // 媒体类型 0 image 1 audio
    public long      platform = 1;
    public String    key;
    public String    token;
    public int      priority = 0;

    public static BaseUpload getNewInstans() {
        BaseUpload upload = new BaseUpload();
        return upload;
    }

    public BaseUpload(){
    }

    /**
     * Each status is its own bit (1, 2, 4 … 64), so the values never overlap.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 1 << 1;
    public static final int STATUS_PAUSED = 1 << 2;
    public static final int STATUS_SUCCESS = 1 << 3;
    public static final int STATUS_FAILED = 1 << 4;
    public static final int STATUS_DELETE = 1 << 5;
    public static final int STATUS_CHECK = 1 << 6;

    public static final int TYPE_HAS_UPLOAD = 1;
    public static final int TYPE_NEED_UPLOAD = 0;

    public static final int UPLOAD_VIOCE = 1;
    public static final int UPLOAD_IMAGE = 0;

    /**
     * These values are compared against the flag that the upload scene sends and reads back from
     * the server's reply.
     */
    public static final int FLAG_UPLOAD = 0;
    public static final int FLAG_UPLOAD_FINISH = 1;
    public static final int FLAG_UPLOAD_CANCEL = 2;

    public static final int UPLOAD_ACITIVITY_VIOCE = 2;
    public static final int UPLOAD_VIDEO = 3;

    /**
     * 上传存储
     *
     * @return
     */
    public AbsUploadStorage getUploadStorage() {
        // Looked up from the LzUploadManager singleton on every call, not cached in this object.
        return LzUploadManager.getInstance().getUploadStorage();
    }

    /**
     * 更新上传
     *
     * @return
     */
    public boolean replaceUpload() {
        return getUploadStorage().replaceUpload(this);
    }

    /**
     * 添加上传
     */
    public void addUpload() {
        getUploadStorage().addUpload(this);
    }

    /**
     * 暂停上传
     *
     * @return
     */
    public boolean pauseUpload() {
        /** 更改状态 */
        uploadStatus = STATUS_PAUSED;
        return getUploadStorage().pauseUpload(this);
    }

    /**
     * 开始上传
     *
     * @return
     */
    public boolean runUpload() {
        /** 更改状态 */
        uploadStatus = STATUS_RUNNING;
        return getUploadStorage().runUpload(this);
    }

    /**
     * 等待中
     *
     * @return
     */
    public boolean pendingUpload() {
        /** 更改状态 */
        uploadStatus = STATUS_PENDING;
        return getUploadStorage().pendingUpload(this);
    }

    /**
     * check上传
     *
     * @return
     */
    public boolean checkUpload() {
        /** 更改状态 */
        uploadStatus = STATUS_CHECK;
        return getUploadStorage().checkUpload(this);
    }

    /**
     * 上传进度
     *
     * @param currentSize the new current size
     * @return true, if successful
     */
    public boolean offsetUpload(int currentSize) {
        /** 更改状态 */
        uploadStatus = STATUS_RUNNING;
        // The status is set to running even if the task was paused; the new byte count is stored
        // before the storage call so that it is saved.
        this.currentSize = currentSize;

        return getUploadStorage().offsetUpload(this);
    }

    /**
     * 上传成功
     *
     * @return true, if successful
     */
    public boolean successUpload() {
        /** 更改状态 */
        uploadStatus = STATUS_SUCCESS;
        // Sets currentSize to size so that progress computed as currentSize / size reads exactly
        // 1.
        currentSize  = size;

        return getUploadStorage().successUpload(this);
    }

    /**
     * 重置上传
     *
     * @return true, if successful
     */
    public boolean resetUpload(boolean resetUploadId) {
        LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/model/datamodel/BaseUpload");
        LogzUtils.d(" LzUploadManager resetUpload resetUploadId=%s", resetUploadId);
        // With false, the server-side id is kept. With true, uploadId becomes 0, and the upload
        // scene's dispatch returns -1 without sending while uploadId is not positive.
        if (resetUploadId) {
            this.uploadId = 0;
        }
        this.currentSize = 0;
        lastModifyTime = System.currentTimeMillis();
        timeout = 0;
        // 0 is not one of the STATUS_ constants, so a reset task matches no status check.
        this.uploadStatus = 0;

        return getUploadStorage().resetUpload(this);
    }

    /**
     * 删除上传
     *
     * @return
     */
    public boolean deleteUpload() {
        /** 更改状态 */
        uploadStatus = STATUS_DELETE;
        // Storage removes the record by localId alone; the STATUS_DELETE set above changes only
        // this in-memory object.
        return getUploadStorage().deleteUploadByLocalId(localId);
    }

    @Override
    public String toString() {
        return "BaseUpload{" + "localId=" + localId + ", uploadId=" + uploadId + ", jockey=" + jockey +
                ", size=" + size + ", currentSize=" + currentSize + ", createTime=" + createTime +
                ", lastModifyTime=" + lastModifyTime + ", timeout=" + timeout + ", uploadStatus=" +
                uploadStatus + ", uploadPath='" + uploadPath + '\'' + ", type=" + type +
                ", mediaType=" + mediaType + ", platform=" + platform + ", key='" + key + '\'' +
                ", token='" + token + '\'' + ", priority'" + priority + '\'' +
                '}';
    }

    /**
     * Writes sixteen fields in a fixed order that the Parcel constructor reads back one by one.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.localId);
        dest.writeLong(this.uploadId);
        dest.writeLong(this.jockey);
        dest.writeInt(this.size);
        dest.writeInt(this.currentSize);
        dest.writeInt(this.createTime);
        dest.writeLong(this.lastModifyTime);
        dest.writeLong(this.timeout);
        dest.writeInt(this.uploadStatus);
        dest.writeString(this.uploadPath);
        dest.writeInt(this.type);
        dest.writeInt(this.mediaType);
        dest.writeLong(this.platform);
        dest.writeString(this.key);
        dest.writeString(this.token);
        dest.writeInt(this.priority);
    }

    /**
     * Must read the fields in exactly the order writeToParcel wrote them; any change in order
     * shifts every value that follows.
     */
    protected BaseUpload(Parcel in) {
        this.localId = in.readLong();
        this.uploadId = in.readLong();
        this.jockey = in.readLong();
        this.size = in.readInt();
        this.currentSize = in.readInt();
        this.createTime = in.readInt();
        this.lastModifyTime = in.readLong();
        this.timeout = in.readLong();
        this.uploadStatus = in.readInt();
        this.uploadPath = in.readString();
        this.type = in.readInt();
        this.mediaType = in.readInt();
        this.platform = in.readLong();
        this.key = in.readString();
        this.token = in.readString();
        this.priority = in.readInt();
    }

}
