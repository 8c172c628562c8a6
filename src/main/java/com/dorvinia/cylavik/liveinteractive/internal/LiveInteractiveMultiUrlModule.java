/*
 * Builds an ordered list of stream URLs to try from an IP cached on disk, CDN node URLs and the
 * origin URL, then hands them out one at a time. Callers set the inputs with setCachedUrl,
 * setCndNodeListUrl and writeHostUrl. They then call mergeUrlList to rebuild the list and reset
 * the read position, and call getCurrentUrl until it returns null. The cache file and the
 * first-merge flag are static, so every instance shares them.
 */
package com.dorvinia.cylavik.liveinteractive.internal;

import android.content.Context;

import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * 互动拉流
 */
public class LiveInteractiveMultiUrlModule {

    private static RandomAccessFile mLocalIPFile;
    /**
     * True until the first merge that sees a cached IP. That merge puts the cached IP after the
     * CDN nodes, and later merges put it first.
     */
    private static boolean mIpIsCached = true;
    private String mCacheIP;
    private String mOriginUrl;
    private ArrayList<String> mIpList = new ArrayList<>();
    private ArrayList<String> mCdnNodeIpUrlList = new ArrayList<>();
    private int readOffset; //读下标

    /**
     * Duplicates are skipped. A position of zero or below appends, so index 0 is never used for
     * insertion.
     */
    private void addUrlList(ArrayList<String> list, int pos, String url) {
        if (list.contains(url)) {
            return;
        }

        if (pos <= 0) {
            list.add(url);
        } else {
            list.add(pos, url);
        }
    }

    /**
     * True when the given list holds every URL in mIpList, meaning the merged list adds nothing
     * new.
     */
    public boolean containsAll(ArrayList<String> ips) {
        return ips.containsAll(mIpList);
    }

    public synchronized String getCurrentUrl() {
        // Each call advances readOffset, so each URL comes out once until the next merge.
        if (mIpList.size() > 0 && readOffset < mIpList.size()) {
            return mIpList.get(readOffset++);
        }
        return null;
    }

    public int getIpListUnreadlen() {
        return  mIpList.size() >= readOffset ? mIpList.size() - readOffset : 0;
    }

    /**
     * 打开本地IP缓存文件
     */
    public void initMultiUrl(Context context) {
        if (context == null) {
            return;
        }

        try {
            String path = context.getExternalFilesDir("audio") + File.separator + "LiveDnsNodeIp.txt";
            mLocalIPFile = new RandomAccessFile(path, "rw");
            LogzUtils.setTag("com/dorvinia/cylavik/liveinteractive/internal/LiveInteractiveMultiUrlModule");
            LogzUtils.i("LiveInteractiveMultiUrlModule initMultiUrl mLocalIPFile = " + mLocalIPFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 合并缓存IP、CDN节点IP和源地址
     */
    public void mergeUrlList() {
        if (mIpList.size() > 0) {
            mIpList.clear();
        }

        if (!mIpIsCached && null != mCacheIP) {
            addUrlList(mIpList, -1, mCacheIP);
        }

        for (String url : mCdnNodeIpUrlList) {
            addUrlList(mIpList, -1, url);
        }

        if (mIpIsCached && mCacheIP != null) {
            addUrlList(mIpList, -1, mCacheIP);
            mIpIsCached = false;
        }

        if (mIpList.size() >= 2 && null != mOriginUrl) {
            addUrlList(mIpList, 2, mOriginUrl);
        } else {
            addUrlList(mIpList, -1, mOriginUrl);
        }

        readOffset = 0;
        LogzUtils.setTag("com/dorvinia/cylavik/liveinteractive/internal/LiveInteractiveMultiUrlModule");
        LogzUtils.i("LiveInteractiveMultiUrlModule mergeUrlList mIpList.size = %s", mIpList.size());
        LogzUtils.setTag("com/dorvinia/cylavik/liveinteractive/internal/LiveInteractiveMultiUrlModule");
        LogzUtils.i("LiveInteractiveMultiUrlModule ipList = %s", mIpList.toString());
    }

    public String readCachedIP() {
        if (null == mLocalIPFile) {
            return null;
        }

        String line;
        try {
            line = mLocalIPFile.readLine();
            // Rewinds so the next read starts at the first line again.
            mLocalIPFile.seek(0);
            LogzUtils.setTag("com/dorvinia/cylavik/liveinteractive/internal/LiveInteractiveMultiUrlModule");
            LogzUtils.i("LiveInteractiveMultiUrlModule readCachedIP = " + line);
            if (!StringUtils.isNullOrEmpty(line)) {
                return line;
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setCachedUrl(String url) {
        mCacheIP = url;
    }

    public void setCndNodeListUrl(ArrayList<String> newCdnNodeIpUrlList) {
        // The list accumulates across calls and is never cleared here; duplicates are dropped only
        // when merging.
        if (newCdnNodeIpUrlList.size() > 0) {
            mCdnNodeIpUrlList.addAll(newCdnNodeIpUrlList);
        }
    }

    public void writeCachedIp(String cachedIp) {
        if (null == mLocalIPFile) {
            return;
        }

        try {
            // Truncates first so a shorter IP leaves no bytes of an older, longer one; writeBytes
            // keeps only the low byte of each character.
            mLocalIPFile.setLength(0);
            mLocalIPFile.seek(0);
            mLocalIPFile.writeBytes(cachedIp);
            LogzUtils.setTag("com/dorvinia/cylavik/liveinteractive/internal/LiveInteractiveMultiUrlModule");
            LogzUtils.i("LiveInteractiveMultiUrlModule writeCachedIp = " + cachedIp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置源url
     */
    public void writeHostUrl(String url) {
        mOriginUrl = url;
    }
}
