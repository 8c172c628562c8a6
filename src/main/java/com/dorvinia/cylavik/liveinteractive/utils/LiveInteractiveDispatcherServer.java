/*
 * Asks several dispatcher hosts in parallel for a live interaction config and reports an outcome
 * to an ILiveRequestListener. requestLiveInfo resets the counters and sends one GET per host
 * through requestLiveInfoInternal, and all of these requests share mCallback. The first HTTP 200
 * response is passed on as success, and later ones are dropped through mSucCnt. Failure is
 * reported when mFailedCnt reaches the number of hosts. cancelRequestLiveInfo clears mListener
 * before cancelling the calls, which stops further listener calls, and each response, failure and
 * cancel is posted as an EVENT_AUDIO_INTERACTIVE_SERVER event.
 */
package com.dorvinia.cylavik.liveinteractive.utils;

import android.os.Build;

import com.dorvinia.cylavik.audio.JsonUtils;
import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveInteractiveDispatcherServer {
    private final static String TAG = "LiveInteractiveDispatcherServer";
    long requestStartTime ;
    long joinStartTime;
    /**
     * This is the number of hosts in the current round. A failure reaches the listener only when
     * mFailedCnt gets to it, so with three hosts the first two failures are silent.
     */
    private int failedMaxCount = 0;
    private AtomicInteger mFailedCnt = new AtomicInteger(0);
    private AtomicInteger mSucCnt = new AtomicInteger(0);
    private ILiveRequestListener mListener;
    private String[] mHostArray;
    private List<Call> mCalls = new ArrayList();
    private String role_ = "";
    /**
     * Only cancelRequestLiveInfo reads this, to decide whether a cancel event is posted.
     */
    private int requestHasFinished = 0;//-1正在请求  1 已收到响应

    public static long mHttpStartTime;
    public void setRole(String role){
        role_ = role;
    }

    /**
     * Shared by every call of a round. Both methods are synchronized on this callback object, so
     * responses from different hosts are handled one at a time and the counter and listener checks
     * do not interleave.
     */
    private Callback mCallback = new Callback() {

        @Override
        public synchronized void onFailure(Call call, IOException error) {
            Logz.tag(TAG).e("onFailure error=" + error.toString());
            try {
                String url = HttpClientHelper.getUrlHost(call.request().url().toString());
                JSONObject jsonData = new JSONObject();
                jsonData.put("interactiveAddr", "https://" + url);
                jsonData.put("failedTimeCost", System.currentTimeMillis() - requestStartTime);
                jsonData.put("errMsg",error.toString());
                jsonData.put("errCode", -1);
                // A null listener here means cancelRequestLiveInfo already ran, so the event is
                // marked as cancelled rather than failed.
                if(mListener!=null){
                    jsonData.put("result", 0); //正常失败
                }else{
                    jsonData.put("result", 2); //已经取消
                }
                jsonData.put("clientType", role_); // liveCaster liveAudience liveCoHost
                jsonData.put("flowType", "http"); // webSocket http
                RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", jsonData);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Failures are counted only while a listener is set, because && stops before
                // incrementAndGet when mListener is null.
                if (mListener != null && mFailedCnt.incrementAndGet() >= failedMaxCount) {
                    mListener.onRequestFailure(404, error.toString());
                }
            }
            catch (Exception e){
                Logz.tag(TAG).e("onFailure exception=" + e.toString());
            }
        }

        @Override
        public synchronized void onResponse(Call call, Response response) {
            Logz.tag(TAG).i(" time cost ="+ (System.currentTimeMillis() - joinStartTime));
            // Any response marks the round as answered, so a later cancel posts no cancel event
            // even if this response was an error.
            requestHasFinished = 1;
            try {
                if (response != null && response.code() == 200) {
                    try {
                        JSONObject jsonData = new JSONObject();
                        String url = HttpClientHelper.getUrlHost(call.request().url().toString());
                        jsonData.put("interactiveAddr", "https://" + url);
                        jsonData.put("timeoutMs", System.currentTimeMillis() - joinStartTime); //总耗时
                        jsonData.put("result", 1);  //成功
                        jsonData.put("clientType", role_); // liveCaster liveAudience liveCoHost
                        jsonData.put("flowType", "http"); // webSocket http
                        RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", jsonData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //防重复请求
                    if(mSucCnt.getAndIncrement() > 0){
                        return;
                    } else {
                        String result = null;
                        if (response.body() != null) {
                            // The result is the "data" entry of the body as loaded by JsonUtils,
                            // turned into a string; a null body leaves result null.
                            result = JsonUtils.load(response.body().string()).get("data").toString();
                            Logz.tag(TAG).i(result);
                        }

                        if (mListener != null) {
                            try {
                                JSONObject jsonData = new JSONObject();
                                String url = HttpClientHelper.getUrlHost(call.request().url().toString());
                                jsonData.put("interactiveAddr", "https://" + url);
                                jsonData.put("httpTimeCost", System.currentTimeMillis() - mHttpStartTime);
                                jsonData.put("result", 1);
                                jsonData.put("clientType", role_);
                                jsonData.put("flowType", "http");
                                RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_SERVER", jsonData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mListener.onRequestSuccess(result, "http");
                        }
                    }
                } else {
                    String errMsg = "none";

                    // The body is read only when this failure is the one that reaches the
                    // threshold; otherwise errMsg stays "none" in the event below.
                    if (mListener != null && mFailedCnt.incrementAndGet() >= failedMaxCount) {
                        if (response.body() != null) {
                            errMsg = response.body().string();
                        }
                        mListener.onRequestFailure(response.code(), errMsg);
                    }

                    try {
                        String url = HttpClientHelper.getUrlHost(call.request().url().toString());
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("interactiveAddr", "https://" + url);
                        jsonData.put("failedTimeCost", System.currentTimeMillis() - requestStartTime);
                        jsonData.put("errMsg",errMsg);
                        jsonData.put("errCode", response.code());
                        jsonData.put("result", 0);  //正常失败
                        jsonData.put("clientType", role_); // liveCaster liveAudience liveCoHost
                        jsonData.put("flowType", "http"); // webSocket http
                        RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_SERVER", jsonData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any exception while handling the response is reported as a failure with the HTTP
                // code, without checking the failure count.
                if (mListener != null) {
                    mListener.onRequestFailure(response.code(), e.toString());
                }
                Logz.tag(TAG).e("onResponse exception:" + e.toString());
            }
        }
    };

    /**
     * Sends one config request to host and records the call in mCalls so it can be cancelled. host
     * is prefixed to "/getLiveInteractionConfig" and must form an absolute url. HttpUrl.parse
     * returns null for an invalid one, and the resulting NullPointerException is counted as a
     * failure with code 1.
     */
    private void requestLiveInfoInternal(String host, LiveInteractiveInfo liveInteractiveInfo) {
        if (TextUtils.isEmpty(host) || liveInteractiveInfo == null) {
            Logz.tag(TAG).e("requestLiveInfoInternal host or liveInteractiveInfo was null");
            return;
        }
        String url = null;
        try {
            url = HttpUrl.parse(host + "/getLiveInteractionConfig")
                    .newBuilder()
                    .addQueryParameter("appId", liveInteractiveInfo.mAppId)
                    .addQueryParameter("roomId", liveInteractiveInfo.mChannelName)
                    .addQueryParameter("liveMode", String.valueOf(liveInteractiveInfo.mLiveMode))
                    .addQueryParameter("userId", String.valueOf(liveInteractiveInfo.mUid))
                    .addQueryParameter("doremeVersion", liveInteractiveInfo.mVersion)
                    .addQueryParameter("doreVersion", liveInteractiveInfo.doreVersion)
                    .addQueryParameter("brand", Build.BRAND)
                    .addQueryParameter("unavailableIpList", liveInteractiveInfo.unavailableIpList)
                    .addQueryParameter("transactionId", String.valueOf(RDSAgentUtils.getInstance().getTransactionId()))
                    .build().toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Logz.tag(TAG).e("requestLiveInfoInternal exception=" + e.toString());
            if (mListener != null && mFailedCnt.addAndGet(1) >= failedMaxCount) {
                mListener.onRequestFailure(1, e.toString());
            }
            return;
        }
        Logz.tag(TAG).i("requestLiveInfoInternal url=" + url);
        Request request = new Request.Builder().url(url).build();
        Call call = HttpClientHelper.getInstance().getHttpClient().newCall(request);
        call.enqueue(mCallback);
        mCalls.add(call);
    }


    /**
     * A cancel event is posted only while no response has arrived and noPostRdsEvent is false. The
     * cancelled calls then reach onFailure, which finds the listener null and notifies nobody.
     */
    public void cancelRequestLiveInfo(boolean noPostRdsEvent) {
        Logz.tag(TAG).i("cancelRequestLiveInfo");
        //一旦取消了直接置空，防止没cancel 成功之后还出现回调
        mListener = null;
        if(requestHasFinished==-1 && !noPostRdsEvent) {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("result", 2);  //已经取消
                jsonData.put("flowType", "http"); // webSocket http
                jsonData.put("canceledTimeCost", System.currentTimeMillis() - mHttpStartTime);
                RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_SERVER", jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for(Call call:mCalls){
            if(call!=null){
                call.cancel();
            }
        }
        mCalls.clear();
    }

    /**
     * Sets the failure threshold to the host count, resets both counters and sets
     * requestHasFinished to -1 before any request is sent, so each round's callbacks start from
     * zero. An empty hostIps sends nothing and never calls the listener. A null
     * liveInteractiveInfo returns without storing the listener.
     */
    public void requestLiveInfo(ArrayList<String> hostIps, LiveInteractiveInfo liveInteractiveInfo, ILiveRequestListener listener) {
        if (liveInteractiveInfo == null) {
            Logz.tag(TAG).e("LiveInteractiveInfo is null");
            return;
        }
        Logz.tag(TAG).i("requestLiveInfo");
        mListener = listener;
        failedMaxCount = hostIps.size();
        mFailedCnt.getAndSet(0);
        mSucCnt.getAndSet(0);
        requestStartTime = System.currentTimeMillis();
        joinStartTime = liveInteractiveInfo.mJoinStartTime;
        requestHasFinished = -1;
        for (int i = 0; i < failedMaxCount; ++i) {
            requestLiveInfoInternal(hostIps.get(i), liveInteractiveInfo);
        }
    }

    /**
     * onRequestSuccess gets the data string and "http". onRequestFailure gets a code and a
     * message: the HTTP status, 404 for a network failure, or 1 when the url could not be built.
     */
    public interface ILiveRequestListener {
        public void onRequestSuccess(String result, String flowType);
        public void onRequestFailure(int responseCode, String errMsg);
    }
}
