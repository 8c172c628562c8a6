/*
 * Keeps each process's CDN choices in small text files under the app's files directory and in
 * static caches, and picks the fastest CDN from measured speeds. There are two parallel sets of
 * state, a plain one and a "P" one, and each has a file name, a cached valid CDN and a speed list.
 * The write methods update the cache and the list first and then rewrite the file. The read
 * methods return the cached value when it is set; otherwise they load the file and refill the
 * speed list. Each file holds the valid CDN on its first line and one speed entry on each
 * following line. getSpeedMap parses the plain list's entries into the map that getSpeedCdn ranks.
 */
package com.dorvinia.squeak.common.base.network.cdn;

import android.text.TextUtils;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CdnProfileUtils {
    /**
     * All profile files share this directory, which writeCdnToFile creates on the first write if
     * it is missing.
     */
    private static String mCdnProfileParent = ApplicationContext.getContext().getFilesDir() + "/cdn_cfg";
    private static String mCdnProfileName;
    private static String mPCdnProfileName;
    private static String mValidCdn;
    private static String mPValidCdn;
    /**
     * Splits a CDN key from its speed inside one speed entry; for example, "cdnA---->2.5" gives
     * key cdnA and speed 2.5 in getSpeedMap.
     */
    public static final String SPEED_CDNS_SEPARATOR = "---->";
    public static List<String> mSpeedCdns = new ArrayList<String>();
    public static List<String> mPSpeedCdns = new ArrayList<String>();
    private static String mProcessName;

    static {
        // The file names depend on the process: the main, ":push" and ":player" processes each get
        // their own pair of files, so they do not share a file. Any other process leaves both
        // names null, so the read methods return null and the write methods do nothing.
        mProcessName = ApplicationContext.getCurProcessName();
        Logz.d("CdnProfileUtils mProcessName = %s", mProcessName);
        String mPackageName = ApplicationContext.getPackageName();
        if (mPackageName.equals(mProcessName)) {
            mCdnProfileName = "cdn_host_main.cfg";
            mPCdnProfileName = "pic_cdn_host_main.cfg";
        } else if ((mPackageName + ":push").equals(mProcessName)) {
            mCdnProfileName = "cdn_host_push.cfg";
            mPCdnProfileName = "pic_cdn_host_push.cfg";
        } else if ((mPackageName + ":player").equals(mProcessName)) {
            mCdnProfileName = "cdn_host_player.cfg";
            mPCdnProfileName = "pic_cdn_host_player.cfg";
        }
    }

    /**
     * Returns the cached P CDN when it is non-empty; otherwise it loads the P file, which also
     * refills mPSpeedCdns. It returns null when this process has no file name or the file does not
     * exist.
     */
    public static synchronized String readPCdn() {
        if (!TextUtils.isEmpty(mPValidCdn)) {
            return mPValidCdn;
        }
        if (TextUtils.isEmpty(mPCdnProfileName)) {
            return null;
        }
        File mFile = new File(mCdnProfileParent, mPCdnProfileName);
        return readCdnFromFile(mFile, mPSpeedCdns);
    }

    /**
     * Does the same as readPCdn, using the plain file, mValidCdn and mSpeedCdns.
     */
    public static synchronized String readCdn() {
        if (!TextUtils.isEmpty(mValidCdn)) {
            return mValidCdn;
        }
        if (TextUtils.isEmpty(mCdnProfileName)) {
            return null;
        }
        File mFile = new File(mCdnProfileParent, mCdnProfileName);
        return readCdnFromFile(mFile, mSpeedCdns);
    }

    private static synchronized String readCdnFromFile(File file, List<String> speedList) {
        BufferedReader reader = null;
        // This local variable shadows the static field of the same name, so a file read leaves the
        // cache empty and later calls read the file again until a write sets the cache.
        String mValidCdn = null;
        try {
            if (file.exists()) {
                reader = new BufferedReader(new FileReader(file));
                mValidCdn = reader.readLine();
                // The list is cleared only after the file has opened and its first line has been
                // read, so a missing file keeps the previous entries.
                speedList.clear();
                String speedCdn;
                while ((speedCdn = reader.readLine()) != null) {
                    speedList.add(speedCdn);
                }
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogzTagUtils.e(e);
                }
            }
        }
        return mValidCdn;
    }

    //写入内部存储
    public static synchronized void writePCdn(String validCdn, List<String> speedList) {
        if (TextUtils.isEmpty(mPCdnProfileName) || TextUtils.isEmpty(validCdn)) {
            return;
        }
        mPValidCdn = validCdn;
        mPSpeedCdns.clear();
        if (speedList != null && speedList.size() > 0) {
            mPSpeedCdns.addAll(speedList);
        }
        File mFile = new File(mCdnProfileParent, mPCdnProfileName);
        writeCdnToFile(mFile, validCdn, speedList);
    }

    //写入内部存储
    public static synchronized void writeCdn(String validCdn, List<String> speedList) {
        if (TextUtils.isEmpty(mCdnProfileName) || TextUtils.isEmpty(validCdn)) {
            return;
        }
        mValidCdn = validCdn;
        mSpeedCdns.clear();
        if (speedList != null && speedList.size() > 0) {
            mSpeedCdns.addAll(speedList);
        }
        File mFile = new File(mCdnProfileParent, mCdnProfileName);
        writeCdnToFile(mFile, validCdn, speedList);
    }

    private static synchronized void writeCdnToFile(File mFile, String validCdn, List<String> speedList) {
        PrintWriter writer = null;
        try {
            if (!mFile.getParentFile().exists()) {
                // If the directory cannot be created, the write is skipped silently, even though
                // the caller has already put the new values in the in-memory cache.
                if (!mFile.getParentFile().mkdirs()) {
                    return;
                }
            }
            // PrintWriter truncates any existing file, so the file holds only the lines of the
            // last successful write.
            writer = new PrintWriter(mFile);
            writer.println(validCdn);
            if (speedList != null && speedList.size() > 0) {
                for (String speedCdn : speedList) {
                    writer.println(speedCdn);
                }
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    public static String replaceHost(String url, String fcdn) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (fcdn != null && !fcdn.startsWith("http://")) {
            fcdn = "http://" + fcdn;
        }
        if (fcdn != null && !fcdn.endsWith("/")) {
            fcdn = fcdn + "/";
        }
        URI uri = URI.create(url);
        String m = "http://" + uri.getHost() + (uri.getPort() > 0 ? (":" + uri.getPort()) : "") + "/";
        return url.replaceFirst(m, fcdn);
    }

    public static boolean isIpMatchedCdn(String fcdn) {
        return fcdn != null && fcdn.matches("http://(\\d{1,3}\\.){3}(\\d{1,3})(:\\d{1,5})?/");
    }

    public static String getSpeedCdn(Map<String, Float> speedMap, float thresholdSpeed, List<String> ignoreCdns) {
        LogzTagUtils.d("CdnProfileUtils getSpeedCdn speedMap = %s", speedMap);
        LogzTagUtils.d("CdnProfileUtils getSpeedCdn ignoreCdns = %s", ignoreCdns);
        if (ignoreCdns != null && ignoreCdns.size() > 0) {
            for (String ignore : ignoreCdns) {
                speedMap.remove(ignore);
            }
        }
        LogzTagUtils.d("CdnProfileUtils getSpeedCdn remove ignoreCdns speedMap = %s", speedMap);
        if (speedMap.size() > 0) {
            List<String> ipCdns = new ArrayList<>();
            String speedCdn = null;
            Set<String> keySet = speedMap.keySet();
            for (String key : keySet) {
                if (isIpMatchedCdn(key)) {
                    LogzTagUtils.d("CdnProfileUtils getSpeedCdn key match ip key = %s", key);
                    ipCdns.add(key);
                    continue;
                }
                if (speedCdn == null) {
                    speedCdn = key;
                    continue;
                }
                float keySpeed = (speedMap.get(key)).floatValue();
                float cdnSpeed = (speedMap.get(speedCdn)).floatValue();
                LogzTagUtils.d("CdnProfileUtils getSpeedCdn keySpeed = [%s = %s], cdnSpeed = [%s = %s]", key, keySpeed, speedCdn, cdnSpeed);
                if (keySpeed > cdnSpeed) {
                    speedCdn = key;
                }
            }
            // When only IP keys remain, the host speed counts as 0. If thresholdSpeed is also not
            // above 0, the result is null.
            float bestCdnSpeed = TextUtils.isEmpty(speedCdn) ? 0 : (speedMap.get(speedCdn)).floatValue();
            // IP CDNs are considered only when the best host speed is below thresholdSpeed. Each
            // IP is compared with the current winner, so the fastest IP that beats it is chosen.
            if (bestCdnSpeed < thresholdSpeed && ipCdns.size() > 0) {
                for (String ipCdn : ipCdns) {
                    float bestSpeed = TextUtils.isEmpty(speedCdn) ? 0 : (speedMap.get(speedCdn)).floatValue();
                    float ipSpeed = (speedMap.get(ipCdn)).floatValue();
                    if (ipSpeed > bestSpeed) {
                        speedCdn = ipCdn;
                    }
                }
            }
            LogzTagUtils.d("CdnProfileUtils getSpeedCdn speedCdn = %s, speed = %s", speedCdn, speedMap.get(speedCdn));
            return speedCdn;
        }
        return "";
    }

    /**
     * Builds a new map from mSpeedCdns only; the P list is not used. Each entry needs the
     * separator followed by a float, and when a key appears twice, the later entry overwrites the
     * earlier one.
     */
    public static Map<String, Float> getSpeedMap() {
        Map<String, Float> map = new HashMap<String, Float>();
        if (CdnProfileUtils.mSpeedCdns != null && CdnProfileUtils.mSpeedCdns.size() > 0) {
            for (String speedCdn : CdnProfileUtils.mSpeedCdns) {
                String[] cdns = speedCdn.split(SPEED_CDNS_SEPARATOR);
                map.put(cdns[0], Float.valueOf(cdns[1]));
            }
        }
        LogzTagUtils.d("CdnProfileUtils getSpeedMap map = %s", map);
        return map;
    }
}
