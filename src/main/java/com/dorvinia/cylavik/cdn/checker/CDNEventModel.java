/*
 * Mutable record of one CDN request or playback session that callers fill field by field and
 * report as a JSON string. clear resets it so the same object can be reused for the next request.
 * toJsonString writes every field under its own name and adds the device DNS server list for every
 * type except live.
 */
package com.dorvinia.cylavik.cdn.checker;

import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDNEventModel {
    //数据类型：下载，音频播放，直播
    public static final String TYPE_DOWNLOAD = "download";
    public static final String TYPE_PLAY = "play";
    public static final String TYPE_LIVE_PLAY = "live";

    //请求方式：get，push，pull
    public static final String METHOD_GET = "get";
    public static final String METHOD_PUSH = "push";
    public static final String METHOD_PULL = "pull";

    //原因，byException,byUser,byEnd
    public static final String CAUSE_BY_EXCEPTION = "byException";
    public static final String CAUSE_BY_USER = "byUser";
    public static final String CAUSE_BY_END = "byEnd";


    public String url;// 全路径url
    public String ip;// cdn解析后的ip
    public long reqTime;// 发消息时毫秒
    public long reqStartPos;// http请求range开始byte
    public long reqEndPos;// http请求range结束byte
    public long respTime;// 收到消息时毫秒
    public int respCode;// http resp code
    public long dissTime;// 停止请求时毫秒
    public long size;// 实际读取的数据量，单位byte
    public String networkType; //当前的网络类型
    public String cause; //请求结束的原因 byException,byUser,byEnd
    public String type; // 数据类型，download，音频play，直播live
    public long actTime; // 实际播放耗时
    public String method; // 请求方式 get、push、pull
    public long bufferTime; // 卡顿时长
    public int bufferCount; // 卡顿次数
    public String finalUrl; //最终播出的URL

    /**
     * Strings become empty rather than null because org.json drops a key whose value is null, so
     * after a reset every key still appears in the JSON; numbers return to zero.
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

    /**
     * A JSONException stops the remaining puts and is logged, so the string then holds only the
     * keys written before it and no exception reaches the caller.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("ip", ip);
            json.put("reqTime", reqTime);
            json.put("reqStartPos", reqStartPos);
            json.put("reqEndPos", reqEndPos);
            json.put("respTime", respTime);
            json.put("respCode", respCode);
            json.put("dissTime", dissTime);
            json.put("size", size);
            json.put("networkType", networkType);
            json.put("cause", cause);
            json.put("type", type);
            //直播不上报dns
            if (!TYPE_LIVE_PLAY.equals(type)) {
                json.put("dns", new JSONArray(MobileUtils.getDnsServers()));
            }
            json.put("actTime", actTime);
            json.put("method", method);
            json.put("bufferTime", bufferTime);
            json.put("bufferCount", bufferCount);
            json.put("finalUrl", finalUrl);
        } catch (JSONException e) {
            LogzUtils.setTag("com/dorvinia/cylavik/cdn/checker/CDNEventModel");
            LogzUtils.e(e);
        }
        return json.toString();
    }
}
