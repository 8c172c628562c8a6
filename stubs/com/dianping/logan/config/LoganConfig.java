// Stand-in for the Logan fork (com.dianping.logan), which no registry serves: the settings of the
// log files that Logan writes. Written from the app's callers.
package com.dianping.logan.config;

public class LoganConfig {
    public String path;
    public String cachePath;
    public String sdkZipPath;
    public long day;
    public long maxFile;
    public long minSDCard;
    public String encryptIV16;
    public String encryptKey16;
    public int depotFileNum;
    public int simpleSize;
    public boolean isMainProcess;
    public boolean isPriDirMode;

    public static class Builder {
        private final LoganConfig config = new LoganConfig();

        public Builder setPath(String path) { config.path = path; return this; }

        public Builder setCachePath(String cachePath) { config.cachePath = cachePath; return this; }

        public Builder setSdkZipPath(String sdkZipPath) { config.sdkZipPath = sdkZipPath; return this; }

        /** How many days the log files are kept. */
        public Builder setDay(long day) { config.day = day; return this; }

        public Builder setMaxFile(long maxFile) { config.maxFile = maxFile; return this; }

        public Builder setMinSDCard(long minSDCard) { config.minSDCard = minSDCard; return this; }

        public Builder setEncryptIV16(String iv) { config.encryptIV16 = iv; return this; }

        public Builder setEncryptKey16(String key) { config.encryptKey16 = key; return this; }

        /** How many log files one day may have. */
        public Builder setmDepotFileNum(int num) { config.depotFileNum = num; return this; }

        /** The size (bytes) at which a day's log file is closed and the next one started. */
        public Builder setmSimpleSize(int size) { config.simpleSize = size; return this; }

        public Builder setIsMainProcess(boolean isMainProcess) { config.isMainProcess = isMainProcess; return this; }

        public Builder setIsPriDirMode(boolean isPriDirMode) { config.isPriDirMode = isPriDirMode; return this; }

        public LoganConfig build() { return config; }
    }
}
