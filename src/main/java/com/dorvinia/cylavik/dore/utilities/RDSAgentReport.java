/*
 * Attaches common fields to RDS events and forwards them to the agent from RdsAgentFactory, but
 * only once create has stored a Context. Static setters supply sdkVersion, vendorKey, clientType
 * and transactionId, which postEventDnsResolve adds to each later event when set. flushRDSAgent
 * asks the agent to upload. MyIPListener takes IP lookup results, extracts an address, hands it to
 * the agent as its own IP and shows the outcome in toasts on the main thread. pingHost times a
 * single ping and logs its output.
 */
package com.dorvinia.cylavik.dore.utilities;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.rds.RdsAgentFactory;
import com.dorvinia.cylavik.rds.RdsParam;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.http.OnNetIpChangeListener;
import com.dorvinia.cylavik.sdk.platformtools.model.LocationModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Logging;

public class RDSAgentReport {
    private final static String TAG = "RDSAgentReport";
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Single shared instance, volatile and assigned inside the class lock in create.
     */
    private static volatile RDSAgentReport mRdsAgentReport;
    private static String mClientType;
    private static String sdkVersion;
    private int mAppID;
    private String mHost;
    /**
     * Set by create; while it is null, flushRDSAgent and postEventDnsResolve do nothing, so create
     * must be called first.
     */
    private static Context mContext;
    private static String vendorKey;
    /**
     * Stays -1 until setTransactionId is called; postEventDnsResolve adds it to every event either
     * way.
     */
    private static long transactionId = -1;
    /**
     * Shared listener; its callbacks write the latest summary to IP_result.
     */
    public static MyIPListener myIPListener = new MyIPListener();
    public static String IP_result;

    private RDSAgentReport() {
    }

    /**
     * The instance is built only on the first call, but the stored Context is replaced on every
     * call.
     */
    public static RDSAgentReport create(Context context, int appId, String host) {
        synchronized (RDSAgentReport.class) {
            if (mRdsAgentReport == null) {
                mRdsAgentReport = new RDSAgentReport();
            }
            mContext = context;
        }
        return mRdsAgentReport;
    }

    /**
     * Does nothing before create has stored a Context.
     */
    public static void flushRDSAgent() {
        if (mContext == null) {
            return;
        }
        RdsAgentFactory.getRdsAgent().triggerUpload();
    }

    /**
     * Returns null only for empty input. Unparseable JSON, or a code other than 0, still gives a
     * LocationModel whose fields stay null. For {"code":0,"data":{"ip":"a","city":"b"}} it yields
     * mIpAddress "a" and mCity "b".
     */
    private static LocationModel jsonAsLocationModel(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        LocationModel locationModel = new LocationModel();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                if (jsonObject.has("data")) {
                    JSONObject jData     = jsonObject.getJSONObject("data");
                    if (jData.has("ip")) {
                        locationModel.mIpAddress = jData.getString("ip");
                    }
                    if (jData.has("city")) {
                        locationModel.mCity = jData.getString("city");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return locationModel;
    }

    /**
     * Always adds transactionId and brand, and adds sdkVersion, vendorKey and clientType when set.
     * These puts change the caller's param before posting. isRead true sends param.getParams() via
     * postEventReadTime; false sends the RdsParam via postEvent. Exceptions are logged, not
     * rethrown.
     */
    public static void postEventDnsResolve(String hostName,
                                           @NonNull RdsParam param,
                                           boolean isRead) {
        try {
            if (mContext == null) {
                return;
            }
            param.put("transactionId", transactionId);
            if (sdkVersion != null) {
                param.put("sdkVersion", sdkVersion);
            }
            if (vendorKey != null) {
                param.put("vendorKey", vendorKey);
            }
            if (mClientType != null) {
                param.put("clientType", mClientType);
            }
            param.put("brand", Build.BRAND);
            if (isRead) {
                RdsAgentFactory.getRdsAgent().postEventReadTime(hostName, param.getParams());
            } else {
                RdsAgentFactory.getRdsAgent().postEvent(hostName, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogzTagUtils.setTag("com/dorvinia/cylavik/dore/utilities/RDSAgentReport");
            LogzTagUtils.e(TAG, "postEventDnsResolve Exception e = " + e);
        }
    }

    /**
     * This and the other setters below affect only events posted afterwards; a null string leaves
     * that field out of them.
     */
    public static void setClientType(String clientType) {
        mClientType = clientType;
    }

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }

    public static void setTransactionId(long txId) {
        transactionId = txId;
    }

    public static void setVendorKey(String key) {
        vendorKey = key;
    }

    /**
     * Both callbacks post their work to the main looper, because Toast must be shown from a thread
     * with a Looper and the callbacks may arrive on another thread.
     */
    private static class MyIPListener implements OnNetIpChangeListener {
        @Override
        public void onNetIpChange(final int rcode, final String result, final long requestTime,
                                  final String requestUrl, final String ipAddress) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String content = "onNetIpChange " +
                            "result = " + result +
                            "\r\n" + "ipAddress = " + ipAddress;
                    String ip = "";
                    // With no ipAddress given, the address is taken from the JSON in result
                    // instead.
                    if (android.text.TextUtils.isEmpty(ipAddress)) {
                        String result_ = result;
                        LocationModel llm = jsonAsLocationModel(result_);
                        if (llm == null || llm.mIpAddress == null) {
                            // retry with the JSON cut off before the "isp" field
                            String suffix = "}}";
                            String sub = ", \"isp\"";
                            // For example, {"code":0,"data":{"ip":"a","city":"b", "isp":"c"}} is
                            // cut at ", "isp"" and closed with "}}", giving
                            // {"code":0,"data":{"ip":"a","city":"b"}}, which parses. The match
                            // needs exactly a comma, one space and then the quoted key.
                            int offset = result_.indexOf(sub);
                            if (offset >= 0) {
                                result_ = result_.substring(0, offset) + suffix;
                                llm = jsonAsLocationModel(result_);
                            }
                        }
                        // The agent's IP is set only when an address was found; otherwise the
                        // summary records it as null.
                        if (llm != null && llm.mIpAddress != null) {
                            RdsAgentFactory.getRdsAgent().setMyip(llm.mIpAddress);
                        }
                        ip = "result = " + result + ". " +
                                "ipAddress = " + ipAddress + ". " +
                                "IP = " + (llm != null ? llm.mIpAddress : null);
                    } else {
                        RdsAgentFactory.getRdsAgent().setMyip(ipAddress);
                        ip = "result = " + result + ". " +
                                "ipAddress = " + ipAddress;
                    }
                    // IP_result is static and holds only the latest summary, overwritten by each
                    // callback.
                    IP_result = ip;
                    // Two toasts are shown: first the raw result and address, then the summary.
                    Toast.makeText(ApplicationContext.getContext(), content, Toast.LENGTH_LONG)
                            .show();
                    Logging.e(TAG, "onReceiveTransportDelay onNetIpChange result = " + IP_result);

                    Toast.makeText(ApplicationContext.getContext(),
                            IP_result, Toast.LENGTH_LONG)
                            .show();
                }
            });
        }

        /**
         * A failure only produces a toast; IP_result and the agent's IP are left unchanged.
         */
        @Override
        public void onFail(final Exception e) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String content = "onFail Exception = " + e;
                    Toast.makeText(ApplicationContext.getContext(), content, Toast.LENGTH_LONG)
                            .show();
                }
            });
        }
    }

    /**
     * Runs one ping (-c 1) and waits for it to exit; exit code 0 is logged as success. The timed
     * span runs from before the process starts to after it exits. t_e is taken before the output
     * is read, so reading time is excluded. Any exception, including an interruption while
     * waiting, is printed and swallowed.
     */
    public void pingHost() {
        try {
            long t_s = System.currentTimeMillis();
            String host = "ping-target.example";
            Process process = Runtime.getRuntime().exec("ping -c 1 "+host);
            process.waitFor();
            int result = process.exitValue();
            long t_e = System.currentTimeMillis();
            if (result == 0) {
                Logging.e(TAG,"ping time = success");
            } else {
                Logging.e(TAG,"ping time = failed");
            }
            BufferedReader buf = null;
            // 读取ping命令的输出
            buf = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            StringBuffer stringBuffer = new StringBuffer();
            // Reads the finished process's output line by line, rejoining the lines with \r\n.
            while ((line=buf.readLine())!=null) {
                stringBuffer.append(line+"\r\n");
            }
            Logging.e(TAG,"ping time result = "+stringBuffer.toString());
            Logging.e(TAG,"ping time diff = "+(t_e-t_s));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
