/*
 * Sends a heartbeat HTTP GET at a fixed period on a single-thread scheduler, moving through a list
 * of host base URLs. It reports a new token or sdk type from the JSON reply to an observer.
 * startPollingService copies the session fields and schedules doRequest, refreshToken changes the
 * token and uid sent on later ticks, and stopPollingService shuts the scheduler down. A failed
 * call moves the host index on, and doRequest wraps it back to zero past the end of the list.
 * Replies are handled on the HTTP client's callback threads, not on the scheduler thread.
 */
package com.dorvinia.cylavik.liveinteractive.utils;

import android.text.TextUtils;

import com.dorvinia.cylavik.lzlogan.Logz;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 按心跳间隔定时发送保活请求
 * <p>
 * startPollingService	启动保活服务
 * refreshToken	更新房间token
 * stopPollingService	停止保活服务
 */

public class PollingUtil {

    private static final String TAG = "PollingUtil";

    // 内部线程池，固定一个线程循环跑，单独作为一个工作线程
    private ScheduledThreadPoolExecutor mInternalExecutor = new ScheduledThreadPoolExecutor(1);

    private String mAppId;
    private int mSdkType;                  // 自定义sdkType
    private String mChannelName;             // 频道名
    private int mLiveMode;                 // 跟服务器约定的互动模式 (看接口文档)
    private int mRefreshToken;             // 房间token
    private long mUid;

    /**
     * Index into mHostArray for the next request. It is advanced on failure and wrapped to zero by
     * doRequest.
     */
    private int mCurHostIdx = 0;
    private ArrayList<String> mHostArray;
    private PollingStatusObserver mObserver;
    private Callback mCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Logz.tag(TAG).e("onFailure error=" + e.toString());
            //尝试下一个ip
            mCurHostIdx++;
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Success
            if (response != null && response.code() == 200 && response.body() != null) {
                String ret = response.body().string();
                Logz.tag(TAG).i("onResponse msg=" + ret);
                try {
                    JSONObject obj = new JSONObject(ret);
                    // A reply without sdkType falls back to the current value, so it counts as no
                    // change.
                    int sdkType = obj.optInt("sdkType", mSdkType);
                    // optString yields an empty string when the key is missing, which the check
                    // below skips.
                    String token = obj.optString("token");

                    if (mObserver != null) {
                        if (!token.equals("")) {
                            // 仅当token不为空时向上层汇报
                            mObserver.onRefreshToken(token);
                        }
                    }

                    // The observer hears about a change only once. For example, with a current
                    // type of 1, a reply of 2 is stored and reported, and a later reply of 2
                    // returns here. The stored value is also what later heartbeats send.
                    if (sdkType == mSdkType)
                        return;
                    mSdkType = sdkType;
                    if (mObserver != null) {
                        mObserver.onSdkTypeChanged(sdkType);
                    }
                } catch (Exception e) {
                    // JSON parse errors are only printed; polling continues on the next tick.
                    e.printStackTrace();
                }
            }
        }
    };

    private void doRequest() {
        Logz.tag(TAG).i("doRequest");
        // Wrap-around example: with 3 hosts and the index at 3 after failures, this tick goes to
        // host 0.
        if (mCurHostIdx >= mHostArray.size()) {
            mCurHostIdx = 0;
        }
        String ip = mHostArray.get(mCurHostIdx);
        // An empty entry skips this tick, and the index is not advanced here.
        if (TextUtils.isEmpty(ip))
            return;

        HttpUrl.Builder urlBuilder = HttpUrl.parse(ip).newBuilder();
        urlBuilder.addPathSegment("heartbeat");
        urlBuilder.addQueryParameter("appid", mAppId);
        urlBuilder.addQueryParameter("sdkType", String.valueOf(mSdkType));
        urlBuilder.addQueryParameter("rid", mChannelName);
        urlBuilder.addQueryParameter("liveMode", String.valueOf(mLiveMode));
        // Token and uid are sent as 0 until refreshToken is called after a start.
        urlBuilder.addQueryParameter("refreshToken", String.valueOf(mRefreshToken));
        urlBuilder.addQueryParameter("uid", String.valueOf(mUid));
        String url = urlBuilder.build().toString();
        Logz.tag(TAG).i("request polling=" + url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        // The call is asynchronous, so doRequest returns at once and mCallback handles the result
        // on a client thread.
        HttpClientHelper.getInstance().getHttpClient().newCall(request).enqueue(mCallback);
    }

    /**
     * The values are only stored and are picked up by the next scheduled tick; nothing is sent
     * here.
     */
    public void refreshToken(int refreshToken, long uid) {
        mRefreshToken = refreshToken;
        mUid = uid;
    }

    public void startPollingService(ArrayList<String> array, LiveInteractiveInfo info,
                                    PollingUtil.PollingStatusObserver observer) {
        // 参数检查
        if (array == null || array.size() <= 0) {
            return;
        }
        if (info == null) {
            return;
        }
        if (info.mHeartbeatIntervalSec <= 0) {
            return;
        }

        mAppId = info.mAppId;
        mSdkType = info.mSdkType;
        mChannelName = info.mChannelName;
        mLiveMode = info.mLiveMode;
        // Each start resets the token and uid, so values from a previous session are not reused.
        mRefreshToken = 0;
        mUid = 0;
        mHostArray = array;
        mObserver = observer;
        Logz.tag(TAG).i("startPollingService");
        // The first heartbeat goes out after one full interval, not immediately. For example, an
        // interval of 5 gives requests at 5 s, 10 s, 15 s and so on.
        mInternalExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                doRequest();
            }
        }, info.mHeartbeatIntervalSec,
                info.mHeartbeatIntervalSec,
                TimeUnit.SECONDS);
    }

    public void stopPollingService() {
        Logz.tag(TAG).i("stopPollingService");

        // shutdown stops further ticks. A reply to a call already enqueued may still arrive, but
        // with the observer cleared it reports nothing.
        mInternalExecutor.shutdown();
        mObserver = null;
    }

    public interface PollingStatusObserver {
        /**
         * sdkType 发生变化
         *
         * @param type 新的sdkType
         */
        void onSdkTypeChanged(int type);

        /**
         * 重新获取token
         */
        void onRefreshToken(String token);
    }

}
