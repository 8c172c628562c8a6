/*
 * Holds process-wide network-check settings as static fields: server and default addresses, an id
 * string, a user id, a decode-method flag, a result callback, and the CDN list and feedback URLs.
 * Every field is read and written through static getters and setters, so a value set by any caller
 * is what all later readers in the process see.
 */
package com.dorvinia.cylavik.netcheck.checker.model;

import com.dorvinia.cylavik.cdn.util.HttpRedirectUtils;
import com.dorvinia.cylavik.netcheck.checker.callback.NetCheckRdsCallback;

public class NetCheckConfig {
    public static int DECODE_LIZHI = 0;
    public static int DECODE_ZHIYA = 1;


    private static String CDN_LIST_URL = "https://cdn.netcheck.example/feedback/53d73ce3eef7cce7ca5189f113fa5807.json";
    private static String mFeedbackUrl = "http://feedback.netcheck.example/feedback";
    private static String mAppServerAddrString = "";
    private static String mYkid = "";
    private static String gDefaultAddr = "";
    private static NetCheckRdsCallback mNetCheckRdsCallback;
    private static long mUid = 0;
    /**
     * Starts at 0, which equals DECODE_LIZHI; setDecodeMethod accepts any int without checking it
     * against the two constants.
     */
    private static int mDecodeMethod = 0;


    public static String getAppServerAddrString() {
        return mAppServerAddrString;
    }

    public static String getCdnListUrl() {
        // The stored URL is passed through HttpRedirectUtils.redirect on every read, so
        // setCdnListUrl stores the raw address and the redirect is applied only when the URL is
        // fetched.
        return HttpRedirectUtils.redirect(CDN_LIST_URL);
    }

    public static int getDecodeMethod() {
        return mDecodeMethod;
    }

    public static String getDefaultAddr() {
        return gDefaultAddr;
    }

    public static String getFeedbackUrl() {
        return mFeedbackUrl;
    }

    public static NetCheckRdsCallback getNetCheckRdsCallback() {
        return mNetCheckRdsCallback;
    }

    public static long getUid() {
        return mUid;
    }

    public static String getYkid() {
        return mYkid;
    }

    public static void setAppServerAddrString(String appServerAddrString) {
        mAppServerAddrString = appServerAddrString;
    }

    public static void setCdnListUrl(String CdnListUrl) {
        CDN_LIST_URL = CdnListUrl;
    }

    public static void setDecodeMethod(int decodeMethod) {
        mDecodeMethod = decodeMethod;
    }

    public static void setDefaultAddr(String defaultAddr) {
        gDefaultAddr = defaultAddr;
    }

    public static void setFeedbackUrl(String feedbackUrl) {
        mFeedbackUrl = feedbackUrl;
    }

    public static void setNetCheckRdsCallback(NetCheckRdsCallback netCheckRdsCallback) {
        mNetCheckRdsCallback = netCheckRdsCallback;
    }

    public static void setUid(long uid) {
        mUid = uid;
    }

    public static void setYkid(String ykid) {
        mYkid = ykid;
    }
}
