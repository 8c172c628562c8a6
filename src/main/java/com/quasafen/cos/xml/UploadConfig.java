/*
 * Holds the settings for one upload client. Callers set values through the nested Builder's
 * chained setters, call builder() to copy them into an UploadConfig, and then read them through
 * getters. After construction, offset is the only field with a public setter. The header maps are
 * passed by reference, so a config and the builder that made it share them. Parcelable support
 * lets a config travel in an Android Parcel, with the protected constructor reading a fixed
 * sequence of string, number and flag fields.
 */
package com.quasafen.cos.xml;

import android.os.Parcel;
import android.os.Parcelable;

import com.quasafen.cos.xml.listener.UploadProgressListener;
import com.quasafen.cos.xml.listener.UploadResultListener;
import com.quasafen.cos.xml.model.object.UploadCertInfo;
import com.quasafen.cos.xml.transfer.UploadStateListener;
import com.quasafen.upload.core.http.QCloudHttpRetryHandler;
import com.quasafen.upload.core.task.RetryStrategy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UploadConfig implements Parcelable {

    public static final int RETRY_COUNT = 3;
    /**
     * -1 means no app id was set; the Builder uses the same default.
     */
    private int appid = -1;
    private String userAgent; //UA

    /**
     * Maps each header name to its values in insertion order, as filled by Builder.addHeader.
     */
    private Map<String, List<String>> commonHeaders;

    private long offset;
    private String uploadURL;
    private String suffix;
    private boolean isDebuggable;
    private UploadCertInfo upLoadCertInfo;
    private RetryStrategy retryStrategy;

    private UploadResultListener uploadResultListener;
    private UploadProgressListener uploadProgressListener;
    private UploadStateListener uploadStateListener;
    private long connectTimeout;
    private long socketTimeout;

    private Map<String, String> requestHeaders;
    private boolean isQuic;
    private boolean dnsCache;

    private QCloudHttpRetryHandler qCloudHttpRetryHandler;

    private Executor executor;
    /**
     * These paths are public, static and non-final, so any code can reassign them for the whole
     * process.
     */
    public static String UPLOAD_PATH = "/upload/data";
    public static String UPLOAD_SUCCESS = "/upload/success";
    public static String UPLOAD_CACEL = "/upload/cancel";
    private String upload_catagory;
    private boolean enableLog;

    /**
     * Copies each builder field by plain assignment. The header maps and listeners are the
     * builder's own objects, so calling addHeader on the same Builder after builder() changes this
     * config too.
     */
    public UploadConfig(Builder builder) {
        this.userAgent = builder.userAgent;
        this.isDebuggable = builder.isDebuggable;
        this.enableLog = builder.enableLog;
        this.appid = builder.appid;
        this.offset = builder.offset;
        this.uploadURL = builder.uploadURL;
        this.upload_catagory = builder.upload_catagory;
        this.retryCount = builder.retryCount;
        this.connectTimeout = builder.connectTimeout;
        this.socketTimeout = builder.socketTimeout;
        this.requestHeaders = builder.requestHeaders;
        this.suffix = builder.suffix;
        this.commonHeaders = builder.commonHeaders;
        this.retryStrategy = builder.retryStrategy;
        this.qCloudHttpRetryHandler = builder.qCloudHttpRetryHandler;
        this.socketTimeout = builder.socketTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.executor = builder.executor;
        this.isQuic = builder.isQuic;
        this.dnsCache = builder.dnsCache;
        this.upLoadCertInfo = builder.upLoadCertInfo;
        this.uploadResultListener = builder.uploadResultListener;
        this.uploadProgressListener = builder.uploadProgressListener;
        this.uploadStateListener = builder.uploadStateListener;

    }

    public int getAppid() {
        return appid;
    }

    public Map<String, List<String>> getCommonHeaders() {
        return commonHeaders;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public Executor getExecutor() {
        return executor;
    }

    public long getOffset() {
        return offset;
    }

    public QCloudHttpRetryHandler getQCloudHttpRetryHandler() {
        return qCloudHttpRetryHandler;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public RetryStrategy getRetryStrategy() {
        return retryStrategy;
    }

    public long getSocketTimeout() {
        return socketTimeout;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getUploadCatagory() {
        return upload_catagory;
    }

    public UploadCertInfo getUploadCertInfo() {
        return upLoadCertInfo;
    }

    public UploadProgressListener getUploadProgressListener() {
        return uploadProgressListener;
    }

    public UploadResultListener getUploadResultListener() {
        return uploadResultListener;
    }

    public UploadStateListener getUploadStateListener() {
        return uploadStateListener;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isDebuggable() {
        return isDebuggable;
    }

    public boolean isDnsCache() {
        return dnsCache;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isEnableQuic() {
        return isQuic;
    }

    /**
     * The only public mutator, so offset can be changed on a built config without building a new
     * one.
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * This initializer runs before either constructor body, which then overwrites it. The Builder
     * path stores builder.retryCount, which is 0 unless setRetryCount was called; the Parcel path
     * stores the int it reads.
     */
    private int retryCount = RETRY_COUNT;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isDebuggable ? 1 : 0);
    }

    /**
     * Rebuilds a config by reading fields from the Parcel in this exact sequence; each boolean is
     * read as a byte, and any nonzero value means true. Listeners, header maps, cert info,
     * executor, retry handler and retry strategy are not read, so they stay null.
     */
    protected UploadConfig(Parcel in) {
        this.userAgent = in.readString();
        this.offset = in.readLong();
        this.appid = in.readInt();
        this.uploadURL = in.readString();
        this.suffix = in.readString();
        this.isDebuggable = in.readByte() != 0;
        this.isQuic = in.readByte() != 0;
        this.dnsCache = in.readByte() != 0;
        this.upload_catagory = in.readString();
        this.socketTimeout = in.readLong();
        this.connectTimeout = in.readLong();
        this.retryCount = in.readInt();
        this.enableLog = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract requires this static CREATOR. It builds instances through the
     * Parcel constructor and creates typed arrays of the requested size.
     */
    public static final Creator<UploadConfig> CREATOR = new Creator<UploadConfig>() {
        @Override
        public UploadConfig createFromParcel(Parcel source) {
            return new UploadConfig(source);
        }

        @Override
        public UploadConfig[] newArray(int size) {
            return new UploadConfig[size];
        }
    };

    /**
     * Collects settings through setters that each return this, then turns them into an
     * UploadConfig in builder(). One Builder can produce several configs, and all of them share
     * its header maps.
     */
    public static final class Builder {
        private int appid = -1;
        private long offset;
        private String uploadURL;
        private String suffix;
        private UploadCertInfo upLoadCertInfo;
        private UploadResultListener uploadResultListener;
        private UploadProgressListener uploadProgressListener;
        private UploadStateListener uploadStateListener;
        /**
         * Stays 0 unless setRetryCount is called, and is copied as is over UploadConfig's default
         * of RETRY_COUNT.
         */
        private int retryCount;
        /**
         * 60 * 1000 = 60000, the default for both timeouts until a setter replaces it.
         */
        private long connectTimeout = 60 * 1000;
        private long socketTimeout = 60 * 1000;
        private Map<String, String> requestHeaders;
        /**
         * Created here so addHeader can look up any key without a null map; this same map object
         * goes into every config built from this Builder.
         */
        private Map<String, List<String>> commonHeaders = new HashMap<>();
        private List<String> noSignHeaders = new LinkedList<>();
        /**
         * Starts empty, and the only code that writes it is enableQuic, which also sets it to an
         * empty string.
         */
        private String userAgent = ""; //UA
        private boolean isQuic = false;
        private boolean dnsCache = true;
        private String upload_catagory;
        private boolean isDebuggable = false;

        private Executor executor;
        private QCloudHttpRetryHandler qCloudHttpRetryHandler;
        /**
         * Used unless setRetryStrategy replaces it; passing null stores null.
         */
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT;

        private boolean enableLog = true;

        public Builder() {

        }

        /**
         * Appends headerValue to the list for headerKey and creates a LinkedList the first time a
         * key is used, so repeated keys accumulate: addHeader("A","1") then addHeader("A","2")
         * leaves A mapped to [1, 2]. The put is needed only for a new key, because an existing
         * list is changed in place.
         */
        public Builder addHeader(String headerKey, String headerValue) {
            List<String> dataList = commonHeaders.get(headerKey);
            if(dataList == null) {
                dataList = new LinkedList<>();
            }
            dataList.add(headerValue);
            commonHeaders.put(headerKey, dataList);
            return this;
        }

        public Builder addNoSignHeaders(String headerKey) {
            noSignHeaders.add(headerKey);
            return this;
        }

        /**
         * Creates a new UploadConfig from the current builder state on each call. Later setter
         * calls don't affect configs already built, except through the shared header maps.
         */
        public UploadConfig builder() {
            return new UploadConfig(this);
        }

        public Builder dnsCache(boolean dnsCache) {
            this.dnsCache = dnsCache;
            return this;
        }

        /**
         * Besides setting the flag, resets userAgent to an empty string.
         */
        public Builder enableQuic(boolean isQuic) {
            this.isQuic = isQuic;
            userAgent = "";
            return this;
        }

        public Builder setAppId(int appid) {
            this.appid = appid;
            return this;
        }
        public Builder setConnectTimeout(long timeout) {
            this.connectTimeout = timeout;
            return this;
        }


        public Builder setDebuggable(boolean debuggable) {
            this.isDebuggable = debuggable;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setOffset(long offset) {
            this.offset = offset;
            return this;
        }

        /**
         * Stores the caller's map itself, so any later changes the caller makes to it show up in
         * the built config.
         */
        public Builder setRequestHeaders(Map<String, String> headers) {
            this.requestHeaders = headers;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }
        public Builder setRetryHandler(QCloudHttpRetryHandler handler) {
            this.qCloudHttpRetryHandler = handler;
            return this;
        }
        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }
        public Builder setSocketTimeout(long timeout) {
            this.socketTimeout = timeout;
            return this;
        }

        public Builder setSuffix(String suffix) {
            this.suffix = suffix;
            return this;
        }

        public Builder setUploadCatagory(String upload_catagory) {
            this.upload_catagory = upload_catagory;
            return this;
        }

        /**
         * Accepts null, which clears any cert info set earlier.
         */
        @NotNull
        public Builder setUploadCertInfo(@Nullable UploadCertInfo upLoadCertInfo) {
            this.upLoadCertInfo = upLoadCertInfo;
            return this;
        }

        public Builder setUploadProgressListener(UploadProgressListener uploadProgressListener) {
            this.uploadProgressListener = uploadProgressListener;
            return this;
        }

        public Builder setUploadResultListener(UploadResultListener uploadResultListener) {
            this.uploadResultListener = uploadResultListener;
            return this;
        }

        public Builder setUploadStateListener(UploadStateListener uploadStateListener) {
            this.uploadStateListener = uploadStateListener;
            return this;
        }

        public Builder setUploadURL(String uploadURL) {
            this.uploadURL = uploadURL;
            return this;
        }

    }
}
