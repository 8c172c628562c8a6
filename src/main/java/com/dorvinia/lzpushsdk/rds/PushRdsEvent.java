/*
 * Singleton that turns push lifecycle data into a JSON extras string and posts it through
 * RDSAgent.postEvent under one of the event-name constants. Each method follows the same steps:
 * string fields are added only when non-empty, and ints and booleans are always added, with
 * booleans written as 1 or 0. The JSON is then logged at debug level and posted from a finally
 * block. So an event is still sent if a put throws JSONException, carrying whatever fields were
 * added before the failure.
 */
package com.dorvinia.lzpushsdk.rds;

import android.text.TextUtils;

import com.dorvinia.cylavik.rds.RDSAgent;
import com.dorvinia.lzpushbase.utils.PushLogzUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRdsEvent {
    private static final String TAG = "PushRdsEvent";
    public static final String EVENT_SUPPORT_PUSH_INIT_REPORT = "EVENT_SUPPORT_PUSH_INIT_REPORT";
    public static final String EVENT_SUPPORT_PUSH_UPLOAD_TOKEN = "EVENT_SUPPORT_PUSH_UPLOAD_TOKEN";
    public static final String EVENT_SUPPORT_PUSH_MSG_CLICK = "EVENT_SUPPORT_PUSH_MSG_CLICK";
    public static final String EVENT_SUPPORT_PUSH_UPLOAD_RECEIPT = "EVENT_SUPPORT_PUSH_UPLOAD_RECEIPT";
    public static final String EVENT_SUPPORT_PUSH_NOTIFICATION_EXPOSURE="EVENT_SUPPORT_PUSH_NOTIFICATION_EXPOSURE";
    @Deprecated
    public static final String EVENT_SUPPORT_PUSH_REGISTER_FAIL = "EVENT_SUPPORT_PUSH_REGISTER_FAIL";
    private static PushRdsEvent instance = new PushRdsEvent();
    public static PushRdsEvent getInstance(){
        return instance;
    }
    private PushRdsEvent(){

    }


    /**
     * Always includes channel, status, initCost, retryCount and the three flags. Example:
     * isSpareChannel true, notifyStatus false, isFirst true gives spareChannel 1, notifStatus 0,
     * isFirst 1. The osVersion argument is sent under the key "systemVersion".
     */
    public void postPushInitReport(int channel, String sdkVersion, String model, String network, String appKey, String token, int status, String errMsg,int retryCount,long initCost,boolean isSpareChannel,boolean notifyStatus,boolean isFirst,String osVersion) {
        JSONObject ext = new JSONObject();
        try {
            if (!TextUtils.isEmpty(sdkVersion))
            ext.put("sdkVersion", sdkVersion);
            ext.put("channel",channel);
            if (!TextUtils.isEmpty(model))
                ext.put("model", model);
            if (!TextUtils.isEmpty(osVersion))
                ext.put("systemVersion", osVersion);
            if (!TextUtils.isEmpty(network))
                ext.put("networkType", network);
            if (!TextUtils.isEmpty(appKey))
                ext.put("pushAppId", appKey);
            if (!TextUtils.isEmpty(token))
                ext.put("token", token);
            if (!TextUtils.isEmpty(errMsg))
                ext.put("errMsg", errMsg);
            ext.put("status", status);
            ext.put("initCost",initCost);
            ext.put("spareChannel",isSpareChannel ? 1 : 0);
            ext.put("notifStatus", notifyStatus ? 1 : 0);
            ext.put("isFirst", isFirst ? 1 : 0);
            // Sent even when it is still -1.
            ext.put("retryCount", retryCount);
            PushLogzUtil.logD(TAG,"postPushInitReport=" + ext.toString());
        } catch (JSONException e) {
            PushLogzUtil.logE(e);
        }finally {
            // Runs whether or not the puts succeeded, so a report is never skipped because of JSON
            // errors.
            RDSAgent.postEvent(EVENT_SUPPORT_PUSH_INIT_REPORT, ext.toString());
        }
    }


    /**
     * appStatus is sent as "appLiveStatus", and notifyStatus becomes notifStatus 1 or 0. The three
     * int and boolean fields go in first, so they survive a later failure.
     */
    public void postPushNotificationClick(String regId,  int  channel , String sdkVersion, String model, String network,  String token,  int msgType, int appStatus,boolean notifyStatus , String pushAppId,String osVersion) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("msgType", msgType);
            ext.put("appLiveStatus",appStatus);
            ext.put("notifStatus",notifyStatus ? 1 : 0);
            if (!TextUtils.isEmpty(sdkVersion))
            ext.put("sdkVersion", sdkVersion);
            // The regId argument is reported under the key "groupId".
            if (!TextUtils.isEmpty(regId)) ext.put("groupId", regId); // groupId 等价之前 registe id
            ext.put("channel",  channel);
            if (!TextUtils.isEmpty(pushAppId))
                ext.put("pushAppId", pushAppId);
            if (!TextUtils.isEmpty(network))
                ext.put("networkType", network);
            if (!TextUtils.isEmpty(token))
                ext.put("token", token);
            if (!TextUtils.isEmpty(model))
            ext.put("model", model);
            if (!TextUtils.isEmpty(osVersion))
            ext.put("systemVersion", osVersion);
            PushLogzUtil.logD(TAG,"postPushNotificationClick=" + ext.toString());
        } catch (JSONException e) {
            PushLogzUtil.logE(e);
        }finally {
            RDSAgent.postEvent(EVENT_SUPPORT_PUSH_MSG_CLICK, ext.toString());
        }
    }


    /**
     * Only channel and msgType are always present; every string field is optional.
     */
    public void postPushNotificationExposure(String regId,  int  channel , String sdkVersion, int msgType, String model, String network, String osVersion) {
        JSONObject ext = new JSONObject();
        try {

            if (!TextUtils.isEmpty(sdkVersion))
                ext.put("sdkVersion", sdkVersion);
            if (!TextUtils.isEmpty(regId)) ext.put("groupId", regId); // groupId 等价之前 registe id
            ext.put("channel",  channel);
            ext.put("msgType",  msgType);
            if (!TextUtils.isEmpty( model)) ext.put("model",  model);
            if (!TextUtils.isEmpty(osVersion)) ext.put("systemVersion", osVersion);
            if (!TextUtils.isEmpty(network)){
                ext.put("networkType", network);
            }
            PushLogzUtil.logD(TAG,"postPushNotificationExposure = " + ext.toString());
        } catch (JSONException e) {
            PushLogzUtil.logE(e);
        }finally {
            RDSAgent.postEvent(EVENT_SUPPORT_PUSH_NOTIFICATION_EXPOSURE, ext.toString());
        }
    }

    /**
     * channel and rcode are always present, and token, groupId, errMsg, systemVersion, host and
     * networkType are added only when non-empty.
     */
    public void postPushUploadToken(int channel, String token, int rcode, String groupId, String network, String errMsg, String systemVersion, String host) {
        JSONObject ext = new JSONObject();
        try {

            if (!TextUtils.isEmpty(token))
                ext.put("token", token);
            if(!TextUtils.isEmpty(groupId)) ext.put("groupId", groupId); // groupId 等价之前 registe id
            ext.put("channel", channel);
            ext.put("rcode", rcode);
            if(!TextUtils.isEmpty(errMsg))
                ext.put("errMsg",errMsg);
            if(!TextUtils.isEmpty(groupId))
                ext.put("model",groupId);
            if(!TextUtils.isEmpty(systemVersion))
                ext.put("systemVersion", systemVersion);
            if (!TextUtils.isEmpty(host)) {
                ext.put("host", host);
            }
            if (!TextUtils.isEmpty(network)){
                ext.put("networkType", network);
            }
            PushLogzUtil.logD(TAG,"postPushUploadToken = " + ext.toString());
        } catch (JSONException e) {
            PushLogzUtil.logE(e);
        }finally {
            // Posted from finally, so a failed put still sends the partial JSON.
            RDSAgent.postEvent(EVENT_SUPPORT_PUSH_UPLOAD_TOKEN, ext.toString());
        }
    }

    /**
     * Builds the same set of fields as postPushUploadToken, but posts under the receipt event
     * name.
     */
    public void postPushUploadReceipt(int channel, String token, int rcode, String groupId, String network, String errMsg, String systemVersion, String host) {
        JSONObject ext = new JSONObject();
        try {
            if (!TextUtils.isEmpty(token))
                ext.put("token", token);
            if(!TextUtils.isEmpty(groupId)) ext.put("groupId", groupId); // groupId 等价之前 registe id
            ext.put("channel",  channel);
            ext.put("rcode",  rcode);
            if(!TextUtils.isEmpty(errMsg))
                ext.put("errMsg",errMsg);
            if(!TextUtils.isEmpty(groupId))
                ext.put("model",groupId);
            if(!TextUtils.isEmpty(systemVersion))
                ext.put("systemVersion",systemVersion);
            if (!TextUtils.isEmpty(host)) {
                ext.put("host", host);
            }
            if (!TextUtils.isEmpty(network)){
                ext.put("networkType", network);
            }
            PushLogzUtil.logD(TAG,"postPushUploadReceipt = " + ext.toString());
        } catch (JSONException e) {
            PushLogzUtil.logE(e);
        }finally {
            RDSAgent.postEvent(EVENT_SUPPORT_PUSH_UPLOAD_RECEIPT, ext.toString());
        }
    }
}
