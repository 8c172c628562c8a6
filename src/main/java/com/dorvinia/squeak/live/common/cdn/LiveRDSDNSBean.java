/*
 * Plain holder pairing a DNS host with its origin host and the IP chosen for it, built through the
 * from factory.
 */
package com.dorvinia.squeak.live.common.cdn;

public class LiveRDSDNSBean {
    public String dnsHost;
    public String originHost;
    public String selectIp;

    public static LiveRDSDNSBean from(String dnsHost, String originHost, String selectIp) {
        LiveRDSDNSBean dnsBean = new LiveRDSDNSBean();
        dnsBean.dnsHost = dnsHost;
        dnsBean.originHost = originHost;
        dnsBean.selectIp = selectIp;
        return dnsBean;
    }
}
