/*
 * Describes one CDN DNS lookup: its request URL and headers, the resultType that decides how the
 * response is parsed, the suggested and backup IPs, and the fastest address chosen by pinging
 * them.
 */
package com.dorvinia.squeak.common.base.network.cdn;

import java.util.List;
import java.util.Map;

/**
 * 平台cdnDNS实体
 */
public class CdnDNS {
    public static final String TAG = "CdnDNS";

    public int      resultType;
    public boolean  hasRequestedIpCdn; //走了iPcdn的DNS请求
    public List<String> hosts;
    public CdnIPs  cdnIPs = new CdnIPs();
    public String   url; //用于获取结果的URL
    public String   selectAddr;//最优地址
    /**
     * Zero means no address has been picked yet, and the ping selection in CdnDNSUtils treats it
     * as unset.
     */
    public float minTime = 0;//最优ping值
    public String ipUrlFormat;//url字符串格式
    public Map<String,String> header; //获取cdn地址的请求时所加header
    public String pUrl;  //cdnDNS请求域名
    public String pHeader; //cdnDNS请求域名所加header
    /**
     * CDN返回的域名类型：wangsu为1; 一点为2
     */
    public static final int CDN_DNS_RESULT_TYPE_WANGSU = 1;
    public static final int CDN_DNS_RESULT_TYPE_DILIAN = 2;

}
