package com.zentezo.im5.sdk.dns.bean;

/**
 * A link address from the DNS config: its hosts and ports (as text, for example ["8080","443"]).
 */
public class LinkInfo {
    public String[] host;
    public String[] port;
}
