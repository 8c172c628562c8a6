// Stand-in for the multi-thread downloader library (MultiThreadDownload, the app's variant) that the app
// packs under common.base.download, which no registry serves in this package: the members the app calls.
package com.dorvinia.squeak.common.base.download;

/** How many downloads run at once (max thread num) and the threads of one download. */
public class DownloadConfiguration {
    private int maxThreadNum = 10;
    private int threadNum = 1;

    public int getMaxThreadNum() {
        return maxThreadNum;
    }

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }
}
