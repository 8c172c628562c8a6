/*
 * Holds one host's HTTP DNS settings plus the results the resolver and manager write into it. from
 * copies each field the protobuf message marks as present, leaving the rest null, and parses the
 * header JSON into a map.
 */
package com.dorvinia.squeak.live.common.cdn;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LiveHttpDns {
    public String dnsHost;
    public String dnsApi;
    public String backupDnsIpApi;
    public String backupDnsApi;
    public String dnsHeader;
    public List<String> cdnIPs = new ArrayList<>();
    /**
     * Written by the resolver with addresses fastest first, or null when none passed the pings;
     * the manager reads and trims it.
     */
    public List<String> ipBestList = new ArrayList<>();
    public String originHost;
    public String replaceFormat;

    /**
     * Set by the manager's getBestIp to the head of ipBestList, or null when that list is empty.
     */
    public String selectIp;
    public boolean hasRetry = false;//是否已经重试过
    public Map<String, String> header;

    public static LiveHttpDns from(ZYPartyModelPtlbuf.PartyHttpDns partyHttpDns) {
        if (partyHttpDns == null) {
            return null;
        }

        LiveHttpDns dns = new LiveHttpDns();

        if (partyHttpDns.hasDnsHost()) {
            dns.dnsHost = partyHttpDns.getDnsHost();
        }

        if (partyHttpDns.hasDnsApi()) {
            dns.dnsApi = partyHttpDns.getDnsApi();
        }

        if (partyHttpDns.hasBackupDnsIpApi()) {
            dns.backupDnsIpApi = partyHttpDns.getBackupDnsIpApi();
        }

        if (partyHttpDns.hasBackupDnsApi()) {
            dns.backupDnsApi = partyHttpDns.getBackupDnsApi();
        }

        if (partyHttpDns.hasDnsHeader()) {
            dns.dnsHeader = partyHttpDns.getDnsHeader();
            try {
                // If the text is not a JSON object the constructor throws before header is
                // assigned, so header stays null and requests go without extra headers.
                if (!TextUtils.isNullOrEmpty(dns.dnsHeader)) {
                    JSONObject jsonObject = new JSONObject(dns.dnsHeader);
                    dns.header = new HashMap<>();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        dns.header.put(key, jsonObject.getString(key));
                    }
                }
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/common/cdn/LiveHttpDns");
                LogzTagUtils.e(e);
            }
        }

        if (partyHttpDns.hasOriginHost()) {
            dns.originHost = partyHttpDns.getOriginHost();
        }

        if (partyHttpDns.hasReplaceFormat()) {
            dns.replaceFormat = partyHttpDns.getReplaceFormat();
        }

        return dns;
    }


}
