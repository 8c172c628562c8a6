/*
 * Holds report context (RTC key, engine version, client type, transaction id) in static fields and
 * stamps it onto every event payload before posting through the agent from RdsAgentFactory.
 * Nothing is posted or flushed until create has supplied a Context. MyIPListener handles public-IP
 * lookup results on the main thread: it takes the direct IP or parses one out of the JSON result,
 * passes it to the agent's setMyip, records a summary in IP_result and shows it in toasts.
 * pingHost runs a single ping process and logs its exit status, output and elapsed time.
 */
package com.dorvinia.cylavik.rtcagora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.rds.RdsAgentFactory;
import com.dorvinia.cylavik.rds.RdsParam;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.UniqId;
import com.dorvinia.cylavik.sdk.platformtools.http.OnNetIpChangeListener;
import com.dorvinia.cylavik.sdk.platformtools.model.LocationModel;

import io.agora.rtc.internal.Logging;
import io.reactivex.annotations.NonNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class RDSAgentReport {
    private static final String TAG = "RDSAgentReport";

    private static String mRtcKey = "";
    private static String mEngineVersion = "";
    private static String mClientType = "";

    /**
     * A volatile lazy singleton; creation happens inside the class-level lock in create.
     */
    private static volatile RDSAgentReport mRdsAgentReport;
    private static Context mContext;
    /**
     * Stays -1 until create or setTransactionId assigns it.
     */
    private static long transactionId = -1;
    public static String IP_result;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private RDSAgentReport() {
    }

    /**
     * Every call, not only the first, replaces the stored Context and draws a fresh transaction
     * id, so later events carry the id from the most recent create.
     */
    public static RDSAgentReport create(Context context, int scene, String clientType) {
        synchronized (RDSAgentReport.class) {
            if (mRdsAgentReport == null) {
                mRdsAgentReport = new RDSAgentReport();
            }
            mContext = context;
            transactionId = UniqId.getUniqId();
        }
        return mRdsAgentReport;
    }

    public static void setRtcKey(String rtcKey) {
        mRtcKey = rtcKey;
    }

    public static void setEngineVersion(String engineVersion) {
        mEngineVersion = engineVersion;
    }

    public static void setClientType(String clientType) {
        mClientType = clientType;
    }

    public static void setTransactionId(long transactionId) {
        RDSAgentReport.transactionId = transactionId;
    }

    @Deprecated
    public static void postEventDnsResolve(String event, @NonNull JSONObject jsonObject) {
        try {
            // Without a Context from create, the event is dropped without any log.
            if (mContext == null) {
                return;
            }
            // These puts overwrite any same-named keys the caller already placed in the payload.
            jsonObject.put("transactionId", transactionId);
            jsonObject.put("rtcKey", mRtcKey);
            jsonObject.put("engineVersion", mEngineVersion);
            jsonObject.put("clientType", mClientType);
            RdsAgentFactory.getRdsAgent().postEvent(mContext, event, jsonObject.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            Logz.tag(TAG).i("postEventDnsResolve Exception e = " + e);
        }
    }


    public static void postEventDnsResolve(String event, @NonNull RdsParam param) {
        try {
            if (mContext == null) {
                return;
            }
            // Same stamping as the JSONObject overload, but the RdsParam is posted directly
            // without a Context argument.
            param.put("transactionId", transactionId);
            param.put("rtcKey", mRtcKey);
            param.put("engineVersion", mEngineVersion);
            param.put("clientType", mClientType);
            RdsAgentFactory.getRdsAgent().postEvent(event, param);
        } catch (Exception e) {
            e.printStackTrace();
            Logz.tag(TAG).i("postEventDnsResolve Exception e = " + e);
        }
    }

    /**
     * Triggers an upload only after create has run.
     */
    public static void flushRDSAgent() {
        if (mContext != null) {
            RdsAgentFactory.getRdsAgent().triggerUpload();
        }
    }


    /**
     * A single shared instance that can be registered wherever an OnNetIpChangeListener is
     * expected.
     */
    public static MyIPListener myIPListener = new MyIPListener();

    private static class MyIPListener implements OnNetIpChangeListener {

        @Override
        public void onNetIpChange(int errCode, String ipInfo, long uidsyncCost, String ipHost, String ip) {
            // The work is posted to the main looper so the Toast calls below run on the main
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A non-empty ip argument wins; ipInfo is parsed only when it is empty.
                    if (!android.text.TextUtils.isEmpty(ip)) {
                        RdsAgentFactory.getRdsAgent().setMyip(ip);
                        IP_result = "result = " + ipInfo + ". ipAddress = " + ip;
                    } else {
                        LocationModel locationModel = jsonAsLocationModel(ipInfo);
                        if (locationModel == null || locationModel.mIpAddress == null) {
                            // retry with the JSON cut off before the "isp" field
                            int ispIndex = ipInfo == null ? -1 : ipInfo.indexOf(", \"isp\"");
                            // Example: {"code":0,"data":{"ip":"x", "isp":"y"}} is cut to
                            // {"code":0,"data":{"ip":"x" and closed with }}, which parses again.
                            // This only works when the "isp" key sits inside the data object.
                            if (ispIndex >= 0) {
                                String json = ipInfo.substring(0, ispIndex) + "}}";
                                locationModel = jsonAsLocationModel(json);
                            }
                        }
                        if (locationModel != null && locationModel.mIpAddress != null) {
                            RdsAgentFactory.getRdsAgent().setMyip(locationModel.mIpAddress);
                        }

                        IP_result = "result = " + ipInfo + ". ipAddress = " + ip + ". IP = "
                                + (locationModel != null ? locationModel.mIpAddress : null);
                    }
                    // The first toast shows the raw inputs and the second shows the combined
                    // IP_result, including the parsed address.
                    Toast.makeText(ApplicationContext.getContext(), "onNetIpChange result = " + ipInfo + "\r\n" + "ipAddress = " + ip, Toast.LENGTH_LONG).show();
                    Logging.e(TAG, "onReceiveTransportDelay onNetIpChange result = " + IP_result);
                    Toast.makeText(ApplicationContext.getContext(), IP_result, Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onFail(final Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ApplicationContext.getContext(), "onFail Exception = " + e, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Returns null only for empty input. Otherwise it returns a LocationModel whose fields stay
     * null when parsing fails, code is missing or nonzero, or data is absent, which is why callers
     * check mIpAddress as well.
     */
    private static LocationModel jsonAsLocationModel(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        LocationModel location = new LocationModel();
        try {
            JSONObject responseJson = new JSONObject(json);
            // Example: {"code":1,"data":{...}} fails this test, so the model keeps null ip and
            // city.
            if (responseJson.has("code") && responseJson.getInt("code") == 0 && responseJson.has("data")) {
                JSONObject dataObj = responseJson.getJSONObject("data");
                if (dataObj.has("ip")) {
                    location.mIpAddress = dataObj.getString("ip");
                }
                if (dataObj.has("city")) {
                    location.mCity = dataObj.getString("city");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return location;
    }


    /**
     * Blocks the calling thread until the ping process exits.
     */
    public void pingHost() {

        try {
            long startTime = System.currentTimeMillis();
            // The -c 1 option sends one echo request, so waitFor returns after that single
            // attempt.
            Process p = Runtime.getRuntime().exec("ping -c 1 rtc-ping.example");
            p.waitFor();
            int status = p.exitValue();
            // The end time is taken before the output is read, so the logged diff covers process
            // start through exit.
            long endTime = System.currentTimeMillis();
            StringBuffer echo = new StringBuffer();

            // ping exits with 0 when a reply was received; any other status is logged as failed.
            if (status == 0) {
                Logging.e(TAG,  "ping time = " + "success");
            } else {
                Logging.e(TAG,  "ping time = " + "failed");
            }

            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String lineStr = new String();
            while ((lineStr = in.readLine()) != null) {
                echo.append(lineStr + "\r\n");
            }

            Logging.e(TAG,  "ping time result = " + echo.toString());

            Logging.e(TAG,  "ping time diff = " + (endTime - startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
