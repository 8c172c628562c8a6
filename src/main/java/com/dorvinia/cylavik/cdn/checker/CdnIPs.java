/*
 * Collects the suggested and backup IP entries of a protobuf message into two lists that start
 * empty.
 */
package com.dorvinia.cylavik.cdn.checker;

import com.dorvinia.cylavik.protocol.LZModelsPtlbuf;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.ArrayList;
import java.util.List;

public class CdnIPs {

    public List<String> sugList = new ArrayList<>();

    public List<String> bakList = new ArrayList<>();

    /**
     * Appends without clearing, so calling this twice with the same message duplicates every
     * entry. Backup entries are copied before suggested ones, and each entry is logged before it
     * is added.
     */
    public void copyWithProtoBufCdnIPs(LZModelsPtlbuf.cdnIPs protobufModel) {
        if (protobufModel.getBakCount() > 0 ) {
            for (String s: protobufModel.getBakList()) {
                LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnIPs");
                LogzUtils.d("CdnDNS bak =%s", s);
                try {
                    bakList.add(s);
                } catch (Exception e) {
                    LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnIPs");
                    LogzUtils.e(e);
                }
            }
        }

        if (protobufModel.getSugCount() > 0 ) {
            for (String s: protobufModel.getSugList()) {
                LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnIPs");
                LogzUtils.d("CdnDNS sug =%s", s);
                try {
                    sugList.add(s);
                } catch (Exception e) {
                    LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnIPs");
                    LogzUtils.e(e);
                }
            }
        }
    }


}
