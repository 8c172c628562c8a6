/*
 * Holds the measurements of one CDN request as public mutable fields: request and response times,
 * requested byte range, response code, size, network type, cause and buffering counts. clear()
 * resets the fields for reuse, and toJsonString() serializes them into a JSON object string. The
 * string constants name values for the type, cause and method fields.
 */
package com.dorvinia.squeak.common.base.network.cdn;

import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDNEventModel {

    public static final String TYPE_PLAY       = "play";
    public static final String TYPE_LIVE_PLAY  = "live";
    public static final String TYPE_DOWNLOAD   = "download";

    public static final String CAUSE_BY_USER = "byUser";
    public static final String CAUSE_BY_END = "byEnd";
    public static final String CAUSE_BY_EXCEPTION = "byException";

    public static final String METHOD_GET = "get";
    public static final String METHOD_PUSH = "push";
    public static final String METHOD_PULL = "pull";

    public String url;
    public String ip;
    public long reqTime;
    public long reqStartPos;
    public long reqEndPos;
    public long respTime;
    public int respCode;
    public long dissTime;
    public long size;
    public String networkType;
    public String cause;
    public String type;
    public long actTime;
    public String method;
    public long bufferTime;
    public int bufferCount;
    public String finalUrl;

    /**
     * Strings are reset to empty rather than null, so toJsonString() writes every key after
     * clear(). On a fresh instance the null string fields are left out, because org.json drops a
     * key that is put with a null value.
     */
    public void clear() {
        url = "";
        ip = "";
        reqTime = 0;
        reqStartPos = 0;
        reqEndPos = 0;
        respTime = 0;
        respCode = 0;
        dissTime = 0;
        size = 0;
        networkType = "";
        cause = "";
        type = "";
        actTime = 0;
        method = "";
        bufferTime = 0;
        bufferCount = 0;
        finalUrl = "";
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("ip", ip);
            object.put("reqTime", reqTime);
            object.put("reqStartPos", reqStartPos);
            object.put("reqEndPos", reqEndPos);
            object.put("respTime", respTime);
            object.put("respCode", respCode);
            object.put("dissTime", dissTime);
            object.put("size", size);
            object.put("networkType", networkType);
            object.put("cause", cause);
            object.put("type", type);
            // Live-play events omit the "dns" key. Every other type, including an empty type, gets
            // the device DNS server list as a JSON array.
            if (!TYPE_LIVE_PLAY.equals(type)) {
                JSONArray array = new JSONArray(MobileUtils.getDnsServers());
                object.put("dns", array);
            }
            object.put("actTime", actTime);
            object.put("method", method);
            object.put("bufferTime", bufferTime);
            object.put("bufferCount", bufferCount);
            object.put("finalUrl", finalUrl);
        } catch (JSONException e) {
            LogzTagUtils.e(e);
        }

        return object.toString();
    }
}
