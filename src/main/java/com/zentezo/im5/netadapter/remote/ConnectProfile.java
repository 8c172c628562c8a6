/*
 * Holds one connection's endpoint, timings and error results as fixed values, set once in the
 * constructor and only read afterwards, as ServiceCallback.reportConnectInfo passes it together
 * with a link type.
 */
package com.zentezo.im5.netadapter.remote;

/**
 * Timing and result of one connection, for reporting.
 */
public class ConnectProfile {
    private String host;
    private String ip;
    private int port;
    private String cgi;
    private long startTime;
    private long connTime;
    private int connErrcode;
    private int connStatus;
    private long disconnTime;
    private int disconnErrtype;
    private int disconnErrcode;

    /**
     * Arguments follow field order. connErrcode, connStatus, disconnErrtype and disconnErrcode are
     * all int, and startTime, connTime and disconnTime are all long, so swapping two of them
     * compiles without complaint and silently mislabels the report.
     */
    public ConnectProfile(String host, String ip, int port, String cgi, long startTime, long connTime,
            int connErrcode, int connStatus, long disconnTime, int disconnErrtype, int disconnErrcode) {
        this.host = host;
        this.ip = ip;
        this.port = port;
        this.cgi = cgi;
        this.startTime = startTime;
        this.connTime = connTime;
        this.connErrcode = connErrcode;
        this.connStatus = connStatus;
        this.disconnTime = disconnTime;
        this.disconnErrtype = disconnErrtype;
        this.disconnErrcode = disconnErrcode;
    }

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getCgi() {
        return cgi;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getConnTime() {
        return connTime;
    }

    public int getConnErrcode() {
        return connErrcode;
    }

    public int getConnStatus() {
        return connStatus;
    }

    public long getDisconnTime() {
        return disconnTime;
    }

    public int getDisconnErrtype() {
        return disconnErrtype;
    }

    public int getDisconnErrcode() {
        return disconnErrcode;
    }
}
