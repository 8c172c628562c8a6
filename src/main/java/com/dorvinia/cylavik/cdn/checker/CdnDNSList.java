/*
 * Converts a protobuf DNS list into CdnDNS objects in message order, each filled by
 * copyWithProtoBufCdnDNS; a message with no entries leaves dnsList unchanged, which is null on a
 * new object.
 */
package com.dorvinia.cylavik.cdn.checker;

import com.dorvinia.cylavik.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class CdnDNSList {

    public List<CdnDNS> dnsList;

    public void copyWithProtoBufCdnDNSList(LZModelsPtlbuf.cdnDNSList protobufModel) {
        if (protobufModel.getDnsListCount() > 0) {
            dnsList = new ArrayList<>();
            for (LZModelsPtlbuf.cdnDNS cdnDNS : protobufModel.getDnsListList()) {
                CdnDNS temp = new CdnDNS();
                temp.copyWithProtoBufCdnDNS(cdnDNS);
                dnsList.add(temp);
            }
        }
    }
}
