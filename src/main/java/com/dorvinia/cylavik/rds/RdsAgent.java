package com.dorvinia.cylavik.rds;

import android.content.Context;

import java.util.Map;

/**
 * The RDS event reporting the app talks to ({@link RdsAgentFactory#getRdsAgent()}).
 */
public interface RdsAgent {

    /**
     * Builds an event's parameters when it is posted.
     */
    interface RdsParamCallback {
        RdsParam get();
    }

    void init(long appId, long subAppId, String appKey, String channelId);

    void postEvent(String eventId, Map<String, Object> param);

    /** Posts the event at once, not with the next batch. */
    void postEventReadTime(String eventId, Map<String, Object> param);

    void postEvent(Context context, String eventId, String label, int policy);

    void postEvent(String eventId, RdsParamCallback paramsCallback);

    void postEvent(String eventId, RdsParam param);

    void setBizId(String bid);

    void setMyip(String ip);

    void setTraceId(String traceId);

    void setUserId(String sessionId);

    void triggerUpload();
}
