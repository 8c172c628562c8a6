/*
 * Holds the suggested and backup IP lists for one CDN DNS entry. Both lists start empty, so
 * callers can read size() without a null check.
 */
package com.dorvinia.squeak.common.base.network.cdn;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * Cdn IP的下发配置传入数组中
 */
public class CdnIPs {
    /**
     * 建议IP
     */
    public List<String> sugList;
    /**
     * 备份IP
     */
    public List<String> bakList;

    public CdnIPs() {
        sugList = new ArrayList<>();
        bakList = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so calling this twice duplicates entries. Backup IPs are
     * copied before suggested ones, and an empty protobuf list leaves the matching list unchanged.
     */
    public void copyWithProtoBufCdnIPs(ZYCommonModelPtlbuf.cdnIPs cdnIPs) {
        if (cdnIPs.getBakCount() > 0) {
            for (String string : cdnIPs.getBakList()) {
                LogzTagUtils.d("CdnDNS bak =%s", string);
                try {
                    bakList.add(string);
                } catch (Exception e) {
                    LogzTagUtils.e(e);
                }
            }
        }

        if (cdnIPs.getSugCount() > 0) {
            for (String string : cdnIPs.getSugList()) {
                LogzTagUtils.d("CdnDNS sug =%s", string);
                try {
                    sugList.add(string);
                } catch (Exception e) {
                    LogzTagUtils.e(e);
                }
            }
        }
    }
}
