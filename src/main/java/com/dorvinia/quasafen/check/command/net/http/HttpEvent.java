/*
 * Plain holder for one OkHttp call's DNS, TLS, connect and whole-call times in milliseconds plus
 * success flags, filled by HttpEventListener. The seven-argument form is used at connect time and
 * leaves call_cost null and callStatus false. The nine-argument form adds the whole-call figures.
 */
package com.dorvinia.quasafen.check.command.net.http;

public class HttpEvent {
    public String domain;
    public String ip;
    public Long dns_cost;
    public Long conn_cost;
    public boolean connStatus;
    public Long ssl_cost;
    public boolean sslStatus;
    public Long call_cost;
    public boolean callStatus;

    public HttpEvent() {
    }

    /**
     * Argument order is DNS cost, TLS cost and TLS flag, then connect cost and flag; this differs
     * from the field order, so callers must match it.
     */
    public HttpEvent(String domain, String ip, Long dns_cost, Long ssl_cost, boolean sslSuccess, Long conn_cost, boolean connStatus) {
        this.ip = ip;
        this.domain = domain;
        this.dns_cost = dns_cost;
        this.ssl_cost = ssl_cost;
        this.sslStatus = sslSuccess;
        this.conn_cost = conn_cost;
        this.connStatus = connStatus;
    }

    public HttpEvent(String domain, String ip, Long dns_cost, Long ssl_cost, boolean sslSuccess, Long conn_cost, boolean connStatus, Long call_cost, boolean callStatus) {
        this.ip = ip;
        this.domain = domain;
        this.dns_cost = dns_cost;
        this.ssl_cost = ssl_cost;
        this.sslStatus = sslSuccess;
        this.conn_cost = conn_cost;
        this.connStatus = connStatus;
        this.call_cost = call_cost;
        this.callStatus = callStatus;
    }
}
