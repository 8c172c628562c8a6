/*
 * Holds the outcome of an upload certificate request. It carries an HTTP code and message and, on
 * success, an upload id, timestamp and secret, from which a token is derived once at construction.
 */
package com.quasafen.cos.xml.model.object;

import com.quasafen.cos.xml.utils.UpLoadFileUtils;

public class UploadCertInfo {
    private int httpCode;
    private String errMsg;
    private String upload_id;
    private long timestamp;
    private String secret;
    private String token;

    @Override
    public String toString() {
        return "UploadCertInfo{" +
                "secret='" + secret + '\'' +
                ", upload_id='" + upload_id + '\'' +
                ", timestamp=" + timestamp +
                ", token='" + token + '\'' +
                ", httpCode=" + httpCode +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

    /**
     * Error-only form: id, secret and token stay null and timestamp stays 0.
     */
    public UploadCertInfo(int httpCode, String errMsg) {
        this.httpCode = httpCode;
        this.errMsg = errMsg;
    }

    public UploadCertInfo(int httpCode, String errMsg, String upload_id, long timestamp, String secret) {
        this(httpCode, errMsg);
        this.upload_id = upload_id;
        this.timestamp = timestamp;
        this.secret = secret;
        // Passes id, timestamp and secret joined by underscores to getMd5; for id u1, timestamp 5
        // and secret s the input is u1_5_s, and a null id appears as the text null.
        this.token = UpLoadFileUtils.getMd5(getUploadId() + "_" + getTimestamp() + "_" + getSecret());
    }

    private String getSecret() {
        return secret;
    }


    public String getErrMsg() {
        return errMsg;
    }

    public int getHttpCode() {
        return httpCode;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUploadId() {
        return upload_id;
    }

    /**
     * Neither setter recomputes token, which keeps the value derived from the constructor's
     * arguments.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUploadId(String upload_id) {
        this.upload_id = upload_id;
    }

}
