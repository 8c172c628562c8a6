package io.agora.fpa.proxy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.agora.fpa.proxy.annotations.AccessedByNative;

/**
 * The FpaProxyServiceConfig describes the startup configuration of the service.
 */
public final class FpaProxyServiceConfig {
    /**
     * The App ID.
     */
    @AccessedByNative
    public final String appId;
    /**
     * The Token.
     */
    @AccessedByNative
    public final String token;

    /**
     * The level of output logs for the service.
     * See {@link LogLevel}.
     */
    @AccessedByNative
    public final int logLevel;
    /**
     * The log file path.
     */
    @AccessedByNative
    public final String logFilePath;
    /**
     * The log file size (KB).
     */
    @AccessedByNative
    public final int fileSizeInKb;

    /**
     * Constructor
     *
     * @param appId Agora App ID.
     * @param token Agora token.
     * @param logLevel Set the output level of the logs for the FPA proxy service
     *                 See {@link LogLevel}.
     * @param fileSizeInKb The log file size (KB).
     * @param logFilePath The log file path.
     */
    private FpaProxyServiceConfig(String appId, String token,
                                  int logLevel,
                                  int fileSizeInKb,
                                  String logFilePath) {
        // These fields are annotated as accessed by native code; keep their names and types
        // aligned with that.
        this.appId = appId;
        this.token = token;
        this.logLevel = logLevel;
        this.logFilePath = logFilePath;
        this.fileSizeInKb = fileSizeInKb;
    }

    public final static class Builder {
        private String mAppId;
        private String mToken;
        /**
         * Defaults when not set: log level 0 and a 1024 KB log file.
         */
        private int mLogLevel = 0;
        private int mLogFileSizeInKb = 1024;
        private String mLogFilePath;

        public Builder(@NonNull String logFilePath) {
            // TextUtils.isEmpty also catches null, which @NonNull does not stop at runtime, so
            // every built config has a log path.
            if (TextUtils.isEmpty(logFilePath)) {
                throw new RuntimeException("must set log file path like: Context.getCacheDir().getAbsoluteFile()");
            }
            mLogFilePath = logFilePath;
        }

        /**
         * Create FpaProxyServiceConfig instance.
         *
         * @return FpaProxyServiceConfig instance.
         */
        public FpaProxyServiceConfig build() {
            // appId and token may still be null here; their emptiness is only checked in start().
            return new FpaProxyServiceConfig(mAppId, mToken,
                    mLogLevel, mLogFileSizeInKb, mLogFilePath);
        }

        /**
         * Set App Id to FpaProxyServiceConfig.
         *
         * @param appId App Id.
         * @return Builder instance.
         */
        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        /**
         * Set FPA log file size.
         *
         * @param fileSizeInKB File size, unit: KB.
         *
         * @return Builder instance.
         */
        public Builder setLogFileSizeKb(int fileSizeInKB) {
            // Zero or negative sizes fall back to 1024 instead of failing. For example, 0 gives
            // 1024 and 2048 stays 2048.
            if (fileSizeInKB <= 0) {
                mLogFileSizeInKb = 1024;
            } else {
                mLogFileSizeInKb = fileSizeInKB;
            }
            return this;
        }

        /**
         * Set FPA log level.
         *
         * @param level See {@link LogLevel}.
         *
         * @return Builder instance.
         */
        public Builder setLogLevel(LogLevel level) {
            // A null level throws NullPointerException.
            mLogLevel = level.getLevel();
            return this;
        }

        /**
         * Set Agora token to FpaProxyServiceConfig.
         *
         * @param token Agora token.
         * @return Builder instance.
         */
        public Builder setToken(String token) {
            mToken = token;
            return this;
        }
    }
}
