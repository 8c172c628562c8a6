/*
 * Assembles a Download through chained setters. Each setter stores its value in a private
 * DownloadParams and returns the same builder. create() then copies every param into a new
 * Download. Fields that are never set keep Java defaults (0, false, null). So fromType defaults to
 * 0, which equals Download.TYPE_PROGRAM, and downloadStatus defaults to 0, which matches no
 * STATUS_* constant.
 */
package com.dorvinia.cylavik.download.model;

public class DownloadBuilder {

    /**
     * A single params object lives as long as the builder, so values set before one create() call
     * carry over to the next.
     */
    private DownloadParams params;

    public DownloadBuilder() {
        this.params = new DownloadParams();
    }

    /**
     * Each call returns a fresh Download with the current params copied in. Calling setName("b")
     * after create() leaves the earlier Download unchanged, because apply copies primitives and
     * String references, and Strings are immutable.
     */
    public Download create() {
        final Download download = new Download();
        params.apply(download);

        return download;
    }

    /**
     * The setters perform no validation. Any long is accepted as the id, including 0 or negative
     * values.
     */
    public DownloadBuilder setId(long id) {
        params.id = id;
        return this;
    }

    public DownloadBuilder setProgramId(long programId) {
        params.programId = programId;
        return this;
    }

    public DownloadBuilder setRadioId(long radioId) {
        params.radioId = radioId;
        return this;
    }

    public DownloadBuilder setName(String name) {
        params.name = name;
        return this;
    }

    public DownloadBuilder setJockey(long jockey) {
        params.jockey = jockey;
        return this;
    }

    public DownloadBuilder setDuration(int duration) {
        params.duration = duration;
        return this;
    }

    public DownloadBuilder setCreateTime(int createTime) {
        params.createTime = createTime;
        return this;
    }

    public DownloadBuilder setFile(String file) {
        params.file = file;
        return this;
    }

    public DownloadBuilder setFormate(String formate) {
        params.formate = formate;
        return this;
    }

    public DownloadBuilder setSampleRate(int sampleRate) {
        params.sampleRate = sampleRate;
        return this;
    }

    public DownloadBuilder setBitRate(int bitRate) {
        params.bitRate = bitRate;
        return this;
    }

    public DownloadBuilder setStereo(boolean stereo) {
        params.stereo = stereo;
        return this;
    }

    /**
     * Both sizes are ints, so the builder cannot represent values above 2147483647. It also does
     * not check that currentSize stays at or below size.
     */
    public DownloadBuilder setSize(int size) {
        params.size = size;
        return this;
    }

    public DownloadBuilder setCurrentSize(int currentSize) {
        params.currentSize = currentSize;
        return this;
    }

    public DownloadBuilder setFakeDownloadUrl(String fakeDownloadUrl) {
        params.fakeDownloadUrl = fakeDownloadUrl;
        return this;
    }

    public DownloadBuilder setRealDownloadUrl(String realDownloadUrl) {
        params.realDownloadUrl = realDownloadUrl;
        return this;
    }

    public DownloadBuilder setLastModifyTime(long lastModifyTime) {
        params.lastModifyTime = lastModifyTime;
        return this;
    }

    /**
     * Any int is accepted here. For example, setDownloadStatus(3) is stored as-is, even though 3
     * is none of Download's STATUS_* values (1, 2, 4, 8).
     */
    public DownloadBuilder setDownloadStatus(int downloadStatus) {
        params.downloadStatus = downloadStatus;
        return this;
    }

    public DownloadBuilder setDownloadPath(String downloadPath) {
        params.downloadPath = downloadPath;
        return this;
    }

    /**
     * Writes the isMarkedAsPlayed field, which appears without the "is" prefix in this setter
     * name.
     */
    public DownloadBuilder setMarkedAsPlayed(boolean isMarkedAsPlayed) {
        params.isMarkedAsPlayed = isMarkedAsPlayed;
        return this;
    }

    public DownloadBuilder setShareUrl(String shareUrl) {
        params.shareUrl = shareUrl;
        return this;
    }

    public DownloadBuilder setImageUrl(String imageUrl) {
        params.imageUrl = imageUrl;
        return this;
    }

    /**
     * Download documents 0, 1 and 2 as program, listen-back and material downloads. The builder
     * accepts any other int unchanged.
     */
    public DownloadBuilder setFromType(int fromType) {
        params.fromType = fromType;
        return this;
    }

    public DownloadBuilder setMaterialId(String materialId) {
        params.materialId = materialId;
        return this;
    }

    /**
     * Mirrors every field of Download one to one. A field added to Download needs a matching field
     * here, a setter, and a line in apply.
     */
    public static class DownloadParams {
        public long id;
        public long programId;
        public long radioId;
        public String name;
        public long jockey;
        public int duration;
        public int createTime;
        public String file;
        public String formate;
        public int sampleRate;
        public int bitRate;
        public boolean stereo;
        public int size;
        public int currentSize;
        public String fakeDownloadUrl;
        public String realDownloadUrl;
        public long lastModifyTime;
        public int downloadStatus;
        public String downloadPath;
        public boolean isMarkedAsPlayed;
        public String shareUrl;
        public String imageUrl;
        public int fromType;
        public String materialId;

        /**
         * Overwrites every field of the target, including those never set on the builder. Applying
         * a builder with only setName("x") to an existing Download resets its id to 0 and its file
         * to null.
         */
        public void apply(Download download) {
            download.id = id;
            download.programId = programId;
            download.radioId = radioId;
            download.name = name;
            download.jockey = jockey;
            download.duration = duration;
            download.createTime = createTime;
            download.file = file; //文件地址(MP3\BlockIdx\M4A)
            download.formate = formate; //压缩为MP3音频格式用的标识
            download.sampleRate = sampleRate;
            download.bitRate = bitRate;
            download.stereo = stereo;
            download.size = size; //此文件的大小
            download.currentSize = currentSize; //已下载的大小
            download.fakeDownloadUrl = fakeDownloadUrl; //假的地址（第一次获取的地址）
            download.realDownloadUrl = realDownloadUrl; //真实的下载地址
            download.lastModifyTime = lastModifyTime;
            download.downloadStatus = downloadStatus; //取值见 Download.STATUS_* 常量
            download.downloadPath = downloadPath;
            download.isMarkedAsPlayed = isMarkedAsPlayed;
            download.shareUrl = shareUrl;
            download.imageUrl = imageUrl;
            download.fromType = fromType;
            download.materialId = materialId;
        }
    }
}
