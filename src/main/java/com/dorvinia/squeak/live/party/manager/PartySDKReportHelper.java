/*
 * Collects a party session's call-quality data and sends two kinds of report to the server through
 * PartySceneWrapper. The first is a live-detail report: type 0 marks the helper as in a party and
 * type 1 marks it as out. The second is an SDK-usage report carrying sampled average delays.
 * Callers fill the fields through the setters and call setEnable(true) first, and nothing is sent
 * while disabled. Each request has its own in-flight flag, set before sending and cleared by its
 * observer, so overlapping calls are dropped rather than queued. A successful usage response
 * supplies the record id that later usage reports send back.
 */
package com.dorvinia.squeak.live.party.manager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

public class PartySDKReportHelper {

    private final static String LOG_TAG = "PartySDKReportHelper";
    /**
     * Mutable because release() swaps in a fresh instance; a reference taken before release keeps
     * the old state.
     */
    private static PartySDKReportHelper INSTANCE = new PartySDKReportHelper();
    private long partyId;
    private String channelId;
    private String sdkVersion;
    private int role;
    private int reportType;
    /**
     * Each element is a JSON object {recordTime, avgDelayTime} added by addAvgDelayTime. The whole
     * array is sent as a string by requestReportSDKUsingDetail and is replaced with an empty one
     * when a type-0 live-detail report goes out.
     */
    private JsonArray avgDelayTimeArray = new JsonArray();
    /**
     * Looked up once when the instance is built, so a network change is only seen after
     * setClientIP or release.
     */
    private String clientIP = getLocalIpAddress();
    private String mediaServerIP;
    private int errCode; // 离开错误码
    private boolean isRequestReportLiveDetail; // 上报SDK质量请求是否中
    private boolean isEnable; // 是否允许请求
    private boolean isInParty; // 是否处于派对中

    private long reportSDKUsingRecordId; // 第一次上报后返回
    private boolean isRequestingSDKUsing; // 是否在请求上报SDK使用情况

    private long lastAssembleAvgTime; // 最近装配时长时间
    private final int ASSEMBLE_LIMIT = 3 * 60 * 1000; // 三分钟

    public static PartySDKReportHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 上报sdk质量信息
     */
    public void sendRequestReportLiveDetail() {
        // Dropped, not queued, while a previous report is still pending or reporting is disabled.
        if (isRequestReportLiveDetail || !isEnable) {
            return;
        }

        // A type-0 report goes out only once per party. The first one sets isInParty, and repeats
        // return here until a type-1 report or setEnable(false) clears it.
        if (isInParty && reportType == 0) {
            return;
        }

        if (reportType == 0) {
            // Starting a new type-0 report discards delay samples left from before.
            avgDelayTimeArray = new JsonArray();
        }

        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/manager/PartySDKReportHelper");
        LogzTagUtils.d(LOG_TAG + " sendRequestReportLiveDetail reportType:" + reportType + " reportSDKUsingRecordId:" + reportSDKUsingRecordId);

        if (reportType == 1) {
            // After this, a usage report sends record id 0 until a new usage response supplies
            // one.
            reportSDKUsingRecordId = 0;
            isInParty = false;
        } else {
            isInParty = true;
        }

        // Set before the request is built, so a second call made before the response arrives is
        // rejected at the first check.
        isRequestReportLiveDetail = true;
        String net = ConnectivityUtils.getCurrentNetworkType();
        // The send time comes from the local clock here. The 30-second timeout turns a request
        // with no reply into an error, and observing on the Android main thread keeps the flag
        // updates in the callbacks on that thread.
        PartySceneWrapper.getInstance().sendRequestReportLiveDetail(
                partyId,
                channelId,
                sdkVersion,
                reportType,
                System.currentTimeMillis(),
                clientIP,
                mediaServerIP,
                net)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe(reportLiveDetail());
    }

    /**
     * Both callbacks clear isRequestReportLiveDetail, which is what lets the next
     * sendRequestReportLiveDetail through; the response body is not read.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseReportLiveDetail>> reportLiveDetail() {
        return new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseReportLiveDetail>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                super.onFailed(exception);
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/manager/PartySDKReportHelper$3");
                LogzTagUtils.d("reportLiveDetail onFailed:" + exception);
                isRequestReportLiveDetail = false;
            }

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseReportLiveDetail> result) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/manager/PartySDKReportHelper$3");
                LogzTagUtils.d("reportLiveDetail onSucceed");
                isRequestReportLiveDetail = false;
            }
        };
    }

    /**
     * 上报sdk使用情况
     */
    public void requestReportSDKUsingDetail() {
        // Unlike the live-detail report, this has no party-state check and leaves the delay array
        // alone, so it sends whatever samples have built up.
        if (isRequestingSDKUsing || !isEnable) {
            return;
        }

        isRequestingSDKUsing = true;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/manager/PartySDKReportHelper");
        LogzTagUtils.d(LOG_TAG + " requestReportSDKUsingDetail reportType:" + reportType + " reportSDKUsingRecordId:" + reportSDKUsingRecordId);
        String net = ConnectivityUtils.getCurrentNetworkType();
        // reportSDKUsingRecordId is 0 on the first report and after a type-1 live-detail report.
        // errCode is whatever setErrCode last stored, or 0 if it was never set.
        PartySceneWrapper.getInstance().sendRequestReportSDKUsingDetail(
                partyId,
                channelId,
                sdkVersion,
                role,
                reportType,
                avgDelayTimeArray.toString(),
                clientIP,
                mediaServerIP,
                net,
                reportSDKUsingRecordId,
                errCode)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe(reportSDKUsingDetail());
    }

    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseReportSDKUsingDetail>> reportSDKUsingDetail() {
        return new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseReportSDKUsingDetail>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                super.onFailed(exception);
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/manager/PartySDKReportHelper$6");
                LogzTagUtils.d("reportSDKUsingDetail onFailed:" + exception);
                isRequestingSDKUsing = false;
            }

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseReportSDKUsingDetail> result) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/manager/PartySDKReportHelper$6");
                LogzTagUtils.d("reportSDKUsingDetail onSucceed");
                isRequestingSDKUsing = false;

                ZYPartyBusinessPtlbuf.ResponseReportSDKUsingDetail response = result.getResp();
                // Only a response carrying a record id replaces the stored one; otherwise the
                // previous id is kept for the next report.
                if (response != null && response.hasRecordId()) {
                    reportSDKUsingRecordId = response.getRecordId();
                }
            }
        };
    }

    /**
     * Keeps at most one sample per ASSEMBLE_LIMIT (180000 ms). lastAssembleAvgTime starts at 0, so
     * the first call is always kept. After a sample kept at time T, a call at T+60000 is dropped
     * and one at T+180000 is kept. recordTime is the time the sample was accepted.
     */
    public void addAvgDelayTime(int avgDelayTime) {
        if (System.currentTimeMillis() - lastAssembleAvgTime >= ASSEMBLE_LIMIT) {
            lastAssembleAvgTime = System.currentTimeMillis();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("recordTime", lastAssembleAvgTime);
            jsonObject.addProperty("avgDelayTime", avgDelayTime);
            avgDelayTimeArray.add(jsonObject);
        }
    }

    public PartySDKReportHelper() {

    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setMediaServerIP(String mediaServerIP) {
        this.mediaServerIP = mediaServerIP;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    /**
     * Turning reporting off also clears isInParty, so after re-enabling, the next type-0 report is
     * not blocked by the once-per-party check.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
        if (!enable) {
            isInParty = false;
        }
    }


    /**
     * Walks every interface and returns the first address that is neither loopback nor link-local,
     * which may be IPv4 or IPv6 depending on enumeration order. Returns null when no address
     * qualifies or the enumeration throws SocketException.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress() == null ? "" : inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void release() {
        // Later getInstance calls get a new helper with all fields reset and clientIP looked up
        // again, while pending callbacks still update only the replaced object.
        INSTANCE = new PartySDKReportHelper();
    }

}
