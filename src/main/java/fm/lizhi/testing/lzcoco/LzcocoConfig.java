/*
 * Holds coverage-collection settings: run flags, data location, the receiving server, app build
 * metadata, the Android context, and the crash and trigger-condition handlers. Values come either
 * from the nested Builder, which writes straight into the private fields of one config object, or
 * from the public setters after construction. The Builder creates a single instance up front, so
 * build() returns that same object each time, and builder calls made afterward still change it.
 */
package fm.lizhi.testing.lzcoco;

import android.content.Context;

import fm.lizhi.testing.lzcoco.core.CrashHandler;
import fm.lizhi.testing.lzcoco.core.TriggerConditionCallback;

public class LzcocoConfig {
    /**
     * Both flags default to false until set through the Builder or a setter.
     */
    private boolean monitoring;
    private boolean allowUpload;
    private String dataDirectory;
    private String packageName;
    private String coverageServerHost;
    private String appName;
    private String branchName;
    private String appVersion;
    private String commitHash;
    /**
     * Defaults to 0 when never set.
     */
    private int buildVersion;
    private Context appContext;
    /**
     * The crash and trigger-condition handlers start as fresh default instances, so their getters
     * return non-null unless a setter or Builder call replaces them with null.
     */
    private CrashHandler crashHandler = new CrashHandler();
    private TriggerConditionCallback conditionCallback = new TriggerConditionCallback();

    /**
     * A static factory that shares the nested class's name; each call returns a fresh Builder with
     * its own config object.
     */
    public static Builder Builder() {
        return new Builder();
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBranchName() {
        return branchName;
    }

    public int getBuildVersion() {
        return buildVersion;
    }

    public String getCommitHash() {
        return commitHash;
    }

    public TriggerConditionCallback getConditionCallback() {
        return conditionCallback;
    }

    public String getCoverageServerHost() {
        return coverageServerHost;
    }

    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

    public String getDataDirectory() {
        return dataDirectory;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAllowUpload() {
        return allowUpload;
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    public void setAllowUpload(boolean allowUpload) {
        this.allowUpload = allowUpload;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setBuildVersion(int buildVersion) {
        this.buildVersion = buildVersion;
    }

    public void setCommitHash(String commitHash) {
        this.commitHash = commitHash;
    }

    public void setConditionCallback(TriggerConditionCallback conditionCallback) {
        this.conditionCallback = conditionCallback;
    }

    public void setCoverageServerHost(String coverageServerHost) {
        this.coverageServerHost = coverageServerHost;
    }

    public void setCrashHandler(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    public void setDataDirectory(String dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public static class Builder {
        /**
         * Created once per Builder; every chained call mutates this object directly.
         */
        private LzcocoConfig config = new LzcocoConfig();

        public Builder allowUpload(boolean uploadEnable) {
            this.config.allowUpload = uploadEnable;
            return this;
        }

        public Builder appContext(Context context) {
            this.config.appContext = context;
            return this;
        }

        public Builder appName(String appName) {
            this.config.appName = appName;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.config.appVersion = appVersion;
            return this;
        }

        public Builder branchName(String branchName) {
            this.config.branchName = branchName;
            return this;
        }

        /**
         * Returns the live instance rather than a copy, so two build() calls on one Builder yield
         * the same object.
         */
        public LzcocoConfig build() {
            return this.config;
        }

        public Builder buildVersion(int buildVersion) {
            this.config.buildVersion = buildVersion;
            return this;
        }

        public Builder commitHash(String commitHash) {
            this.config.commitHash = commitHash;
            return this;
        }

        public Builder conditionCallback(TriggerConditionCallback callback) {
            this.config.conditionCallback = callback;
            return this;
        }

        public Builder coverageServerHost(String host) {
            if (!host.startsWith("http")) {
                host = "http://" + host;
            }
            this.config.coverageServerHost = host;
            return this;
        }

        public Builder crashHandler(CrashHandler handler) {
            this.config.crashHandler = handler;
            return this;
        }

        public Builder dataDirectory(String dataDirectory) {
            this.config.dataDirectory = dataDirectory;
            return this;
        }

        public Builder monitoring(boolean monitoring) {
            this.config.monitoring = monitoring;
            return this;
        }

        public Builder packageName(String packageName) {
            this.config.packageName = packageName;
            return this;
        }
    }
}
