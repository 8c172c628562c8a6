/*
 * Asks the server for the live interaction configuration over the shared WebSocket client and
 * reports progress as analytics events. getLiveInteractionConfig records a start time, marks the
 * request pending (-1), posts a start event, sends the request, stores the future and arms the
 * five-second timeout. Each callback marks the request finished (1) and removes the timeout, and
 * it stays silent if the request was cancelled. The caller later uses reportEvent to log the
 * outcome with the elapsed time.
 */
package com.dorvinia.cylavik.liveinteractive.idl;

import android.os.Build;

import com.zentezo.fm.rtcdorime.CommonResult;
import com.zentezo.fm.rtcdorime.UserServiceProtoClient;
import com.zentezo.fm.rtcdorime.protocol.request.RequestGetLiveInteractionConfig;
import com.zentezo.quasafen.lthrift.service.ITResponse;
import com.zentezo.quasafen.lthrift.service.MethodCallback;
import com.dorvinia.cylavik.liveinteractive.LiveInteractiveConstant;
import com.dorvinia.cylavik.liveinteractive.LiveInteractiveEngine;
import com.dorvinia.cylavik.liveinteractive.utils.CommandUtil;
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveInfo;
import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IDLLiveInteractiveDispatchServer extends BaseIDLRequest {


    /**
     * Set when the request is sent; cancelRequest and reportEvent subtract it from the current
     * time to get elapsed milliseconds.
     */
    long startTime;

    public IDLLiveInteractiveDispatchServer(IDLResultCallback callback) {
        super(callback);
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        // -1: request still pending
        if (requestState == -1) {
            try {
                JSONObject json = new JSONObject();
                json.put("result", 2);
                json.put("flowType", LiveInteractiveConstant.FLOW_TYPE_WEBSOCKET);
                json.put("canceledTimeCost", System.currentTimeMillis() - startTime);
                RDSAgentUtils.getInstance().postRdsEventImmediately(LiveInteractiveConstant.EVENT_AUDIO_INTERACTIVE_SERVER, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * interactiveInfo.mUid picks the header uid only if this call creates the shared client.
     */
    public void getLiveInteractionConfig(LiveInteractiveInfo interactiveInfo) {
        String sdkVersion = LiveInteractiveEngine.getSdkVersion();
        UserServiceProtoClient client = IDLClientCenter.getInstance(interactiveInfo.mUid);


        LogzTagUtils.setTag("com/dorvinia/cylavik/liveinteractive/idl/IDLLiveInteractiveDispatchServer");
        LogzTagUtils.i("LTHRIFTY  interact开始请求=========");
        startTime = System.currentTimeMillis();
        requestDesc = "IDLLiveInteractiveServer " + interactiveInfo.mChannelName + " " + startTime;
        // The state is set to pending before the request is sent, so a cancel issued at any later
        // point is counted as a cancel of a pending request.
        requestState = -1;
        try {
            JSONObject json = new JSONObject();
            json.put("requestStartEvent", 1);
            json.put("module", Build.MODEL);
            json.put("flowType", LiveInteractiveConstant.FLOW_TYPE_WEBSOCKET);
            RDSAgentUtils.getInstance().postRdsEventImmediately(LiveInteractiveConstant.EVENT_AUDIO_INTERACTIVE_SERVER, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The emulator check is sent as the string "true" or "false", and the RDS transaction id
        // lets the server request be matched with the analytics events.
        RequestGetLiveInteractionConfig request = new RequestGetLiveInteractionConfig(
                interactiveInfo.mAppId, String.valueOf(interactiveInfo.mUid),
                interactiveInfo.mChannelName, interactiveInfo.mLiveMode, sdkVersion, interactiveInfo.doreVersion,
                String.valueOf(0),
                android.os.Build.DEVICE, Build.MODEL, "android", MobileUtils.getDeviceManufactureName(), interactiveInfo.unavailableIpList,
                CommandUtil.getSingleInstance().checkEmulator() ? "true" : "false",
                String.valueOf(RDSAgentUtils.getInstance().getTransactionId()));


        // The future is kept so that cancelRequest can abort the call in flight.
        pendingFuture = client.getLiveInteractionConfig(request, new MethodCallback<ITResponse<CommonResult>>() {

            @Override
            public void onError(Exception e) {
                // The state is marked finished before the cancel check, so a later cancelRequest
                // posts no cancel event for this request.
                requestState = 1;
                LogzTagUtils.setTag("com/dorvinia/cylavik/liveinteractive/idl/IDLLiveInteractiveDispatchServer$1");
                LogzTagUtils.e("LTHRIFTY   interact失败==========" + e + " "+requestDesc);
                cancelTimeout();
                if (isCancel()) {
                    return;
                }
                callback.onResultFailure(IDLConstant.IDL_ERROR, e.toString());
            }

            @Override
            public void onSuccess(ITResponse<CommonResult> response) {
                LogzTagUtils.setTag("com/dorvinia/cylavik/liveinteractive/idl/IDLLiveInteractiveDispatchServer$1");
                LogzTagUtils.i("LTHRIFTY  interact收到数据========="+response.toString() + " "+requestDesc);
                requestState = 1;
                cancelTimeout();
                if (isCancel()) {
                    return;
                }
                if (isSuccess(response.code)) {
                    // Only the userconfig field of the response data reaches the caller; any
                    // non-zero code is passed on as a failure with the server's message.
                    callback.onResultSuccess(response.data.userconfig);
                } else {
                    callback.onResultFailure(response.code, response.msg);
                }
            }
        });

        // The timeout is armed after the request is sent, and it is removed when either callback
        // runs.
        startTimeout();
    }


    /**
     * A result of 1 counts as success and records wsTimeCost; any other result records errCode,
     * errMsg and failedTimeCost. For example, a request sent at 1000 ms and reported at 1350 ms
     * records a time cost of 350.
     */
    public void reportEvent(LiveInteractiveInfo interactiveInfo, int result, int code, String err) {
        try {
            JSONObject json = new JSONObject();
            json.put("result", result);
            if (result != 1) {
                json.put("errCode", code);
                json.put("errMsg", err);
                json.put("failedTimeCost", System.currentTimeMillis() - startTime);
            } else {//成功
                json.put("wsTimeCost", System.currentTimeMillis() - startTime);
            }
            json.put("flowType", LiveInteractiveConstant.FLOW_TYPE_WEBSOCKET);
            json.put("roomId", interactiveInfo.mChannelName);
            json.put("userId", interactiveInfo.mUid);
            RDSAgentUtils.getInstance().postRdsEventImmediately(LiveInteractiveConstant.EVENT_AUDIO_INTERACTIVE_SERVER, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
