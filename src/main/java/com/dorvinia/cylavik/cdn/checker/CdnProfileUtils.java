/*
 * Persists and serves per-process CDN speed-test results. Each result is a chosen CDN plus
 * "url---->speed" lines, kept in a file under the app's files directory, with a second file for a
 * separate P set. The static block picks the file names from the current process name (main,
 * ":push" or ":player"); in any other process the names stay null, so reads return null and writes
 * do nothing. readCdn/readPCdn fill the shared speed lists from disk, getSpeedMap parses those
 * lines into url-to-speed pairs, and getSpeedCdn and getSortedSpeedCdnList rank them. The write
 * methods update the in-memory state first and then rewrite the file.
 */
package com.dorvinia.cylavik.cdn.checker;

import com.dorvinia.cylavik.cdn.CDNChecker;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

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

public class CdnProfileUtils {

    /**
     * Appending a String to the File returned by getFilesDir uses that File's path text.
     */
    private static String mCdnProfileParent = ApplicationContext.getContext().getFilesDir() + "/cdn_cfg";
    private static String mCdnProfileName;
    private static String mProcessName = ApplicationContext.getCurProcessName();

    /**
     * Set only by writeCdn and writeSortedCdn. Loading from the file never sets it, so readCdn
     * goes back to disk on every call until one of those writes happens in this process.
     */
    private static String mValidCdn;
    /**
     * Each entry has the form "url---->speed". The list is public and shared, and readCdnFromFile,
     * writeCdn and writeSortedCdn each replace its contents in place.
     */
    public static List<String> mSpeedCdns = new ArrayList<>();
    /**
     * Stays -1 until the first write in this process, then holds the wall-clock millis of the
     * latest writeCdn or writeSortedCdn.
     */
    public static long sCdnVersion = -1;

    static {
        Ln.d("CdnProfileUtils mProcessName = %s", mProcessName);
        // A process whose name matches none of these three leaves both profile names null.
        if (ApplicationContext.getPackageName().equals(mProcessName)) {
            mCdnProfileName = "cdn_host_main.cfg";
            mPCdnProfileName = "pic_cdn_host_main.cfg";
        } else if ((ApplicationContext.getPackageName() + ":push").equals(mProcessName)) {
            mCdnProfileName = "cdn_host_push.cfg";
            mPCdnProfileName = "pic_cdn_host_push.cfg";
        } else if ((ApplicationContext.getPackageName() + ":player").equals(mProcessName)) {
            mCdnProfileName = "cdn_host_player.cfg";
            mPCdnProfileName = "pic_cdn_host_player.cfg";
        }
    }

    /**
     * Assigned by the static block above. The declaration has no initializer, so it does not clear
     * that earlier assignment.
     */
    private static String mPCdnProfileName;
    private static String mPValidCdn;
    public static List<String> mPSpeedCdns = new ArrayList<>();
    public static final String SPEED_CDNS_SEPARATOR = "---->";


    /**
     * Counts only the keys in IP-address form, as tested by isIpMatchedCdn. A null map throws.
     */
    public static int getCdnListCount(HashMap<String, Float> speedMap) {
        int count = 0;
        for (String key : speedMap.keySet()) {
            if (isIpMatchedCdn(key)) {
                count ++;
            }
        }
        return count;
    }

    /**
     * The value returned by readCdn is ignored here; the call only refills mSpeedCdns from the
     * file. The order of the result comes from CDNChecker, and the method returns an empty list
     * when that order is null or empty.
     */
    public static List<String> getSortedSpeedCdnList() {
        List<String> sortedCdnList = new ArrayList<String>();
        if (mSpeedCdns.isEmpty()) {
            readCdn();
        }
        Map<String, Float> speedMap = getSpeedMap();
        List<CDNChecker.CdnInfo> sortedList = CDNChecker.getSortedSpeedCdnList(speedMap, new ArrayList<>(speedMap.keySet()));
        if (null != sortedList && !sortedList.isEmpty()) {
            for (CDNChecker.CdnInfo cdnInfo : sortedList) {
                sortedCdnList.add(cdnInfo.url);
            }
        }
        return sortedCdnList;
    }


    public static String getSpeedCdn(Map<String, Float> speedMap, float minSpeed, List<String> ignoreCdns) {
        LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
        LogzUtils.d("CdnProfileUtils getSpeedCdn speedMap = %s", speedMap);
        LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
        LogzUtils.d("CdnProfileUtils getSpeedCdn ignoreCdns = %s", ignoreCdns);
        if (ignoreCdns != null && ignoreCdns.size() > 0) {
            for (String cdn : ignoreCdns) {
                speedMap.remove(cdn);
            }
        }
        LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
        LogzUtils.d("CdnProfileUtils getSpeedCdn remove ignoreCdns speedMap = %s", speedMap);
        if (speedMap.size() > 0) {
            String cdn = null;
            List<String> ipMatchedCdns = new ArrayList<>();
            for (String key : speedMap.keySet()) {
                if (isIpMatchedCdn(key)) {
                    LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
                    LogzUtils.d("CdnProfileUtils getSpeedCdn key match ip key = %s", key);
                    ipMatchedCdns.add(key);
                } else {
                    if (cdn != null) {
                        float keySpeed = speedMap.get(key);
                        float cdnSpeed = speedMap.get(cdn);
                        LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
                        LogzUtils.d("CdnProfileUtils getSpeedCdn keySpeed = [%s = %s], cdnSpeed = [%s = %s]", key, keySpeed, cdn, cdnSpeed);
                        if (!(keySpeed > cdnSpeed)) {
                            continue;
                        }
                    }
                    cdn = key;
                }
            }

            // fall back to an IP-addressed cdn when the fastest host-named cdn is too slow
            float cdnSpeed = TextUtils.isEmpty(cdn) ? 0 : speedMap.get(cdn);
            if (cdnSpeed < minSpeed && ipMatchedCdns.size() > 0) {
                for (String ipMatchedCdn : ipMatchedCdns) {
                    // The comparison uses the current value of cdn, which changes inside the loop,
                    // so the result is the fastest IP entry rather than just the first one above
                    // the host pick.
                    if (speedMap.get(ipMatchedCdn) > (TextUtils.isEmpty(cdn) ? 0 : speedMap.get(cdn))) {
                        cdn = ipMatchedCdn;
                    }
                }
            }
            LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
            LogzUtils.d("CdnProfileUtils getSpeedCdn speedCdn = %s, speed = %s", cdn, speedMap.get(cdn));
            return cdn;
        }
        return "";
    }

    public static Map<String, Float> getSpeedMap() {
        Map<String, Float> speedMap = new HashMap<>();
        if (mSpeedCdns != null && mSpeedCdns.size() > 0) {
            for (String speedCdn : mSpeedCdns) {
                String[] cdnArray = speedCdn.split(SPEED_CDNS_SEPARATOR);
                String speed = cdnArray.length == 2 ? cdnArray[1] : "0";
                speedMap.put(cdnArray[0], Float.valueOf(speed));
            }
        }
        LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
        LogzUtils.d("CdnProfileUtils getSpeedMap map = %s", speedMap);
        return speedMap;
    }

    public static boolean isIpMatchedCdn(String key) {
        if (null != key) {
            return key.matches("http://(\\d{1,3}\\.){3}(\\d{1,3})(:\\d{1,5})?/");
        }
        return false;
    }

    /**
     * Returns null when this process has no profile name or the file does not exist.
     */
    public synchronized static String readCdn() {
        if (!TextUtils.isEmpty(mValidCdn)) {
            return mValidCdn;
        }
        if (TextUtils.isEmpty(mCdnProfileName)) {
            return null;
        }

        return readCdnFromFile(new File(mCdnProfileParent, mCdnProfileName), mSpeedCdns);
    }

    /**
     * The first line is the chosen CDN and every later line becomes a speed entry. The list is
     * cleared only when the file exists, so a missing file leaves its old contents. If an
     * exception occurs partway through, it is logged and whatever was read so far is kept.
     */
    private synchronized static String readCdnFromFile(File file, List<String> speedCdns) {
        BufferedReader bufferedReader = null;
        String cdn = null;
        try {
            if (file.exists()) {
                bufferedReader = new BufferedReader(new FileReader(file));
                cdn = bufferedReader.readLine();

                String speedCdn;
                speedCdns.clear();
                while ((speedCdn = bufferedReader.readLine()) != null) {
                    speedCdns.add(speedCdn);
                }
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
            LogzUtils.e(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
                    LogzUtils.e(e);
                }
            }
        }
        return cdn;
    }

    /**
     * Same as readCdn, but uses the P file and mPSpeedCdns.
     */
    public synchronized static String readPCdn() {
        if (!TextUtils.isEmpty(mPValidCdn)) {
            return mPValidCdn;
        }
        if (TextUtils.isEmpty(mPCdnProfileName)) {
            return null;
        }

        return readCdnFromFile(new File(mCdnProfileParent, mPCdnProfileName), mPSpeedCdns);
    }

    public static String replaceHost(String serviceAddr, String target) {
        if (TextUtils.isEmpty(serviceAddr)) {
            return null;
        }

        if (TextUtils.isEmpty(target)) {
            return serviceAddr;
        }

        if (!target.startsWith("http")) {
            target = "http://" + target;
        }

        if (!target.endsWith("/")) {
            target = target + "/";
        }

        URI uri = URI.create(serviceAddr);

        StringBuilder value = new StringBuilder();
        value.append(uri.getScheme()).append("://");
        value.append(uri.getHost());
        // getPort returns -1 when the address has no port, so the port part is left out.
        value.append(uri.getPort() > 0 ? ":" + uri.getPort() : "");
        value.append("/");
        serviceAddr = serviceAddr.replaceFirst(value.toString(), target);

        return serviceAddr;
    }

    /**
     * The memory state is updated before the file is written, so readers see the new choice even
     * if the write fails. genHostAndIpList runs only for a non-empty list and only after
     * mSpeedCdns has been refilled.
     */
    public static synchronized void writeCdn(String cdn, List<String> speedCdns) {
        if (TextUtils.isEmpty(mCdnProfileName) || TextUtils.isEmpty(cdn)) {
            return;
        }

        mValidCdn = cdn;
        mSpeedCdns.clear();
        sCdnVersion = System.currentTimeMillis();
        if (null != speedCdns && speedCdns.size() > 0) {
            mSpeedCdns.addAll(speedCdns);
            AudioCdnBuilder.genHostAndIpList();
        }
        LogzTagUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
        LogzTagUtils.i("同步测速结果，当前版本号 %s", sCdnVersion);
        writeCdnToFile(new File(mCdnProfileParent, mCdnProfileName), cdn, speedCdns);
    }

    /**
     * If the parent directory cannot be created, the method returns without writing anything.
     * PrintWriter truncates any existing file, and the line layout is the one readCdnFromFile
     * expects.
     */
    private synchronized static void writeCdnToFile(File file, String cdn, List<String> speedCdns){
        PrintWriter printWriter = null;
        try {
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    return;
                }
            }
            printWriter = new PrintWriter(file);
            printWriter.println(cdn);
            if (null != speedCdns && speedCdns.size() > 0) {
                for (String speedCdn : speedCdns) {
                    printWriter.println(speedCdn);
                }
            }

        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
            LogzUtils.e(e);
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }

    }

    /**
     * Unlike writeCdn, this method neither changes sCdnVersion nor calls genHostAndIpList.
     */
    public static synchronized void writePCdn(String pCdn, List<String> speedCdns) {
        if (TextUtils.isEmpty(mPCdnProfileName) || TextUtils.isEmpty(pCdn)) {
            return;
        }

        mPValidCdn = pCdn;
        mPSpeedCdns.clear();
        if (null != speedCdns && speedCdns.size() > 0) {
            mPSpeedCdns.addAll(speedCdns);
        }
        writeCdnToFile(new File(mCdnProfileParent, mPCdnProfileName), pCdn, speedCdns);
    }

    /**
     * The in-memory entries are built one by one with getSpeedCdnString, while the file receives
     * the output of joinSpeedCdnList. Both come from CDNChecker.
     */
    public static synchronized void writeSortedCdn(String cdn, List<CDNChecker.CdnInfo> cdnInfos) {
        if (TextUtils.isEmpty(mCdnProfileName) || TextUtils.isEmpty(cdn)) {
            LogzTagUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
            LogzTagUtils.e("writeSortedCdn null");
            return;
        }

        mValidCdn = cdn;
        mSpeedCdns.clear();
        sCdnVersion = System.currentTimeMillis();
        if (null != cdnInfos && cdnInfos.size() > 0) {
            for (CDNChecker.CdnInfo cdnInfo : cdnInfos) {
                mSpeedCdns.add(CDNChecker.getSpeedCdnString(cdnInfo));
            }
            AudioCdnBuilder.genHostAndIpList();
        }
        LogzTagUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnProfileUtils");
        LogzTagUtils.i("写入测速结果，当前版本号 %s", sCdnVersion);
        writeCdnToFile(new File(mCdnProfileParent, mCdnProfileName), cdn, CDNChecker.joinSpeedCdnList(cdnInfos));
    }
}
