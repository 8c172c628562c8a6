/*
 * Holds the settings for one download: source URI, target folder and name, description, scan flag,
 * unzip options, md5 and whether to ask for storage permission. Callers normally build it through
 * the nested Builder. The Builder fills in the name from the URI when none is given, and the
 * finished request only exposes getters.
 */
package com.dorvinia.cylavik.download;

import android.text.TextUtils;

import com.dorvinia.cylavik.download.utils.DownloadUtil;

import java.io.File;

/**
 * 下载请求
 */
public class DownloadRequest {

    private String mUri;
    private File mFolder;
    private CharSequence mName;
    private CharSequence mDescription;
    private boolean mScannable;
    private boolean needUnzip;
    private String unzipDir;//解压文件目录
    private String md5;//md5校验码
    /**
     * True unless turned off; DownloadManager then asks for the storage permission group before
     * starting.
     */
    private boolean withPermission = true;//是否要跟权限申请

    /**
     * Stores every argument as given, with no checks, so a null URI or folder is kept as-is.
     */
    public DownloadRequest(String uri, File folder, CharSequence name, CharSequence description,
                            boolean scannable, boolean needUnzip, String unzipDir, String md5, boolean withPermission) {
        mUri = uri;
        mFolder = folder;
        mName = name;
        mDescription = description;
        mScannable = scannable;
        this.needUnzip = needUnzip;
        this.unzipDir = unzipDir;
        this.md5 = md5;
        this.withPermission = withPermission;
    }

    public CharSequence getDescription() {
        return mDescription;
    }

    public File getFolder() {
        return mFolder;
    }

    public String getMd5() {
        return md5;
    }

    public CharSequence getName() {
        return mName;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public String getUri() {
        return mUri;
    }

    public boolean isNeedUnzip() {
        return needUnzip;
    }

    public boolean isScannable() {
        return mScannable;
    }

    public boolean isWithPermission() {
        return withPermission;
    }

    /**
     * Starts with scan and unzip off and permission on, and each setter except setWithPermission
     * returns the builder for chaining.
     */
    public static class Builder {

        private String mUri;
        private File mFolder;
        private CharSequence mName;
        private CharSequence mDescription;
        private boolean mScannable;
        private boolean needUnzip;
        private String unzipDir;//解压文件目录
        private String md5;
        private boolean withPermission = true;//是否要跟权限申请

        /**
         * The name counts as missing when it is null or has length zero, and is then derived from
         * the URI by DownloadUtil.getNameByUrl.
         */
        public DownloadRequest build() {
            if (TextUtils.isEmpty(mName)) {
                mName = DownloadUtil.getNameByUrl(mUri);
            }
            return new DownloadRequest(mUri, mFolder, mName, mDescription, mScannable, needUnzip,
                    unzipDir, md5, withPermission);
        }

        public Builder setDescription(CharSequence description) {
            mDescription = description;
            return this;
        }

        public Builder setFolder(File folder) {
            mFolder = folder;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setName(CharSequence name) {
            mName = name;
            return this;
        }

        public Builder setNeedUnzip(boolean needUnzip) {
            this.needUnzip = needUnzip;
            return this;
        }

        public Builder setScannable(boolean scannable) {
            mScannable = scannable;
            return this;
        }

        public Builder setUnzipDir(String unzipDir) {
            this.unzipDir = unzipDir;
            return this;
        }

        public Builder setUri(String uri) {
            mUri = uri;
            return this;
        }

        /**
         * Returns void, so it cannot sit inside a setter chain and has to be called in its own
         * statement before build.
         */
        public void setWithPermission(boolean withPermission) {
            this.withPermission = withPermission;
        }
    }

}
