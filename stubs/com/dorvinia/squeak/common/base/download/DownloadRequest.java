// Stand-in for the multi-thread downloader library (MultiThreadDownload, the app's variant) that the app
// packs under common.base.download, which no registry serves in this package: the members the app calls.
package com.dorvinia.squeak.common.base.download;

import java.io.File;

/**
 * What to download (uri) to where (folder/name), whether to unzip it into unzipDir, and the MD5 the
 * downloaded file must have (none: not checked).
 */
public class DownloadRequest {
    private final String uri;
    private final File folder;
    private final CharSequence name;
    private final long id;
    private final boolean needUnzip;
    private final String unzipDir;
    private final String md5;

    private DownloadRequest(Builder b) {
        uri = b.uri;
        folder = b.folder;
        name = b.name;
        id = b.id;
        needUnzip = b.needUnzip;
        unzipDir = b.unzipDir;
        md5 = b.md5;
    }

    public String getUri() {
        return uri;
    }

    public File getFolder() {
        return folder;
    }

    public CharSequence getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public boolean isNeedUnzip() {
        return needUnzip;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public String getMd5() {
        return md5;
    }

    public static class Builder {
        private String uri;
        private File folder;
        private CharSequence name;
        private long id;
        private boolean needUnzip;
        private String unzipDir;
        private String md5;

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public Builder setName(CharSequence name) {
            this.name = name;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setNeedUnzip(boolean needUnzip) {
            this.needUnzip = needUnzip;
            return this;
        }

        public Builder setUnzipDir(String unzipDir) {
            this.unzipDir = unzipDir;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
