/*
 * Holds the shared keys for the risk-control verification flow: verification type codes, Intent
 * extra names for a token, URL and HTTP headers, header field names, and an event id.
 */
package com.dorvinia.lizhi.sdk.riskctrl.util;

public class Constants {

    /**
     * The codes are 1 for SMS-style verification and 2 for slide-puzzle verification, as the
     * inline comments describe.
     */
    public static class verify_type {
        public static final int SMS_UP = 1; // 验证码
        public static final int GEETEST_SLIDE_PUZZLE = 2; // 极验
    }


    /**
     * Each extra name equals its own constant name, so sender and receiver must both use these
     * constants for the lookups to match.
     */
    public static final String INTENT_KEY_VERIFY_TOKEN = "INTENT_KEY_VERIFY_TOKEN";
    public static final String INTENT_KEY_VERIFY_URL = "INTENT_KEY_VERIFY_URL";
    public static final String INTENT_KEY_HTTP_HEADERS = "INTENT_KEY_HTTP_HEADERS";

    /**
     * Each value is spelled exactly like its field name, and header lookups using these strings
     * are case-sensitive.
     */
    public static class header {
        public static final String stage = "stage";
        public static final String traceID = "traceID";
        public static final String deviceID = "deviceID";
        public static final String uid = "uid";
        public static final String token = "token";
        public static final String clientVersion = "clientVersion";
        public static final String lang = "lang";
        public static final String sessionKey = "sessionKey";
        public static final String deviceType = "deviceType";
        public static final String appID = "appID";
        public static final String subAppID = "subAppID";
        public static final String channel = "channel";
        public static final String uniqueId = "uniqueId";
    }

    /**
     * This event id string is kept separate from the header keys.
     */
    public static final String RISK_RDS_EVENT_ID = "EVENT_SUPPORT_RISK_LOAD";

}
