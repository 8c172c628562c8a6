/*
 * Manages files under the app cache directory for online playback; each url maps, by
 * PlayerFileNameUtil, to .cached, .tmp and .prop files. The .prop file holds byte ranges keyed by
 * start offset, which initRange seeds, setRange carves pieces out of and getRange looks up. A
 * manager properties file maps each url to its last-use time in milliseconds, read and rewritten
 * only through handleTempFilesManagerProp with a handler callback. Asking for a url's cached or
 * temp path stamps its time and, once ten urls are tracked, evicts the oldest other url's files.
 */
package com.dorvinia.squeak.playermodule.util;

import android.webkit.URLUtil;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.FileUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.PlayerFileNameUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * A Utility class to manage online playing temporary files
 */
public class OnlineTempFileUtils {

    /**
     * Entry count at which a new url makes handleLastedTime evict the oldest other entry before
     * adding itself, so the tracked count normally stays at this value.
     */
    private static final int MAX_TEMP_FILES_NUM = 10;
    private static final String TEMP_FILES_MANAGER = "temp_files_mgr.prop";

    public static void clearPlayerCache(final String url) {
        String[] exceptionFilePath = null;
        if (url != null && !url.startsWith("file://") ){
            exceptionFilePath = getCannotDeleteFiles(url);
        }

        // delete all files insides down dir.
        File onlineDir = new File(getOnlineTempDir());
        File[] files = onlineDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // Absolute paths are compared with the kept list, which is built from the same
                // directory string, so the url's own three files and the manager file survive.
                if (exceptionFilePath == null || findInArray(exceptionFilePath, file.getAbsolutePath()) < 0) {
                    file.delete();
                }
            }
        }
    }

    public static void clearTempFilesFromMgr(final String fileName) {
        handleTempFilesManagerProp(new TempFilesManagerPropHandler() {
            @Override
            public boolean handleTempFilesManagerProp(Properties p) {
                // iterate over a copy, the properties are modified in the loop
                ArrayList<Object> keys = new ArrayList<Object>(p.keySet());
                // Keeps only the entry whose key equals the argument and drops every other one;
                // the handler returns true, so the manager file is always rewritten.
                for (Object key: keys) {
                    if (key.equals(fileName)) {
                        continue;
                    }
                    p.remove(key);
                }
                return true;
            }
        });
    }

    public static void deleteOldestTempFile(final String url) {
        // Time 0 with del set always takes the eviction branch of handleLastedTime and writes no
        // timestamp, so the given url itself is spared and not re-stamped.
        handleLastedTime(url, 0, true);
    }

    public static void deleteTempFiles(String url) {
         String contentDisposition = null;
         String mimeType = null;
         URLUtil.guessFileName(url, contentDisposition, mimeType);

         // Only the three files derived from the url's name are removed; its entry in the manager
         // file is left for the caller to drop, as deleteOldestTempFile does.
         File propFile = new File(getOnlineTempDir() + PlayerFileNameUtil.getFileNameByUrl(url) + ".prop");
         propFile.delete();

        File cacheFile = new File(getOnlineTempDir() + PlayerFileNameUtil.getFileNameByUrl(url) + ".cached");
        cacheFile.delete();

        File tmpFile = new File(getOnlineTempDir() + PlayerFileNameUtil.getFileNameByUrl(url) + ".tmp");
        tmpFile.delete();
    }

    private static int findInArray(Object[] array, Object value) {
        for (int index = 0; index < array.length; index++) {
            // Null elements are skipped; the first matching index is returned, or -1 when none
            // matches.
            if (array[index] != null && array[index].equals(value)) {
                return index;
            }
        }
        return -1;
    }

    private static String[] getCannotDeleteFiles(String url) {

        String[] cannotDeleteFiles = new String[] {
            getOnlineTempDir() + TEMP_FILES_MANAGER,
            getOnlineTempDir() + PlayerFileNameUtil.getFileNameByUrl(url) + ".cached",
            getOnlineTempDir() + PlayerFileNameUtil.getFileNameByUrl(url) + ".tmp",
            getOnlineTempDir() + PlayerFileNameUtil.getFileNameByUrl(url) + ".prop"
        };
        
        return cannotDeleteFiles;
    }

    public static String getOnlineCachedFile(String url) {
        // Stamps the url with the current time in the manager file first, which may evict another
        // url's files when the tracked count has reached the limit.
        handleLastedTime(url, System.currentTimeMillis(), false);
        return getOnlineTempDir() + PlayerFileNameUtil.getFileNameByUrl(url) + ".cached";
    }

    public static String getOnlineTempDir() {
        // make sure the dir is exist.
        String root = ApplicationContext.getContext().getCacheDir().getAbsolutePath() + "/";
        // Creates the directory on every call, so callers can append a file name to the result,
        // which ends with a slash, without checking that it exists.
        FileUtils.createDir(root + "onlineTmp/");
        return root + "onlineTmp/";
    }

    public static String getOnlineTempFile(String url) {
        // Same stamping as getOnlineCachedFile; only the extension of the returned path differs.
        handleLastedTime(url, System.currentTimeMillis(), false);
        return getOnlineTempDir() + PlayerFileNameUtil.getFileNameByUrl(url) + ".tmp";
    }

    /**
     * Load the range properties file of a url from file system, creating it if it does not exist
     *
     * @param url
     * @return Properties instance, empty if the information failed to be loaded
     */
    private static Properties getProp(String url) {
        // Logs a stack trace when the url maps to the name downloadfile.bin, then goes on with the
        // lookup anyway.
        if (PlayerFileNameUtil.getFileNameByUrl(url).equals("downloadfile.bin")) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/util/OnlineTempFileUtils");
            LogzTagUtils.e(new Exception());
        }

        File file = new File(getOnlineTempDir() + PlayerFileNameUtil.getFileNameByUrl(url) +".prop");
        Properties p = new Properties();
        FileInputStream fis = null; // InputStream
        try {
            // Because a missing file is created before loading, a url with no ranges yet gives
            // empty properties instead of an error; a failure mid-load leaves whatever was read so
            // far.
            if (!file.exists())
                file.createNewFile();
            fis = new FileInputStream(file);
            p.load(fis); // load properties
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/util/OnlineTempFileUtils");
            LogzTagUtils.e(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return p;
    }

    public static Range getRange(String url, long position) {
        Properties p = getProp(url);
        TreeMap<Long, Range> lengthMap = getRangeMap(p);

        Long ceilKey = lengthMap.ceilingKey(position);
        Long floorKey = lengthMap.floorKey(position - 1 > 0 ? position - 1 : 0);

        // The entry starting at or before position - 1 (clamped to 0) is used only if its end lies
        // past position, and then only from position on; otherwise the next entry starting at or
        // after position is returned as stored. With {0:[0 - 99], 200:[200 - 299]}, position 50
        // gives [50 - 99], 150 gives [200 - 299] and 350 gives null.
        if (floorKey != null && lengthMap.get(floorKey).end > position) {
            return new Range(position, lengthMap.get(floorKey).end);
        } else if (ceilKey != null) {
            return lengthMap.get(ceilKey);
        } else {
            return null;
        }
    }

    private static TreeMap<Long, Range> getRangeMap(Properties p) {
        TreeMap<Long, Range> lengthMap = new TreeMap<Long, Range>();

        Set keyValue = p.keySet();
        for (Object key: keyValue) {
            try {
                // Keys are start offsets and values are Range strings; an entry that fails to
                // parse is logged and skipped, so lookups ignore it instead of failing.
                lengthMap.put(Long.parseLong(key.toString()), Range.fromString(p.get(key).toString()));
            } catch (Exception e) {
                String err = e.toString();
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/util/OnlineTempFileUtils");
                LogzTagUtils.e(err);
            }
        }
        return lengthMap;
    }

    public static int getTempFilesCount() {
        // A null handler only loads the file, so counting never rewrites it.
        Properties p = handleTempFilesManagerProp(null);
        return p.size();
    }

    private static void handleLastedTime(final String url, final long time, final boolean del) {
        handleTempFilesManagerProp(new TempFilesManagerPropHandler() {

            @Override
            public boolean handleTempFilesManagerProp(Properties p) {
                boolean needSave = false;
                // Nothing is evicted when the url is already tracked or fewer than ten urls are,
                // while a del call always evicts. For example, ten tracked urls plus a new one
                // evicts the oldest other entry and then stamps the new one, leaving ten.
                if ((!del && p.containsKey(url)) || (!del && p.size() < MAX_TEMP_FILES_NUM)) {
                    // 更新最后更新时间及相关处理
                } else {
                    // 删除最老的一个缓存文件
                    boolean deleteOldestTempFile = deleteOldestTempFile(url, p);
                    if (deleteOldestTempFile) {
                        needSave = true;
                    }
                }

                // Only a positive time is stored, so deleteOldestTempFile(url), which passes 0,
                // never adds or refreshes the url.
                if (time > 0) {
                    p.setProperty(url, String.valueOf(time));
                    needSave = true;
                }
                // The manager file is rewritten only if an eviction happened or a time was set.
                return needSave;
            }
        });
    }    

    /**
     * Loads the manager file, creating it empty if absent, lets the handler edit the properties
     * and writes them back only when it returns true; the properties are returned either way,
     * partly loaded if an error was logged.
     */
    private static Properties handleTempFilesManagerProp(TempFilesManagerPropHandler handler) {
        File file = new File(getOnlineTempDir() + TEMP_FILES_MANAGER);
        Properties p = new Properties();
        FileInputStream is = null; // InputStream
        FileOutputStream os = null; // outputStream
        try {
            if (!file.exists())
                file.createNewFile();
            is = new FileInputStream(file);
            p.load(is);
            if (handler != null) {
                boolean needSave = handler.handleTempFilesManagerProp(p);
                if (needSave) {
                    os = new FileOutputStream(file);
                    p.store(os, "");
                }
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/util/OnlineTempFileUtils");
            LogzTagUtils.e(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        return p;
    }

    public static void initFakeRange(String url) {
        // Seeds the same single range as initRange, with an end of Long.MAX_VALUE - 1.
        initRange(url, Long.MAX_VALUE);
    }

    public static void initRange(String url, long duration) {
        Properties initVal = new Properties();
        // Replaces the whole .prop file with one entry under key 0; a duration of 1000 stores "0"
        // mapped to "[Range: 0 - 999]".
        Range initRange = new Range(0, duration - 1);
        initVal.put("0", initRange.toString());

        saveProp(url, initVal);
    }

    /**
     * Overwrites the url's .prop file with exactly the given properties, using the derived file
     * name as the header comment; write errors are logged, not thrown.
     */
    private static void saveProp(String url, Properties p) {
        if (PlayerFileNameUtil.getFileNameByUrl(url).equals("downloadfile.bin")) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/util/OnlineTempFileUtils");
            LogzTagUtils.e(new Exception());
        }

        File file = new File(getOnlineTempDir() + PlayerFileNameUtil.getFileNameByUrl(url) + ".prop");
        FileOutputStream fos = null; // outputStream
        try {
            fos = new FileOutputStream(file);
            p.store(fos, PlayerFileNameUtil.getFileNameByUrl(url)); // save properties
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/util/OnlineTempFileUtils");
            LogzTagUtils.e(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static boolean setRange(String url, Range cacheRange) {
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/util/OnlineTempFileUtils");
        LogzTagUtils.e("setRange: url = %s, range = %s", url, cacheRange);
        // An empty or reversed range is rejected with false before the file is read.
        if (cacheRange.start >= cacheRange.end)
            return false;
        Properties p = getProp(url);

        TreeMap<Long, Range> lengthMap = getRangeMap(p);
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/util/OnlineTempFileUtils");
        LogzTagUtils.e("setRange: get prop.map = %s", lengthMap);
        boolean needDelete = true;

        Long ceilKey = lengthMap.ceilingKey(cacheRange.start);
        Long floorKey = lengthMap.floorKey(cacheRange.start - 1 > 0 ? cacheRange.start - 1 : 0);
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/util/OnlineTempFileUtils");
        LogzTagUtils.e("setRange: ceilkey = %s, floorkey = %s", ceilKey, floorKey);

        // When the range starting at or before start - 1 reaches past start, the new range is cut
        // out of it. Any tail past cacheRange.end is saved first under key cacheRange.end, because
        // the floor entry's end changes next; then the head is cut to end at start, or dropped if
        // it begins at start. With {0:[0 - 999]}, setting [100 - 200] gives {0:[0 - 100], 200:[200
        // - 999]}, and setting [0 - 500] gives {500:[500 - 999]}.
        if (floorKey != null && lengthMap.get(floorKey).end > cacheRange.start) {
            needDelete = false;
            if (lengthMap.get(floorKey).end > cacheRange.end) {
                lengthMap.put(cacheRange.end, new Range(cacheRange.end, lengthMap.get(floorKey).end));
            }
            if (lengthMap.get(floorKey).start < cacheRange.start) {
                lengthMap.get(floorKey).end = cacheRange.start;
            } else {
                lengthMap.remove(floorKey);
            }
        }
        // Only when no earlier range overlapped is the first range at or after start removed,
        // keeping any part past cacheRange.end. With {0:[0 - 100], 200:[200 - 999]}, setting [100
        // - 300] gives {0:[0 - 100], 300:[300 - 999]}.
        if (needDelete && ceilKey != null) {
            if (lengthMap.get(ceilKey).end > cacheRange.end) {
                lengthMap.put(cacheRange.end, new Range(cacheRange.end, lengthMap.get(ceilKey).end));
            }
            lengthMap.remove(ceilKey);
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/util/OnlineTempFileUtils");
        LogzTagUtils.e("setRange: set prop.map = %s", lengthMap);
        // Rebuilds the properties from the adjusted map and overwrites the file; true is returned
        // only once no ranges remain.
        p.clear();
        for (Long key: lengthMap.keySet()) {
            p.put(key.toString(), lengthMap.get(key).toString());
        }
        saveProp(url, p);
        return p.isEmpty();
    }

    /**
     * Among manager entries other than currentUrl, removes the files and entry with the smallest
     * timestamp, plus every entry whose value is not a number. Does nothing with fewer than two
     * entries, and returns whether anything was removed.
     */
    private static boolean deleteOldestTempFile(String currentUrl, Properties tempFiles) {
        boolean hasDelTempFile = false;
        int tempFilesCount = tempFiles.size();
        if (tempFilesCount > 1) {
            String delFileName = null;
            ArrayList<Object> invalidKeys = new ArrayList<Object>();
            long lastModifiedTime = Long.MAX_VALUE;
            Set<Object> keySet = tempFiles.keySet();
            for (Object key : keySet) {
                if (key.equals(currentUrl)) {
                    continue;
                }
                long valueInLong = 0;
                try {
                    valueInLong = Long.parseLong(String
                        .valueOf(tempFiles.get(key)));
                } catch (Exception e) {
                    invalidKeys.add(key);
                    // Unparsable values become Long.MAX_VALUE, so they never win the oldest
                    // comparison, which starts at Long.MAX_VALUE and needs a strictly smaller
                    // value; the loop below removes them instead. For {a:100, b:50, c:x} with
                    // currentUrl a, b is deleted as oldest and c as invalid.
                    valueInLong = Long.MAX_VALUE;
                }
                if (lastModifiedTime > valueInLong) {
                    lastModifiedTime = valueInLong;
                    delFileName = key.toString();
                }
            }
            if (delFileName != null) {
                deleteTempFiles(delFileName);
                tempFiles.remove(delFileName);
                hasDelTempFile = true;
            }
            // 删除异常的文件
            for (Object key : invalidKeys) {
                deleteTempFiles(key.toString());
                tempFiles.remove(key);
                hasDelTempFile = true;
            }
        }
        return hasDelTempFile;
    }

    /**
     * A byte range of a cached online file, stored as "[Range: start - end]".
     */
    public static final class Range implements Comparable<Range> {
        /**
         * Public and mutable, because setRange shortens a stored range in place by assigning end.
         */
        public long start, end;

        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public static Range fromString(String rangeString) {
            Range r = new Range(0, 0);
            r.fromStringInternal(rangeString);
            return r;
        }

        public void fromStringInternal(String rangeString) {
            int middleCharIndex = rangeString.indexOf('-');
            // Parses the form written by toString: start lies between the prefix and the space
            // before the first '-', and end between the space after it and the closing bracket, so
            // "[Range: 5 - 9]" gives 5 and 9.
            start = Long.parseLong(rangeString.substring("[Range: ".length(), middleCharIndex - 1));
            end = Long.parseLong(rangeString.substring(middleCharIndex + 2, rangeString.length() - 1));
        }

        @Override
        public String toString() {
            return String.format("[Range: %s - %s]", start, end);
        }

        @Override
        public int compareTo(Range another) {
            // Orders ranges by start offset.
            return (int) (this.start - another.start);
        }
    }

    private interface TempFilesManagerPropHandler {
        /**
         * Returns true when the edited properties must be written back to the manager file.
         */
        boolean handleTempFilesManagerProp(Properties p);
    }
}
