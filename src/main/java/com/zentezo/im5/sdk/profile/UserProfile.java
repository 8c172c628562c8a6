package com.zentezo.im5.sdk.profile;

/**
 * The logged-in account of the IM5 SDK: user id, numeric uin, session, account name and the
 * sender profile put on outgoing messages. Login fills it and logout clears it; the app key
 * survives a logout.
 */
public class UserProfile {
    private static volatile String userId;
    private static volatile long uin;
    private static volatile String session;
    private static volatile String accountName;
    private static volatile String appKey;
    private static volatile UserInfo userInfo;

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static long getUin() {
        return uin;
    }

    public static void setUin(long value) {
        uin = value;
    }

    public static String getSession() {
        return session;
    }

    public static void setSession(String value) {
        session = value;
    }

    public static String getAccountName() {
        return accountName;
    }

    public static void setAccountName(String name) {
        accountName = name;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void clear() {
        userId = null;
        uin = 0L;
        session = null;
        accountName = null;
        userInfo = null;
    }
}
