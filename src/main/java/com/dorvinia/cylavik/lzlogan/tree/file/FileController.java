/*
 * Keeps one Logan cache file per day under currLogDirPath, named after currentDay, and writes log
 * blocks into it through the protocol handler. When the day rolls over, or the main process sees
 * the file reach maxFileSize, the file is flushed and "sliced": copied through
 * ExternalScopedCompact into a dated folder, with a rename into the app's own log directory as
 * fallback, then recorded through FileRecord. clean() flushes, deletes expired day folders and
 * zips whose retry count is four, then slices cache files left over from earlier days. writeLog
 * and the rollover share currentDay, canWrite and lastCheckTime. FileRecord abstracts the slice
 * index; ExternalScopedRecorder rebuilds it from a media query on every call.
 */
package com.dorvinia.cylavik.lzlogan.tree.file;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.dianping.logan.Logan;
import com.dianping.logan.protocol.LoganProtocol;
import com.dianping.logan.protocol.LoganProtocolHandler;
import com.dianping.logan.util.LoganUtil;
import com.zentezo.component.basetool.common.TextUtils;
import com.zentezo.component.externalscoped.BaseResponse;
import com.zentezo.component.externalscoped.ExternalScopedCompact;
import com.zentezo.component.externalscoped.FileInfo;
import com.zentezo.component.externalscoped.FileRequest;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.lzlogan.utils.FileDisposeUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

import kotlin.Unit;

public class FileController {

    private static final String TAG = "LoganThread";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final int MINUTE = 60 * 1000; // 1分钟
    /**
     * Matches cache file names made only of digits, which moveRestLogFileDir treats as the day's
     * time value.
     */
    private final Pattern cacheDayPattern = Pattern.compile("^\\d+$");
    private final LoganProtocolHandler loganProtocolHandler;
    private final long maxFileSize;
    private final long maxSaveTime;
    private final long minSdCard;
    private final FileRecord fileRecorder;
    private final String currLogDirPath;
    /**
     * Destination root for slices; each slice goes into a subfolder named by the day's date
     * string.
     */
    private final String path;
    private final String sdkZipPath;
    private final int maxSaveNumPerDay;
    private final Context context;
    private final boolean isMainProcess;
    /**
     * Time value naming the active cache file; it changes only on a day rollover inside writeLog.
     */
    private long currentDay;
    /**
     * Result of the last free-space check; it starts false, and writeLog drops blocks while it is
     * false.
     */
    private boolean canWrite;
    private long lastCheckTime;

    public FileController(Context context,
                          boolean isMainProcess,
                          int maxSaveNumPerDay,
                          long maxSaveTime,
                          long maxFileSize,
                          String currLogDirPath,
                          String cacheDirPath,
                          long minSdCard,
                          String sdkZipPath,
                          FileRecord fileRecord,
                          LoganProtocol loganHandler) {
        this.context = context;
        this.maxSaveNumPerDay = maxSaveNumPerDay;
        this.maxSaveTime = maxSaveTime;
        this.fileRecorder = fileRecord;
        this.loganProtocolHandler = loganHandler;
        this.maxFileSize = maxFileSize;
        this.currLogDirPath = currLogDirPath;
        this.path = cacheDirPath;
        this.minSdCard = minSdCard;
        this.sdkZipPath = sdkZipPath;
        this.isMainProcess = isMainProcess;
        // Opens the cache file for today at once, so writeLog can write before any rollover.
        currentDay = LoganUtil.getCurrentTime();
        loganProtocolHandler.logan_open(String.valueOf(currentDay));
    }

    /**
     * 检查日志
     * 删除日志 ＜ current - max
     */
    private void clearExpireLog() {
        // Each day name is a folder bucket name, turned back into a time value for the expiry
        // test.
        String[] logDirNames = fileRecorder.getRecordDays();
        if (logDirNames == null || logDirNames.length == 0) {
            return;
        }
        for (String logDirName : logDirNames) {
            if (logDirName == null) continue;
            long logDirTime = LoganUtil.getDateLong(logDirName);
            // A day expires when it is older than maxSaveTime before currentDay, both in the same
            // unit; for example, with maxSaveTime of seven days a folder eight days back is
            // removed, while one six days back stays.
            if (logDirTime < currentDay - maxSaveTime) {
                TreeSet<FileRecord.Record> records = fileRecorder.readRecordOnDay(logDirTime);
                if (records != null) {
                    for (FileRecord.Record record : records) {
                        // Each record of an expired day is deleted and reported to Logan before
                        // the day's record is dropped.
                        ExternalScopedCompact.delete(context,
                                record.getUri(),
                                response -> Unit.INSTANCE);
                        Logan.onSyncFileDeleteCall(record.getFileName(), record.getUri().toString());
                    }
                    fileRecorder.removeDayRecord(logDirTime);
                }
            }
        }
    }

    /**
     * 删除文件并通知 Logan
     */
    private void deleteDaySimpleLog(File cacheFile) {
        String desLogFileName = cacheFile.getName();
        String desLogFilePath = cacheFile.getAbsolutePath();

        // The name and path are read before deleting, so Logan is told which file went away.
        cacheFile.delete();
        Logan.onSyncFileDeleteCall(desLogFileName, desLogFilePath);
    }

    /**
     * 清除无用目录和重传次数过多的文件
     * 1. 清除过期文件
     */
    private void doCleanUseLessDir() {
        // 清除过期文件
        clearExpireLog();

        // 清除 sdkZipPath 目录下重传次数过多的文件
        File sdkZipDir = new File(sdkZipPath);
        if (!sdkZipDir.exists() || !sdkZipDir.isDirectory()) {
            return;
        }
        File[] sdkZipFiles = sdkZipDir.listFiles();
        if (sdkZipFiles != null && sdkZipFiles.length > 0) {
            for (File file : sdkZipFiles) {
                // Only zips whose Logan retry count equals 4 are deleted here.
                if (Logan.onQueryFileRetryTime(
                        file.getName(), file.getAbsolutePath()) == 4) {
                    // 重传次数达到四次删除
                    deleteDaySimpleLog(file);
                    file.delete();
                }
            }
        }
    }

    private boolean isDay() {
        final long currTime = System.currentTimeMillis();
        // True only while now lies strictly between currentDay and currentDay plus DAY_MILLIS; for
        // example, with currentDay 1000, a call at 1000 + 86,400,000 returns false and starts a
        // new day in writeLog.
        if (currentDay < currTime && currentDay + DAY_MILLIS > currTime) {
            return true;
        }
        return false;
    }

    /**
     * 将 logan 当前日志文件切片转存
     */
    private void moveCuttedFileToDir(File cachePath) {
        // Flushing first makes sure buffered blocks reach the file before its length is checked
        // and it is copied.
        loganProtocolHandler.logan_flush();
        // An empty cache file holds nothing to keep, so it is deleted rather than sliced.
        if (cachePath.length() == 0) {
            cachePath.delete();
            return;
        }
        if (slice(cachePath, currentDay)) {
            // A successful slice adds one record, so at most one old record has to be removed to
            // stay within maxSaveNumPerDay.
            removeOldestOnFull();
        } else {
            Logz.tag("LoganTask").w("\u65e5\u5fd7\u5207\u7247\u5931\u8d25");
        }
    }

    /**
     * 移动剩下在cache目录的可用日志文件
     */
    private void moveRestLogFileDir() {
        File currLogDir = new File(currLogDirPath);
        if (!currLogDir.exists()) {
            // A newly created directory has no leftover files, so there is nothing to move.
            currLogDir.mkdirs();
            return;
        }

        File[] cacheDirFiles = currLogDir.listFiles();
        fileRecorder.getRecordDays();
        // 移动已存在的上一次剩余来不及转存的文件
        if (cacheDirFiles != null) {
            for (File oldCacheFile : cacheDirFiles) {
                // The file for currentDay is skipped because Logan is still writing to it.
                if (!oldCacheFile.isDirectory()
                        && !oldCacheFile.getName().equals(String.valueOf(currentDay))) {
                    if (oldCacheFile.length() == 0) {
                        oldCacheFile.delete();
                        continue;
                    }
                    if (cacheDayPattern.matcher(oldCacheFile.getName()).find()) {
                        // Leftover files are sliced under the day taken from their own name, not
                        // currentDay.
                        slice(oldCacheFile, Long.parseLong(oldCacheFile.getName()));
                    }
                }
            }
        }
    }

    /**
     * Order matters: flush so the live file is complete, remove expired data, then move older
     * leftovers.
     */
    public void clean() {
        loganProtocolHandler.logan_flush();
        doCleanUseLessDir();
        moveRestLogFileDir();
    }

    public void flush() {
        loganProtocolHandler.logan_flush();
    }

    public String[] getLogDays() {
        return fileRecorder.getRecordDays();
    }

    public TreeSet<FileRecord.Record> getLogRecordOnDay(long day) {
        return fileRecorder.readRecordOnDay(day);
    }

    public boolean reOpenLogan() {
        // Looks up the cache file by a fresh current time rather than currentDay; returns false
        // and leaves Logan untouched when that file does not exist.
        File needCutCacheFile = new File(currLogDirPath + File.separator + LoganUtil.getCurrentTime());
        if (needCutCacheFile.exists()) {
            moveCuttedFileToDir(needCutCacheFile);
            loganProtocolHandler.logan_open(String.valueOf(LoganUtil.getCurrentTime()));
            return true;
        }
        return false;
    }

    public void removeOldestOnFull() {
        removeOldestOnFull(currentDay);
    }

    public boolean slice(File needCutCacheFile) {
        return slice(needCutCacheFile, currentDay);
    }

    /**
     * Each call checks in turn for day rollover, file size and free space before writing.
     */
    public void writeLog(String blocks) {
        if (!isDay()) {
            loganProtocolHandler.logan_flush();

            // The old day's file is sliced while currentDay still holds the old value, so its
            // slice is filed under that day.
            moveCuttedFileToDir(new File(currLogDirPath + File.separator + currentDay));
            currentDay = LoganUtil.getCurrentTime();
            Logz.tag("LoganTask").i("logz new day : " + currentDay);
            loganProtocolHandler.logan_open(String.valueOf(currentDay));
        }
        File needCutCacheFile = new File(currLogDirPath + File.separator + currentDay);
        // Only the main process slices on size; other processes keep appending to the same file.
        if (needCutCacheFile.length() >= maxFileSize && isMainProcess) {
            try {
                moveCuttedFileToDir(needCutCacheFile);
                loganProtocolHandler.logan_open(String.valueOf(currentDay));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // lastCheckTime is reset on every call, so the space check runs again only after more than
        // a minute passes between writes; the first call checks, because lastCheckTime starts at
        // 0.
        if (System.currentTimeMillis() - lastCheckTime > MINUTE) {
            //每分钟扫描一次。
            canWrite = FileDisposeUtils.isCanWriteSDCard(currLogDirPath, minSdCard);
        }
        lastCheckTime = System.currentTimeMillis();
        if (!canWrite) {
            return;
        }
        loganProtocolHandler.logan_write(blocks);
    }

    public void removeOldestOnFull(long day) {
        TreeSet<FileRecord.Record> records = fileRecorder.readRecordOnDay(day);
        // Removes a single record, the one with the lowest index, per call; for example, with
        // maxSaveNumPerDay 5 and six records, index 1 is deleted and five remain.
        if (records != null && records.size() > maxSaveNumPerDay) {
            FileRecord.Record firstRecord = records.pollFirst();
            ExternalScopedCompact.delete(context,
                    firstRecord.getUri(),
                    response -> Unit.INSTANCE
            );
            Logan.onSyncFileDeleteCall(firstRecord.getFileName(), firstRecord.getUri().toString());
            fileRecorder.removeRecordOnDay(firstRecord, day);
        }
    }

    public boolean slice(File needCutCacheFile, long time) {
        // The next index follows the highest one recorded for the day; a day with no records gives
        // index 1, and one whose last record has index 3 gives a file ending in _4.
        int idx = fileRecorder.getLatestIndexOnDay(time) + 1;
        String folderDateName = LoganUtil.getDateStr(time);
        String logFileName = folderDateName + "_" + idx;
        FileRequest request = new FileRequest(path +
                File.separator + folderDateName, logFileName);
        BaseResponse response = ExternalScopedCompact.copy(
                context,
                Uri.fromFile(needCutCacheFile),
                request
        );
        Uri newLogUri;
        if (response.isSuccess()) {
            newLogUri = (Uri) response.getData();
            // The cache file is deleted only after the copy succeeds, so a failed copy leaves it
            // for the fallback.
            needCutCacheFile.delete();
        } else {
            // Fallback target is the app's external files log directory, or a log directory under
            // internal files when external storage is not available.
            File logDir = context.getExternalFilesDir("log");
            if (logDir == null) {
                logDir = new File(context.getFilesDir(), "log");
                logDir.mkdirs();
            }
            File newLog = new File(logDir + File.separator + folderDateName, logFileName);
            if (needCutCacheFile.renameTo(newLog)) {
                newLogUri = Uri.fromFile(newLog);
            } else {
                newLogUri = null;
            }
        }
        // When both the copy and the rename fail, the slice is not recorded and the cache file is
        // left where it was.
        if (newLogUri == null) {
            return false;
        }
        FileRecord.Record record = fileRecorder.makeRecord(idx, logFileName, newLogUri);
        return fileRecorder.addRecordOnDay(record, time);
    }

    /**
     * Index of sliced files by day; readRecordOnDay returns records ordered by index, which slice
     * and removeOldestOnFull both depend on.
     */
    public interface FileRecord {
        @Nullable
        String[] getRecordDays();

        @Nullable
        TreeSet<Record> readRecordOnDay(long day);

        int getLatestIndexOnDay(long day);

        boolean addRecordOnDay(Record record, long day);

        void removeRecordOnDay(Record record, long day);

        void removeDayRecord(long day);

        Record makeRecord(int idx, String logFileName, Uri pair);

        abstract class Record {
            public abstract int getIndex();

            public abstract String getFileName();

            public abstract Uri getUri();
        }
    }

    public static class ScopedRecord extends FileRecord.Record {
        private final String name;
        private final Uri uri;
        private int index;

        public ScopedRecord(int idx, String fileName, Uri uri) {
            index = idx;
            name = fileName;
            this.uri = uri;
        }

        /**
         * Reads the index from the part after the first underscore; for example, "<date>_5" gives
         * 5, and a duplicate name like "<date>_5 (1)" gives 5 + 1 = 6. Any other shape leaves
         * index at 0 and logs a warning.
         */
        public ScopedRecord(String fileName, Uri uri) {
            name = fileName;
            this.uri = uri;
            try {
                index = Integer.parseInt(name.split("_")[1]);
            } catch (Exception e) {
                try {
                    String fixPart = name.split("_")[1];
                    String[] parts = fixPart.split(" ");
                    if (parts.length == 2) {
                        index = Integer.parseInt(parts[0]) + Integer.parseInt(parts[1].replace("(", "").replace(")", ""));
                    } else {
                        index = 0;
                    }
                } catch (Exception ignore) {
                }
                Logz.tag("LoganTask").w("illegal file name " + fileName);
            }
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public String getFileName() {
            return name;
        }

        @Override
        public Uri getUri() {
            return uri;
        }
    }

    public static class ExternalScopedRecorder implements FileController.FileRecord {
        private final Context context;
        private final String relativePath;

        /**
         * Day folders must look like four digits, two digits and two digits joined by hyphens.
         */
        private final Pattern dirPattern = Pattern.compile("^\\d{4}-{1}\\d{2}-{1}\\d{2}$");
        /**
         * File names must be a date, an underscore and an index, optionally followed by a space
         * and a number in parentheses.
         */
        private final Pattern filePattern = Pattern.compile("^(\\d)*-(\\d)*-(\\d)*_(\\d)*(\\s\\((\\d)*\\))?");

        public ExternalScopedRecorder(Context context, String relativePath) {
            this.context = context;
            this.relativePath = relativePath;
        }

        @Override
        public int getLatestIndexOnDay(long day) {
            // Runs a fresh query, so the result reflects files currently in the Download
            // collection.
            TreeSet<Record> todayRecords = readRecordOnDay(day);
            if (todayRecords == null || todayRecords.isEmpty()) {
                return 0;
            } else {
                return todayRecords.last().getIndex();
            }
        }

        @Override
        @Nullable
        public String[] getRecordDays() {
            BaseResponse response = ExternalScopedCompact.queryFolder(context, relativePath, "Download", true);
            if (!response.isSuccess()) {
                return null;
            }
            List<FileInfo> list = (List<FileInfo>) response.getData();
            if (list == null) {
                return null;
            }
            // A set keeps each day once, however many files it holds; zero-length files do not
            // count towards a day.
            HashSet<String> set = new HashSet<>();
            for (FileInfo info : list) {
                if (info.getBucketName() != null && info.getLength() > 0) {
                    set.add(info.getBucketName());
                }
            }
            return set.toArray(new String[0]);
        }

        @Override
        public FileController.FileRecord.Record makeRecord(int idx, String logFileName, Uri pair) {
            return new FileController.ScopedRecord(idx, logFileName, pair);
        }

        /**
         * Records come from live queries, so adding or removing in memory has nothing to update.
         */
        @Override
        public boolean addRecordOnDay(FileController.FileRecord.Record record, long day) {
            //do nothing
            return true;
        }

        @Override
        public void removeRecordOnDay(FileController.FileRecord.Record firstRecord, long day) {
            //do nothing
        }

        @Override
        public void removeDayRecord(long day) {
            //do nothing
        }

        @Override
        @Nullable
        public TreeSet<FileController.FileRecord.Record> readRecordOnDay(long day) {
            String dayStr = LoganUtil.getDateStr(day);
            BaseResponse response = ExternalScopedCompact.queryFolder(context, relativePath + "/" + dayStr, "Download");
            if (!response.isSuccess()) {
                return null;
            }
            List<FileInfo> list = (List<FileInfo>) response.getData();
            if (list == null) {
                return null;
            }
            // Records are ordered by index; two records with the same index compare equal, and
            // only the first one added is kept.
            TreeSet<FileController.FileRecord.Record> set = new TreeSet<>((o1, o2) -> {
                try {
                    return o1.getIndex() - o2.getIndex();
                } catch (Exception ignore) {
                    return 0;
                }
            });
            for (FileInfo info : list) {
                String folder = info.getBucketName();
                String fileName = info.getName();
                // Entries whose folder or file name is empty or does not match the date patterns
                // are skipped, so foreign files in the folder are never listed or deleted.
                if (TextUtils.isEmpty(folder) || TextUtils.isEmpty(fileName) || !dirPattern.matcher(folder).find() || !filePattern.matcher(fileName).find()) {
                    continue;
                }
                set.add(new FileController.ScopedRecord(fileName, info.getUri()));
            }
            return set;
        }
    }
}
