/*
 * Holds one CDN resolution entry from a protobuf message: hosts, audio and picture URL templates
 * and headers, a result type and an IP URL format. copyWithProtoBufCdnDNS copies only the fields
 * the message carries, so absent fields keep earlier values. It also saves the IP URL format to
 * shared storage under a key built from the result type.
 */
package com.dorvinia.cylavik.cdn.checker;

import com.dorvinia.cylavik.protocol.LZModelsPtlbuf;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.shared.SharedModel;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.shared.SharedStorage;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CdnDNS {

    public static final String TAG = "CdnDNS";

    public static final int CDN_DNS_RESULT_TYPE_WANGSU = 1;
    public static final int CDN_DNS_RESULT_TYPE_DILIAN = 2;
    public int resultType;// 返回的cdn dns解析机构代码。
    public List<String> hosts;// cdn
    public String url;// cdn 音频url模板
    public Map<String, String> header;// cdn 音频url头部
    public String pUrl;// cdn 封面图片 url模板
    public String pHeader;// cdn 封面图片 url头部
    public String ipUrlFormat;// cdn ip url 格式化模板
    public boolean hasRequestedIpCdn;
    public float minTime = 0f;
    public String selectAddr;

    /**
     * Starts empty and is not filled by copyWithProtoBufCdnDNS.
     */
    public CdnIPs cdnIPs = new CdnIPs();


    public void copyWithProtoBufCdnDNS(LZModelsPtlbuf.cdnDNS protobufModel) {
        // An empty hosts list in the message leaves hosts as it was, which is null on a new
        // object.
        if (protobufModel.getHostsCount() > 0) {
            hosts = new ArrayList<>();
            for (String s : protobufModel.getHostsList()) {
                hosts.add(s);
            }
        }
        if (protobufModel.hasUrl()) {
            url = protobufModel.getUrl();
        }
        if (protobufModel.hasHeader()) {
            String jsonStr = protobufModel.getHeader();
            try {
                if (!TextUtils.isNullOrEmpty(jsonStr)) {
                    JSONObject json = new JSONObject(jsonStr);
                    // The map is replaced before keys are read, so a failure inside the loop
                    // leaves a partial map, while a JSON parse failure keeps the previous map.
                    // Each value is read with getString.
                    header = new HashMap<>();
                    Iterator<String> it = json.keys();
                    String temp;
                    while (it.hasNext()) {
                        temp = it.next();
                        header.put(temp, json.getString(temp));
                    }
                }
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnDNS");
                LogzUtils.e(e);
            }
        }
        if (protobufModel.hasPUrl()) {
            pUrl = protobufModel.getPUrl();
        }

        if (protobufModel.hasPHeader()) {
            pHeader = protobufModel.getPHeader();
        }
        if (protobufModel.hasResultType()) {
            resultType = protobufModel.getResultType();
        }
        // Runs after resultType is copied, so the storage key uses this message's type; for
        // example, type 2 gives ip_url_format_2. When the message has no result type, the key uses
        // the previous value, which is 0 on a new object.
        if (protobufModel.hasIpUrlFormat()) {
            ipUrlFormat = protobufModel.getIpUrlFormat();
            LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CdnDNS");
            LogzUtils.d("CdnDNS ipUrlFormat=%s", ipUrlFormat);
            SharedModel model = new SharedModel();
            model.key = "ip_url_format_" + resultType;
            model.value = ipUrlFormat;
            SharedStorage.getInstance().addShaedModel(model);
        }
    }

}
