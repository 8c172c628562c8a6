package com.zentezo.im5.sdk.base;

/**
 * Where the SDK's short-link (HTTP) requests go: the server host, read from the system property
 * "im5.server.host" (this machine when unset), and the path of each request.
 */
public class ApiConfig {
    private static final String HOST_PROPERTY = "im5.server.host";
    private static final String DEFAULT_HOST = "127.0.0.1";

    /**
     * The ...Uri constants serve one-to-one chats and the matching ...Path constants serve groups,
     * which sit under /group.
     */
    public static final String recallMessageUri = "/msg/recall";
    public static final String recallMessagePath = "/group/msg/recall";
    public static final String deleteMessageUri = "/msg/delete";
    public static final String deleteMessagePath = "/group/msg/delete";
    public static final String clearMessageUri = "/msg/clear";
    public static final String clearMessagePath = "/group/msg/clear";
    public static final String CGI_HISTORY_MSGS = "/msg/history";
    public static final String CGI_RANGE_HISTORY_MSGS = "/msg/history/range";
    public static final String URI_JOIN_CHATROOM = "/chatroom/join";
    public static final String URI_QUIT_CHATROOM = "/chatroom/quit";
    public static final String URI_PULL_CHATROOM_MSG = "/chatroom/msg/pull";
    public static final String URI_CHATROOM_HISTORY_MSG = "/chatroom/msg/history";
    public static final String URI_CHATROOM_RANGE_HISTORY_MSG = "/chatroom/msg/history/range";
    public static final String GROUP_TIMELINE_URI = "/group/timeline/sync";
    public static final String GROUP_CONVERSATIONS_URI = "/group/conversations/sync";
    public static final String GROUP_HISTORY_CGI_URI = "/group/msg/history";
    public static final String SYNC_MSGS_URI = "/msg/sync";

    public static String getHost() {
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    public static String getShortLinkHost() {
        return getHost();
    }

    public static String getHttpHost() {
        return "http://" + getHost();
    }

    /**
     * Gives the same value as getHttpHost.
     */
    public static String getHttpUrl() {
        return getHttpHost();
    }

    /**
     * Gives the same value as getHttpHost.
     */
    public static String getBaseUrl() {
        return getHttpHost();
    }
}
