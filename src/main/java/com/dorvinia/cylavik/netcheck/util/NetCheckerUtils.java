/*
 * Runs a network diagnostic and reports each result twice: as readable text built in
 * StringBuilders and as JSON put into caller-supplied objects. The blocking checkNet2(addressBean,
 * jsonObject, listener) checks HTTP, TCP, SSL, DNS resolution, traceroute and ping targets one at
 * a time, reporting progress to a listener. It then starts the proxy check in QuasaFenSvcProxy,
 * waits on a latch, and appends port-80 probes of the service's resolved addresses plus per-proxy
 * timings. The Flowable checkNet2 runs the HTTP, TCP, SSL, traceroute and ping sections one after
 * another, each over up to five parallel rails, and attaches a progress percentage to every
 * result. The per-target doCheck1* methods build StepResults whose JSON is completed by
 * handleServerResult or getErrorResult, and static fields carry state between the proxy callback,
 * showDNSContent and checkAppdns, so overlapping calls share them.
 */
package com.dorvinia.cylavik.netcheck.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.cdn.checker.CdnProfileUtils;
import com.dorvinia.cylavik.cdn.util.HttpRedirectUtils;
import com.dorvinia.cylavik.quasafen.model.QuasaFenAllConf;
import com.dorvinia.cylavik.quasafen.proxycheck.ProxyConnectKey;
import com.dorvinia.cylavik.quasafen.proxycheck.ProxyConnectResult;
import com.dorvinia.cylavik.quasafen.remote.IProxyConnectFinish;
import com.dorvinia.cylavik.quasafen.remote.QuasaFenSvcProxy;
import com.dorvinia.cylavik.quasafen.services.stn.NetSource;
import com.dorvinia.cylavik.quasafen.util.ITAppDnsHttpUtils;
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils;
import com.dorvinia.cylavik.netcheck.R;
import com.dorvinia.cylavik.netcheck.checker.callback.NetCheckerProgressListener;
import com.dorvinia.cylavik.netcheck.checker.model.CheckAddressBean;
import com.dorvinia.cylavik.netcheck.checker.model.NetCheckConfig;
import com.dorvinia.cylavik.netcheck.checker.model.PingNet;
import com.dorvinia.cylavik.netcheck.checker.model.PingNetEntity;
import com.dorvinia.cylavik.netcheck.checker.netchecktask.StepResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.Const;
import com.dorvinia.cylavik.sdk.platformtools.IOUtils;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.SharedPreferencesUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.myip.MyIpUtils;
import com.dorvinia.myip.bean.LocationModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetCheckerUtils {

    /**
     * Shared formatter used only by checkDeviceInfo for its report time; getTimeString builds its
     * own formatter with the same pattern instead.
     */
    private static SimpleDateFormat StdTimeFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Cleared at the start of the blocking checkNet2, then replaced by the proxy service's result
     * map once the proxy check reports data.
     */
    private static Map<ProxyConnectKey, ProxyConnectResult> inAddressProxyConnectResultMap = new HashMap<>();
    /**
     * Reassigned in showDNSContent to the service's map from resolve key to addresses; the initial
     * empty map is only a placeholder until then.
     */
    private static Map<String, InetAddress[]> map = new ConcurrentHashMap<>();
    /**
     * One-based position of the entry that checkAppdns is processing, reset to 0 at the start of
     * each checkAppdns call and passed to the progress listener.
     */
    private static int count = 0;

    /**
     * Set to true by the proxy-finish callback; checkNet2 reads it after the latch wait to choose
     * whether to add proxy results.
     */
    private static boolean hasData = false;

    /**
     * Current local time, e.g. "2024-01-05 09:03:07" in the pattern's layout, built with a fresh
     * formatter on each call.
     */
    public static String getTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    /**
     * Gathers device and network facts into finalJsonObject's "deviceInfo" object and returns the
     * same facts as "label: value" lines. The order of appends sets the order of lines in the
     * report.
     */
    public static String checkDeviceInfo(Context context, JSONObject finalJsonObject)
            throws JSONException {
        StringBuilder stringBuilder = new StringBuilder();
        JSONObject deviceInfoJsonObject = new JSONObject();
        String deviceId = MobileUtils.getDeviceId();
        deviceInfoJsonObject.put("did", deviceId);
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_device_id)).append(": ").append
                (deviceId).append('\n');

        // An empty public IP is replaced by the "unknown" label in both the JSON and the text, so
        // neither output ever holds an empty ip.
        String netIp = PlatformHttpUtils.getNetIp(false, null).mIpAddress;
        deviceInfoJsonObject.put("ip", TextUtils.isEmpty(netIp) ? ResUtil.getString(R.string.net_checker_utils_unknown) : netIp);
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_ip)).append(": ").append(TextUtils.isEmpty(netIp) ? ResUtil.getString(R.string.net_checker_utils_unknown) : netIp)
                .append('\n');

        // The DNS list's toString is parsed back as a JSON array; if that text is not valid JSON
        // the "dns" key is left out, but the raw text still goes into the report.
        String dns = MobileUtils.getDnsServers().toString();
        try {
            deviceInfoJsonObject.put("dns", new JSONArray(dns));
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/netcheck/util/NetCheckerUtils");
            LogzUtils.e(e);
        }
        stringBuilder.append("DNS").append(": ").append(dns).append('\n');

        String netType = ConnectivityUtils.getNetworkType(context);
        if (TextUtils.isEmpty(netType)) {
            netType = ResUtil.getString(R.string.net_checker_utils_network_type_not_get);
        }
        deviceInfoJsonObject.put("network", netType);
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_network_type)).append(": ").append(netType)
                .append('\n');

        long uid = NetCheckConfig.getUid();
        deviceInfoJsonObject.put("uid", uid);
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_user_id)).append(": ").append(uid)
                .append('\n');

        // The ykid entry appears in the JSON and the text only when it is non-empty.
        String ykid = NetCheckConfig.getYkid();
        if (!ykid.isEmpty()) {
            deviceInfoJsonObject.put("ykid", ykid);
            stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_yk_id)).append(": ").append(ykid)
                    .append('\n');
        }

        String clientVersion = MobileUtils.getVersionNameFromManifest(context);
        deviceInfoJsonObject.put("cver", clientVersion);
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_version)).append(": ").append(clientVersion)
                .append('\n');

        String channelId = Const.channelID;
        deviceInfoJsonObject.put("channel", channelId);
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_channel)).append(": ").append(channelId)
                .append('\n');

        // The JSON "system" value holds only the label and SDK level, while the text line also
        // appends the release string.
        String system = ResUtil.getString(R.string.net_checker_utils_system) + " " + Build.VERSION.SDK_INT;
        deviceInfoJsonObject.put("system", system);
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_api)).append(": ").append(system)
                .append(" " + Build.VERSION.RELEASE)
                .append('\n');

        String model = Build.MANUFACTURER + " " + Build.MODEL;
        deviceInfoJsonObject.put("model", model);
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_device_info)).append(": ").append(model).append('\n');

        // Time is written to the text report and to the top-level "time" key of finalJsonObject,
        // not inside deviceInfo.
        String timeString = StdTimeFmt.format(new Date());
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_time)).append(": ").append(timeString)
                .append('\n');

        // The network-state block is appended to the text and also stored whole as a string under
        // "networkCheck".
        String netWorkInfo = checkNetWorkInfo();
        stringBuilder.append(netWorkInfo);
        deviceInfoJsonObject.put("networkCheck", netWorkInfo);

        // These two top-level keys are written last, so finalJsonObject only gets them if every
        // earlier put succeeded without a JSONException.
        finalJsonObject.put("time", timeString);
        finalJsonObject.put("deviceInfo", deviceInfoJsonObject);

        return stringBuilder.toString();
    }

    /**
     * 读取 Network Check Info
     */
    public static String checkNetWorkInfo() throws JSONException {
        // Builds four "label:value" lines after a leading blank line. The first value comes from
        // isWifiProxy, then VPN use, mobile signal dBm and roaming state. No JSON is written here.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("\n")
                .append(ResUtil.getString(R.string.net_check_utils_currentnetworktype))
                .append(":")
                .append(ConnectivityUtils.isWifiProxy())
                .append("\n")
                .append(ResUtil.getString(R.string.net_check_utils_usevpn))
                .append(":")
                .append(ConnectivityUtils.isVpnUsed())
                .append("\n")
                .append(ResUtil.getString(R.string.net_check_utils_dbm))
                .append(":")
                .append(ConnectivityUtils.getMobileDbm())
                .append("\n")
                .append(ResUtil.getString(R.string.net_check_utils_isRoaming))
                .append(":")
                .append(ConnectivityUtils.isRoaming(ApplicationContext.getContext()))
                .append("\n");
        return stringBuilder.toString();
    }

    /**
     * Reactive variant of the check: each section emits a header StepResult followed by one result
     * per distinct target, and every item gets a progress percentage. Each section's JSON array is
     * written into callback when that section ends.
     */
    public static Flowable<StepResult> checkNet2(CheckAddressBean addressBean, JSONObject callback) {
        List<CheckAddressBean.HttpBean> hostlist1 = distinctList(addressBean.getHttp());
        List<CheckAddressBean.TcpBean> hostlist2 = distinctList(addressBean.getTcp());
        List<CheckAddressBean.TracerouteBean> hostlist3 = distinctList(addressBean.getTraceroute());
        List<CheckAddressBean.SslBean> hostlist4 = distinctList(addressBean.getSsl());
        // The ping section always has these two fixed hosts, so steps is at least 2 and the
        // percentage division never divides by zero.
        List<String> hostlist5 = new ArrayList<String>();
        hostlist5.add("baidu.com");
        hostlist5.add("checkhost.example");

        // Worked example: 2 HTTP, 1 TCP, 0 traceroute, 0 SSL and the 2 pings give steps = 5. After
        // the third real result, progress = 3 * 100 / 5 = 60.
        Integer steps = hostlist1.size() + hostlist2.size() + hostlist3.size() + hostlist4.size() + hostlist5.size();
        // Counts only real results. Items pass doOnNext one at a time after concatWith, so the
        // counter and the percentage move in step.
        AtomicInteger step = new AtomicInteger(0);

        // concatWith subscribes to a section only after the one before it completes. The sections
        // therefore run in this order, HTTP, TCP, SSL, traceroute and then ping, which differs
        // from the order of the lists above.
        return checkHttp2(hostlist1, callback)
                .concatWith(checkTcp2(hostlist2, callback))
                .concatWith(checkSsl2(hostlist4, callback))
                .concatWith(checkTraceRoute(hostlist3, callback))
                .concatWith(checkPing(hostlist5, callback))
                .doOnNext(stepResult -> {
                    // 99 marks a section header emitted by startWith
                    if (stepResult.status == 99) {
                        // A header takes the percentage of results finished so far without
                        // advancing the counter; the first header of the run shows 0.
                        stepResult.progress = step.get() * 100 / steps;
                        return;
                    }
                    // Rewrites info as the generic normal/exception line with the cost, replacing
                    // the target-specific info the check built.
                    int i = step.incrementAndGet();
                    stepResult.info = ResUtil.getString(R.string.net_checker_utils_conn_info,
                            (stepResult.status < 0 ? ResUtil.getString(R.string.net_checker_utils_conn_exception)
                                    : ResUtil.getString(R.string.net_checker_utils_conn_normal)),
                            stepResult.cost);
                    // Integer division rounds down, so progress reaches 100 only on the last real
                    // result.
                    stepResult.progress = i * 100 / steps;
                });
    }

    /**
     * Registers the finish callback before starting the proxy check, so a finish reported while
     * startProxyConnect runs still reaches the latch. The callback sets hasData before counting
     * down, so a thread released by the latch sees it set.
     */
    static void connectProxyAndCount(CountDownLatch countDownLatch) {
        QuasaFenSvcProxy.INSTANCE.setProxyConnectFinish(
                new IProxyConnectFinish() {
                    @Override
                    public void proxyConnectFinish() {
                        hasData = true;
                        countDownLatch.countDown();
                    }
                }
        );
        QuasaFenSvcProxy.INSTANCE.startProxyConnect();
    }

    /**
     * Blocking variant that runs every check in sequence on the calling thread and returns the
     * whole text report. It returns "" without doing anything when addressBean or jsonObject is
     * null. Results go under keys of a separate netJsonObject, which is attached to jsonObject as
     * "portresult" only on the proxy path further down.
     */
    public static String checkNet2(CheckAddressBean addressBean, JSONObject jsonObject,
                                   NetCheckerProgressListener listener) throws JSONException {

        if (addressBean == null || jsonObject == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // First line of the report: this device's public IP, an arrow, then the configured app
        // server address.
        String socketAddressString = getSocketRouterString();
        jsonObject.put("appServerIp", socketAddressString);
        stringBuilder.append("socket").append(ResUtil.getString(R.string.net_checker_utils_conn_info_text)).append(" 【")
                .append(socketAddressString).append("】\n");

        stringBuilder.append("\n");
        JSONObject netJsonObject = new JSONObject();
        // Each section wraps its check's text in 【 】; the check methods also write their JSON
        // arrays into netJsonObject under their own keys.
        stringBuilder.append("http").append(ResUtil.getString(R.string.net_checker_utils_conn_info_text)).append(" 【\n")
                .append(checkHttp(addressBean.getHttp(), netJsonObject, listener)).append("】\n");
        stringBuilder.append("\n");
        stringBuilder.append("tcp").append(ResUtil.getString(R.string.net_checker_utils_conn_info_text)).append(" 【\n")
                .append(checkTcp(addressBean.getTcp(), netJsonObject, listener)).append("】\n");
        stringBuilder.append("\n");
        stringBuilder.append("ssl").append(ResUtil.getString(R.string.net_checker_utils_conn_info_text)).append(" 【\n")
                .append(checkSSL(addressBean.getSsl(), netJsonObject, listener)).append("】\n");
        stringBuilder.append("\n");
        stringBuilder.append("resolve").append(ResUtil.getString(R.string.net_checker_utils_conn_info_text)).append(" 【\n")
                .append(checkResolve(ApplicationContext.getContext(), addressBean.getResolve(), netJsonObject, listener)).append("】\n");
        stringBuilder.append("\n");
        stringBuilder.append("tracerount").append(ResUtil.getString(R.string.net_checker_utils_conn_info_text)).append(" 【\n")
                .append(checkTracerount(ApplicationContext.getContext(), addressBean.getTraceroute(), netJsonObject,
                        listener))
                .append("】\n");

        stringBuilder.append("\n");
        // The ping section is only added when the address bean has at least one ping target; only
        // the hosts are passed on.
        List<CheckAddressBean.PingBean> list = addressBean.getPing();
        if (list != null && list.size() > 0) {
            List<String> pings = new ArrayList<>();
            for (int i = 0; i < addressBean.getPing().size(); i++) {
                pings.add(addressBean.getPing().get(i).getHost());
            }
            stringBuilder.append("ping").append(ResUtil.getString(R.string.net_checker_utils_conn_info_text)).append(" 【\n")
                    .append("\n")
                    .append(doCheck2Ping(pings, listener))
                    .append("】\n");
            stringBuilder.append("\n");
        }


        // Prefers the cached location model and falls back to the stored IP JSON; localAddress can
        // still be null, which showDNSContent handles.
        LocationModel localAddress = MyIpUtils.INSTANCE.getMLocationModel();
        if (localAddress == null) {
            String netIpJson = SharedPreferencesUtils.getNetIpJson();
            localAddress = jsonAsLocationModel(netIpJson);
        }

        // Cleared before the proxy check so that a failed or timed-out run does not reuse entries
        // from an earlier call.
        inAddressProxyConnectResultMap.clear();
        if (null != QuasaFenSvcProxy.INSTANCE) {
            int proxySize = QuasaFenSvcProxy.INSTANCE.getProxyListSize();
            LogzTagUtils.setTag("com/dorvinia/cylavik/netcheck/util/NetCheckerUtils");
            LogzTagUtils.i("EVENT_NET,the proxy size is %d", proxySize);
            // Released by the proxy-finish callback. The proxy check runs on its own thread, so
            // this thread can wait with a timeout.
            CountDownLatch latch = new CountDownLatch(1);
            // With a proxy list size of 0 the timeout below is 0 ms, so await returns at once and
            // the check is cancelled almost immediately after it starts.
            new Thread(() -> {
                connectProxyAndCount(latch);
            }).start();
            try {
                // waits up to 10s per proxy for the proxy checks to finish
                latch.await(proxySize * 10 * 1000, TimeUnit.MILLISECONDS);
                // Cancelled whether the latch was released or timed out; on timeout hasData
                // decides what is reported.
                QuasaFenSvcProxy.INSTANCE.cancleProxyCheck();
                LogzTagUtils.setTag("com/dorvinia/cylavik/netcheck/util/NetCheckerUtils");
                LogzTagUtils.i("EVENT_NET,cancle proxyCheck");
                // Both branches add the DNS section; the proxy section is added only when data
                // arrived and the service returned a non-empty result map.
                if (hasData) {
                    showDNSContent(stringBuilder, localAddress, netJsonObject, listener);
                    // The static field now refers to the service's map, which checkAppdns reads
                    // from and reports on.
                    inAddressProxyConnectResultMap = QuasaFenSvcProxy.INSTANCE.getHCAddressList();
                    if (inAddressProxyConnectResultMap.size() > 0) {
                        try {
                            stringBuilder.append("===============AppProxy=================\n");
                            stringBuilder.append(checkAppdns(inAddressProxyConnectResultMap, netJsonObject, listener)).append("\n");
                            // netJsonObject, holding the http, tcp, ssl, resolve, traceroute,
                            // appdns and proxycheck results, is attached to the caller's object
                            // only on this path.
                            jsonObject.put("portresult", netJsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without proxy data the DNS section is still written, but netJsonObject is
                    // not attached to jsonObject.
                    showDNSContent(stringBuilder, localAddress, netJsonObject, listener);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }


    /**
     * Writes the app DNS block: a header with this device's IP, city and carrier, then for each
     * resolved key its addresses probed on TCP port 80. Nothing is written when the service's map
     * is empty.
     */
    private static void showDNSContent(StringBuilder stringBuilder, LocationModel localAddress, JSONObject netJsonObject, NetCheckerProgressListener listener) {

        // Replaces the static map with the service's current resolve map; the size check and the
        // loop below read that map.
        map = QuasaFenSvcProxy.INSTANCE.getDNSResolveMap();
        if (map.size() > 0) {
            JSONArray dnsArray = new JSONArray();
            JSONObject dnsJsonObject = new JSONObject();
            String key = "";
            StepResult jsonRes = new StepResult();
            // key is always "" here, so the header is just "BoCe【".
            stringBuilder.append("BoCe").append(key).append("【\n");
            // With no location model, a fixed placeholder IP and a fixed unknown-city label are
            // written instead.
            if (null != localAddress) {
                stringBuilder.append("IP:").append(localAddress.getMIpAddress()).append(" City:")
                        .append(localAddress.getMCity()).append(" ISP:").append(getOperator(ApplicationContext.getContext())).append(" \n\n").append(getTimeString()).append("\n");
            } else {
                stringBuilder.append("IP:").append("0.0.0.0").append(" City:")
                        .append("未知").append(" ISP:").append(getOperator(ApplicationContext.getContext())).append(" \n\n").append(getTimeString()).append("\n");
            }
            stringBuilder.append("================AppDns================\n\n");
            try {
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String s = iterator.next();
                    // The text up to the last '/' of the key names the entry. A key with no '/'
                    // makes substring throw; the outer catch takes it, ending the loop and
                    // skipping the JSON writes below.
                    String sub = s.substring(0, s.lastIndexOf("/"));
                    stringBuilder.append("-HTTP-appDNS ").append(sub).append("\n");
                    List<CheckAddressBean.TcpBean> tcpBeans = new ArrayList<>();
                    List<InetAddress> inetAddresses = new ArrayList<>();
                    // A null or empty address array leaves the list empty, so no probe runs and
                    // only the "-HTTP-appDNS" line is written for that key.
                    InetAddress[] inetAddresses1 = map.get(s);
                    if (null != inetAddresses1 && inetAddresses1.length > 0) {
                        inetAddresses = Arrays.asList(inetAddresses1);
                    }

                    if (inetAddresses.size() > 0) {
                        for (int i = 0; i < inetAddresses.size(); i++) {
                            CheckAddressBean.TcpBean tcpBean = new CheckAddressBean.TcpBean();
                            tcpBean.setHost(inetAddresses.get(i).getHostAddress());
                            // Every resolved address is probed on port 80, whatever the key names.
                            tcpBean.setPort(80);
                            tcpBeans.add(tcpBean);
                        }
                    }

                    if (tcpBeans.size() > 0) {
                        stringBuilder.append(checkTcpDNSResolve(tcpBeans, netJsonObject, listener)).append("\n");
                    }


                }
                // The "appdns" value is the whole report text so far, including all the earlier
                // sections, not just this block.
                jsonRes.jsonObject.put("appdns", stringBuilder.toString());
                dnsArray.put(jsonRes.jsonObject);
                dnsJsonObject.put("appdns", dnsArray);
                netJsonObject.put("appdns", dnsJsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns "publicIp---->appServerAddr", each side replaced by the "unknown" label when empty.
     * The public IP is fetched twice, once for the test and once for the value.
     */
    private static String getSocketRouterString() {
        StringBuilder stringBuilder = new StringBuilder();
        String tokenIp = TextUtils.isEmpty(PlatformHttpUtils.getNetIp(false, "").mIpAddress) ?
                ResUtil.getString(R.string.net_checker_utils_unknown) : PlatformHttpUtils.getNetIp(false, "").mIpAddress;
        String appServerIp = TextUtils.isEmpty(NetCheckConfig.getAppServerAddrString()) ? ResUtil.getString(R.string.net_checker_utils_unknown) : NetCheckConfig.getAppServerAddrString();
        stringBuilder.append(tokenIp).append("---->").append(appServerIp);
        return stringBuilder.toString();
    }

    /**
     * Checks each HTTP target in list order on the calling thread and writes an "http" array to
     * jsonObject. Progress is reported with stage 0 and a zero-based index, and each text line
     * carries a one-based 【n】 number.
     */
    private static String checkHttp(List<CheckAddressBean.HttpBean> httpBeanList, JSONObject jsonObject,
                                    NetCheckerProgressListener listener) throws JSONException {

        if (httpBeanList == null || jsonObject == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        JSONArray httpArray = new JSONArray();
        for (int i = 0; i < httpBeanList.size(); i++) {

            CheckAddressBean.HttpBean httpBean = httpBeanList.get(i);
            if (listener != null) {
                String tips = ResUtil.getString(R.string.net_checker_utils_http, (i + 1),
                        httpBeanList.size(), httpBean.getUrl());
                listener.progress(0, httpBean, i,
                        httpBeanList.size(), tips);
            }
            // The listener is told before the request runs, so its tips show the target currently
            // in progress.
            StepResult jsonRes = doCheck1Http("HTTP", httpBean);
            stringBuilder.append("【" + (i + 1) + "】").append(jsonRes.info).append("\n");
            httpArray.put(jsonRes.jsonObject);
        }
        // The array is only written after the loop; any JSONException inside it skips this write.
        jsonObject.put("http", httpArray);
        return stringBuilder.toString();
    }

    /**
     * Same pattern as checkHttp for TCP targets: stage 1 progress, one "【n】" line per target, and
     * a "tcp" array in jsonObject.
     */
    private static String checkTcp(List<CheckAddressBean.TcpBean> tcpBeanList, JSONObject jsonObject,
                                   NetCheckerProgressListener listener) throws JSONException {
        if (tcpBeanList == null || jsonObject == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        JSONArray tcpArray = new JSONArray();
        for (int i = 0; i < tcpBeanList.size(); i++) {

            CheckAddressBean.TcpBean tcpBean = tcpBeanList.get(i);
            if (listener != null) {
                String tips = ResUtil.getString(R.string.net_checker_utils_tcp, (i + 1),
                        tcpBeanList.size(), tcpBean.getHost(), tcpBean.getPort(), tcpBean.getText());
                listener.progress(1, tcpBean, i,
                        tcpBeanList.size(), tips);
            }
            // A failed connect does not throw here; doCheck1Tcp returns an error StepResult, so
            // the loop goes on to the next target.
            StepResult jsonRes = doCheck1Tcp("TCP", tcpBean);
            stringBuilder.append("【" + (i + 1) + "】").append(jsonRes.info).append("\n");
            tcpArray.put(jsonRes.jsonObject);
        }
        jsonObject.put("tcp", tcpArray);
        return stringBuilder.toString();
    }


    /**
     * Measures how long a TCP connect to host:port takes. Success gives "ok" JSON with host and
     * port; any exception, including a timeout, goes through getErrorResult with status -1.
     */
    static StepResult doCheck1Tcp(String type, CheckAddressBean.TcpBean tcpBean) throws JSONException {

        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        StepResult jsonRes = new StepResult();
        String tag = tcpBean.getHost() + ":" + tcpBean.getPort() + "(" + tcpBean.getText() +
                ")\t";
        try {
            // The connect gives up after 5000 ms; a host name is resolved by InetSocketAddress
            // before the connect.
            socket.connect(new InetSocketAddress(tcpBean.getHost(), tcpBean.getPort()),
                    5000);
            // The read timeout and getOutputStream only touch the connected socket; no data is
            // sent or read, so cost covers resolution and connect.
            socket.setSoTimeout(10000);
            socket.getOutputStream();
            jsonRes.type = type;
            // cost is taken before the JSON and string work, so the "cost" later written by
            // handleServerResult can be a little larger.
            jsonRes.cost = System.currentTimeMillis() - start;

            jsonRes.jsonObject.put("host", tcpBean.getHost());
            jsonRes.jsonObject.put("port", tcpBean.getPort());
            jsonRes.info = tag + ResUtil.getString(R.string.net_checker_utils_conn_info2, (jsonRes.status < 0 ? ResUtil.getString(R.string.net_checker_utils_conn_exception) : ResUtil.getString(R.string.net_checker_utils_conn_normal)),
                    jsonRes.cost);
            handleServerResult(tag, "ok", start, jsonRes.jsonObject);
        } catch (Exception e) {
            // The finally block still closes the socket after this return.
            return getErrorResult(jsonRes, e, type, tcpBean.getHost(), start);
        } finally {
            try {
                // Close errors are ignored so that they cannot replace the result already built.
                socket.close();
            } catch (IOException ignored) {
            }
        }

        return jsonRes;
    }

    /**
     * Same pattern as checkTcp for SSL targets, with stage 2 progress and an "ssl" array.
     */
    private static String checkSSL(List<CheckAddressBean.SslBean> sslBeanList, JSONObject jsonObject,
                                   NetCheckerProgressListener listener) throws JSONException {
        if (sslBeanList == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        JSONArray sslArray = new JSONArray();

        for (int i = 0; i < sslBeanList.size(); i++) {
            CheckAddressBean.SslBean sslBean = sslBeanList.get(i);
            if (listener != null) {
                String tips = ResUtil.getString(R.string.net_checker_utils_ssl, (i + 1),
                        sslBeanList.size(), sslBean.getHost(), sslBean.getPort(),
                        sslBean.getText());
                listener.progress(2, sslBean, i,
                        sslBeanList.size(), tips);
            }
            StepResult res = doCheck1Ssl("SSL", sslBean);
            stringBuilder.append("【" + (i + 1) + "】").append(res.info).append("\n");
            sslArray.put(res.jsonObject);
        }
        jsonObject.put("ssl", sslArray);
        return stringBuilder.toString();
    }

    /**
     * Connects a plain socket with a 5000 ms timeout, then layers the default SSL socket factory
     * on it for the same host and port. Success is recorded with host and port; any exception goes
     * through getErrorResult.
     */
    static StepResult doCheck1Ssl(String type, CheckAddressBean.SslBean sslBean) throws JSONException {
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        StepResult jsonRes = new StepResult();
        String tag = sslBean.getHost() + ":" + sslBean.getPort() + "(" + sslBean.getText() + ")\t";
        try {
            socket.connect(new InetSocketAddress(sslBean.getHost(), sslBean.getPort()),
                    5000);
            // The variable now refers to the layered socket. Because autoClose is true, closing it
            // in finally also closes the plain socket beneath.
            socket = SSLContext.getDefault().getSocketFactory()
                    .createSocket(socket, sslBean.getHost(), sslBean.getPort(), true);
            jsonRes.type = type;
            jsonRes.cost = System.currentTimeMillis() - start;
            jsonRes.jsonObject.put("host", sslBean.getHost());
            jsonRes.jsonObject.put("port", sslBean.getPort());
            jsonRes.info = tag + ResUtil.getString(R.string.net_checker_utils_conn_info2, (jsonRes.status < 0 ? ResUtil.getString(R.string.net_checker_utils_conn_exception) : ResUtil.getString(R.string.net_checker_utils_conn_normal)),
                    jsonRes.cost);
            handleServerResult(tag, "ok", start, jsonRes.jsonObject);
        } catch (Exception e) {
            return getErrorResult(jsonRes, e, type, sslBean.getHost(), start);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        return jsonRes;
    }

    /**
     * Resolves each host with InetAddress and writes a "resolve" array of {host, ip, text}. Stage
     * 4 progress is reported before each lookup.
     */
    @NonNull
    private static String checkResolve(Context context, List<CheckAddressBean.Resolve> resolveBeanList, JSONObject jsonObject,
                                       NetCheckerProgressListener listener) throws JSONException {
        if (context == null || resolveBeanList == null || jsonObject == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        JSONArray resolveArray = new JSONArray();

        for (int i = 0; i < resolveBeanList.size(); i++) {
            JSONObject obj = new JSONObject();
            CheckAddressBean.Resolve resolveBean = resolveBeanList.get(i);
            String host = resolveBean.getHost();
            stringBuilder.append("【" + (i + 1) + "】").append(host)
                    .append("(").append(resolveBean.getText()).append(")");
            if (listener != null) {
                String tips = ResUtil.getString(R.string.net_checker_utils_resolve, (i + 1),
                        resolveBeanList.size(), host);
                listener.progress(4,
                        resolveBean, i, resolveBeanList.size(), tips);
            }

            // A failed lookup is swallowed: the JSON entry has no "ip" key and the text shows
            // "[]". A success shows, for example, "【1】host(text)[resolved address]".
            String ip = "";
            InetAddress address = null;
            try {
                address = InetAddress.getByName(host);
                ip = address != null ? address.getHostAddress() : "";
            } catch (Exception ignored) {
            }
            obj.put("host", host);
            if (address != null) {
                obj.put("ip", address.getHostAddress());
            }
            obj.put("text", resolveBean.getText());
            resolveArray.put(obj);
            stringBuilder.append("[").append(ip).append("]").append('\n');
        }
        jsonObject.put("resolve", resolveArray);
        return stringBuilder.toString();
    }

    /**
     * Copies an asset to the same relative path under the app's files directory on first use, then
     * marks it executable. An existing file is not copied again, so an older copy stays in place.
     */
    private static boolean checkAssetsFile(Context context, String assetsFile) {
        FileOutputStream fos = null;
        InputStream inputStream = null;
        try {
            File file = new File(context.getFilesDir(), assetsFile);
            // Only a missing file is created and filled; setExecutable below runs in both cases.
            if (!file.exists()) {
                // When the parent directory is missing and mkdirs fails, the method returns false;
                // otherwise createNewFile runs.
                if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                    return false;
                } else {
                    if (!file.createNewFile()) {
                        return false;
                    } else {
                        inputStream = context.getAssets().open(assetsFile);
                        fos = new FileOutputStream(file);
                        IOUtils.copy(inputStream, fos);
                    }
                }
            }
            // The return value of setExecutable is not checked, so true means the file exists, not
            // that it can run.
            file.setExecutable(true);
            return true;
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/netcheck/util/NetCheckerUtils");
            LogzUtils.e(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(fos);
        }
        // Reached only when an exception was logged; the streams are closed in finally either way.
        return false;
    }

    /**
     * Runs the bundled traceroute asset against an IP through ExecUtils. Returns null if the asset
     * cannot be prepared, the command gives no lines, or anything throws.
     */
    private static String tracerount(Context context, String ip) {
        String res = null;
        try {
            File appFilesDir = context.getFilesDir();
            if (!checkAssetsFile(context, "tools/traceroute")) {
                return res;
            }

            // The command is one string: a dot, the files directory's absolute path, the asset
            // path and the IP.
            String cmd = "." + appFilesDir.getAbsolutePath() + "/tools/traceroute " + ip;
            List<String> result = ExecUtils.execute(new String[]{cmd});

            // Each output line is prefixed with a newline and one more newline ends the text, e.g.
            // two lines give "\nline1\nline2\n".
            if (null != result && result.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String l : result) {
                    stringBuilder.append("\n").append(l);
                }
                res = stringBuilder.append("\n").toString();
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/netcheck/util/NetCheckerUtils");
            LogzUtils.e(e);
        }
        return res;
    }

    /**
     * Probes each address with doCheck1TcpDNSResolve and lists the "text" field of each result
     * under " - ".
     */
    private static String checkTcpDNSResolve(List<CheckAddressBean.TcpBean> tcpBeanList, JSONObject jsonObject,
                                             NetCheckerProgressListener listener) throws JSONException {
        if (tcpBeanList == null || jsonObject == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        JSONArray tcpArray = new JSONArray();
        for (int i = 0; i < tcpBeanList.size(); i++) {
            StepResult res = doCheck1TcpDNSResolve("DNSResolve", tcpBeanList.get(i));
            // text is the success tag, such as "host 42ms\t", or the error message that
            // getErrorResult passed as tag.
            stringBuilder.append(" - ").append(res.jsonObject.get("text")).append("\n");
            tcpArray.put(res.jsonObject);
        }
        // Writes under the "tcp" key of the given object. In showDNSContent that is netJsonObject,
        // the same object checkTcp fills, so each call replaces the array earlier stored under
        // that key.
        jsonObject.put("tcp", tcpArray);
        return stringBuilder.toString();
    }


    /**
     * Same connect probe as doCheck1Tcp with 5000 ms connect and 10000 ms read timeouts, but the
     * tag carries the measured cost instead of port and text.
     */
    private static StepResult doCheck1TcpDNSResolve(String type, CheckAddressBean.TcpBean tcpBean) throws JSONException {
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        StepResult jsonRes = new StepResult();
        try {
            socket.connect(new InetSocketAddress(tcpBean.getHost(), tcpBean.getPort()),
                    5000);
            socket.setSoTimeout(10000);
            socket.getOutputStream();
            jsonRes.type = type;
            jsonRes.cost = System.currentTimeMillis() - start;
            // The tag is built after cost is known, e.g. host plus " 42ms" plus a tab.
            String tag = tcpBean.getHost() + " " + jsonRes.cost + "ms\t";
            jsonRes.jsonObject.put("host", tcpBean.getHost());
            jsonRes.jsonObject.put("port", tcpBean.getPort());
            handleServerResult(tag, "ok", start, jsonRes.jsonObject);
        } catch (Exception e) {
            return getErrorResult(jsonRes, e, type, tcpBean.getHost(), start);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        return jsonRes;
    }

    /**
     * Drops duplicates as judged by the elements' equals and hashCode. A null list becomes an
     * empty one, so the later size sums and Flowable sources never see null.
     */
    static List distinctList(List list) {
        if (list == null) {
            return new ArrayList<>();
        }
        // The HashSet's iteration order decides the result order, so the input order is not kept.
        return new ArrayList<Object>(new HashSet(list));
    }

    /**
     * Builds a section-header StepResult with status 99, which the Flowable checkNet2 treats as a
     * header rather than a counted result.
     */
    private static StepResult startWith(String str) {
        StepResult jsonRes = new StepResult();
        jsonRes.type = str;
        jsonRes.status = 99;
        jsonRes.info = ResUtil.getString(R.string.net_checker_utils_dividing_line, str);
        return jsonRes;
    }

    /**
     * Issues a GET to the redirected form of the URL and records the response code. Any code
     * outside 200..299 marks status -1 and "failed"; exceptions go through getErrorResult.
     */
    static StepResult doCheck1Http(String type, CheckAddressBean.HttpBean httpBean) throws JSONException {

        long start = System.currentTimeMillis();
        StepResult jsonRes = new StepResult();
        String tag = httpBean.getUrl() + "(" + httpBean.getText() + ")\t";
        try {
            // The redirect applies only to the request; the JSON "url" and the tag keep the
            // configured URL.
            int resultCode = httpGet(HttpRedirectUtils.redirect(httpBean.getUrl()));
            jsonRes.type = type;
            jsonRes.cost = System.currentTimeMillis() - start;
            jsonRes.jsonObject.put("url", httpBean.getUrl());
            jsonRes.jsonObject.put("responseCode", resultCode);
            // Worked example: 204 leaves status unchanged and reports "ok", while 301 or 404 sets
            // -1 and reports "failed".
            if (resultCode < 200 || resultCode >= 300) {
                jsonRes.status = -1;
            }
            jsonRes.info = tag + ResUtil.getString(R.string.net_checker_utils_conn_info2, (jsonRes.status < 0 ? ResUtil.getString(R.string.net_checker_utils_conn_exception) : ResUtil.getString(R.string.net_checker_utils_conn_normal)),
                    jsonRes.cost);
            handleServerResult(tag, jsonRes.status == 0 ? "ok" : "failed", start, jsonRes.jsonObject);
        } catch (Exception e) {
            return getErrorResult(jsonRes, e, type, httpBean.getUrl(), start);
        }

        return jsonRes;
    }

    /**
     * HTTP section of the reactive check; results are stored in callback under "HTTP".
     */
    private static Flowable<StepResult> checkHttp2(List<CheckAddressBean.HttpBean> httplist, JSONObject callback) {
        return checkNetT(callback, "HTTP", httplist,
                (CheckAddressBean.HttpBean httpBean) -> doCheck1Http("HTTP", httpBean));
    }

    private static Flowable<StepResult> checkSsl2(List<CheckAddressBean.SslBean> hostlist, JSONObject callback) {
        return checkNetT(callback, "SSL", hostlist,
                (CheckAddressBean.SslBean sslBean) -> doCheck1Ssl("SSL", sslBean));
    }

    private static Flowable<StepResult> checkPing(List<String> hostlist, JSONObject callback) {
        return checkNetT(callback, "PING", hostlist,
                (String host) -> doCheck1Ping("PING", host));
    }

    private static Flowable<StepResult> checkTcp2(List<CheckAddressBean.TcpBean> tcplist, JSONObject callback) {
        return checkNetT(callback, "TCP", tcplist,
                (CheckAddressBean.TcpBean tcpBean) -> doCheck1Tcp("TCP", tcpBean));
    }

    private static Flowable<StepResult> checkTraceRoute(List<CheckAddressBean.TracerouteBean> addressBean, JSONObject callback) {
        return checkNetT(callback, "TRACE", addressBean,
                (CheckAddressBean.TracerouteBean tracerouteBean) -> doCheck1Trace("TRACE", tracerouteBean));
    }

    /**
     * Runs lazyHttp over the list on up to 5 rails on the io scheduler and merges the rails back
     * into one stream. Results arrive in completion order, not list order, and each section's JSON
     * array is owned by its own Flowable.
     */
    private static <T> Flowable<StepResult> checkNetT(JSONObject callback, String ProtocolKey, List<T> tycheck, Function<? super T,
            StepResult> lazyHttp) {
        JSONArray httpArray = new JSONArray();
        // runOn puts the checks on io threads, so the blocking sockets, HTTP calls and traceroute
        // do not run on the subscriber's thread.
        return Flowable.fromIterable(tycheck).parallel(5).runOn(Schedulers.io())
                .map(lazyHttp).sequential()
                .doOnNext(stepResult -> {
                    // doOnNext runs after sequential, which emits one item at a time, so the
                    // array's puts do not overlap.
                    httpArray.put(stepResult.jsonObject);
                }).startWith(startWith(ProtocolKey)).doFinally(() -> {
                    callback.put(ProtocolKey, httpArray);
                });
    }

    /**
     * Completes a result's JSON with status, the time since start in ms and the text tag. A put
     * failure is only logged, so callers always get back their result.
     */
    private static void handleServerResult(String tag, String status, long start, JSONObject result) {
        // cost is measured again here, so it can exceed the StepResult's own cost by the time
        // spent in between.
        long cost = System.currentTimeMillis() - start;
        try {
            result.put("status", status);
            result.put("cost", cost);
            result.put("text", tag);
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/netcheck/util/NetCheckerUtils");
            LogzUtils.e(e);
        }
    }

    /**
     * Executes the call synchronously and returns the HTTP status code; a failed call throws to
     * the caller.
     */
    private static int httpGet(String urlStr) throws Exception {
        Call request = ITHttpUtils.httpGetCall(urlStr, null, 10000);
        Response response = null;
        try {
            response = request.execute();
            return response.code();
        } finally {
            if (null != response) {
                response.close();
            }
        }
    }

    /**
     * Pings a host through HttpUtils.ping2 and keeps its text output in JSON under "text". Only an
     * exception marks the result as failed.
     */
    static StepResult doCheck1Ping(String type, String host) throws JSONException {
        long start = System.currentTimeMillis();
        StepResult jsonRes = new StepResult();
        String tag = host + "\t";
        try {
            // As the HTTP check does: the redirected host is pinged, the original one is recorded.
            String text = HttpUtils.ping2(HttpRedirectUtils.redirect(host));
            jsonRes.type = type;
            jsonRes.cost = System.currentTimeMillis() - start;
            jsonRes.jsonObject.put("host", host);
            jsonRes.jsonObject.put("text", text);
            jsonRes.info = tag + ResUtil.getString(R.string.net_checker_utils_conn_info2, (jsonRes.status < 0 ? ResUtil.getString(R.string.net_checker_utils_conn_exception) : ResUtil.getString(R.string.net_checker_utils_conn_normal)),
                    jsonRes.cost);
            handleServerResult(tag, "ok", start, jsonRes.jsonObject);
        } catch (Exception e) {
            return getErrorResult(jsonRes, e, type, host, start);
        }

        return jsonRes;
    }

    /**
     * Pings each host in turn with PingNet and joins the outputs, each followed by a blank line.
     * Stage 5 progress is reported before each host.
     */
    private static String doCheck2Ping(List<String> pingList, NetCheckerProgressListener listener) throws JSONException {
        final StringBuilder stringBuilder = new StringBuilder();
        final StringBuffer stringBuffer = new StringBuffer();
        try {
            // Any exception in the loop is swallowed and ends it, so the text gathered so far is
            // returned.
            for (int i = 0; i < pingList.size(); i++) {
                final String p = pingList.get(i);
                if (listener != null) {
                    String tip = ResUtil.getString(R.string.net_checker_utils_ping, i,
                            pingList.size(), pingList);
                    listener.progress(5,
                            pingList.get(i), i, pingList.size(), tip);
                }
                // Each ping runs on a new thread that is joined at once, so pings run one after
                // another and the builder is never written by two threads together.
                Thread thread = new Thread(() -> {
                    PingNetEntity pingNetEntity = new PingNetEntity(p, 3, 5000, stringBuffer);
                    // The shared buffer is emptied before each ping so that one host's output does
                    // not carry into the next.
                    pingNetEntity.getResultBuffer().delete(0, pingNetEntity.getResultBuffer().length());
                    stringBuilder.append(PingNet.ping(pingNetEntity)).append("\n\n");
                });
                thread.start();
                try {
                    // An interrupt only stops waiting for this thread; the loop goes on to the
                    // next host.
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ignored) {
        }
        return stringBuilder.toString();
    }

    /**
     * Resolves the host, runs the traceroute tool on the address and stores host, ip, text and the
     * tool output. A lookup failure goes through getErrorResult.
     */
    static StepResult doCheck1Trace(String type, CheckAddressBean.TracerouteBean tracerouteBean) throws JSONException {
        long start = System.currentTimeMillis();
        StepResult jsonRes = new StepResult();
        String tag = tracerouteBean.getHost() + "(" + tracerouteBean.getText() + ")\t";
        try {
            String host = tracerouteBean.getHost();
            // Resolution happens first, so an unknown host fails before the tool runs.
            InetAddress address = InetAddress.getByName(host);
            String tracerount = tracerount(ApplicationContext.getContext(),
                    address.getHostAddress());
            jsonRes.jsonObject.put("host", host);
            jsonRes.jsonObject.put("ip", address.getHostAddress());
            jsonRes.jsonObject.put("text", tracerouteBean.getText());
            // When the tool gives no output, result is null and, under org.json's put rules, no
            // "result" key is written.
            jsonRes.jsonObject.put("result", tracerount);
            jsonRes.type = type;
            jsonRes.cost = System.currentTimeMillis() - start;
            jsonRes.info = tag + ResUtil.getString(R.string.net_checker_utils_conn_info2, (jsonRes.status < 0 ? ResUtil.getString(R.string.net_checker_utils_conn_exception) : ResUtil.getString(R.string.net_checker_utils_conn_normal)),
                    jsonRes.cost);
            handleServerResult(tag, "ok", start, jsonRes.jsonObject);
        } catch (Exception e) {
            return getErrorResult(jsonRes, e, type, tracerouteBean.getHost(), start);
        }

        return jsonRes;
    }

    /**
     * Traceroute section of the blocking check: each domain is resolved, then traced, with stage 3
     * progress and a "traceroute" array in jsonObject.
     */
    private static String checkTracerount(Context context, List<CheckAddressBean.TracerouteBean> tracerouteBeanList, JSONObject jsonObject, NetCheckerProgressListener listener) throws JSONException {
        if (context == null || tracerouteBeanList == null || jsonObject == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        JSONArray traceArray = new JSONArray();
        for (int i = 0; i < tracerouteBeanList.size(); i++) {

            JSONObject obj = new JSONObject();

            String domain = tracerouteBeanList.get(i).getHost();
            if (listener != null) {
                String tips = ResUtil.getString(R.string.net_checker_utils_tracerout, (i + 1),
                        tracerouteBeanList.size(), domain);
                listener.progress(3,
                        tracerouteBeanList.get(i), i, tracerouteBeanList.size(), tips);
            }
            // A lookup failure is recorded with "addr" instead of "host", an empty ip and an error
            // string, and the tool is not run for that domain.
            InetAddress address = null;
            try {
                address = InetAddress.getByName(domain);
            } catch (Exception e) {
                obj.put("addr", domain);
                obj.put("ip", "");
                obj.put("result", "tracerout: [" + domain + "] err, domain addr error");
                /**
                 * 域名获取失败，不进行调用
                 */
                traceArray.put(obj);
                stringBuilder.append("\n")
                        .append(ResUtil.getString(R.string.net_checker_utils_tracerout_failed, domain));
                continue;
            }

            // A null tool result still gives a line, since string concatenation turns null into
            // "null".
            String result = tracerount(context, address.getHostAddress());
            obj.put("host", domain);
            obj.put("ip", address.getHostAddress());
            obj.put("text", tracerouteBeanList.get(i).getText());
            obj.put("result", result);

            // Example line: "\ntracerout: [domain/address]" followed by the tool's output, which
            // starts with its own newline.
            String output = "\ntracerout: [" + domain + "/" + address.getHostAddress() + "]" + result;

            traceArray.put(obj);
            stringBuilder.append(output);
        }
        jsonObject.put("traceroute", traceArray);
        return stringBuilder.toString();
    }

    /**
     * Turns a failure into a StepResult with status -1, the cost so far, the exception message as
     * info, and JSON with host, "ext" and status "failed".
     */
    @NonNull
    private static StepResult getErrorResult(StepResult jsonRes, Throwable e, String type, String host,
                                             long start) throws JSONException {
        LogzUtils.setTag("com/dorvinia/cylavik/netcheck/util/NetCheckerUtils");
        LogzUtils.d("type = %s, err:%s", type, e);
        jsonRes.type = type;
        // Every failure gets status -1 here, which the Flowable checkNet2 reports with the
        // exception label.
        jsonRes.status = -1;
        jsonRes.cost = System.currentTimeMillis() - start;
        // getLocalizedMessage can be null, which then appears as "null" in "ext".
        jsonRes.info = e.getLocalizedMessage();
        jsonRes.jsonObject.put("host", host);
        jsonRes.jsonObject.put("ext", jsonRes.info + e.toString());
        // The message is also passed as the tag, so it becomes the JSON "text".
        handleServerResult(jsonRes.info, "failed", start, jsonRes.jsonObject);
        return jsonRes;
    }

    /**
     * Reports whether the network config is loaded, shown as the on or off label, and lists the
     * default HTTP hosts. Writes both under "http-appdns" in callback.
     */
    public static String checkhttpAppdns(JSONObject callback) throws JSONException {
        StringBuilder stringBuilder = new StringBuilder();
        JSONObject httpDNSObj = new JSONObject();
        QuasaFenAllConf allConf = NetSource.allNetConf;
        String status = "";
        // The on/off status follows only whether NetSource.allNetConf is null.
        if (null == allConf) {
            status = ResUtil.getString(R.string.off);
        } else {
            status = ResUtil.getString(R.string.on);
        }
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_httpdns)).append(status).append("\nURLs:").append("【\n");
        httpDNSObj.put("status", status);
        JSONArray urlsArray = new JSONArray();
        // A null or empty host array gives an empty "urls" array and an empty 【】 block.
        String[] defaultHttpHosts = ITAppDnsHttpUtils.INSTANCE.getDefaultHttpHosts();
        if (null != defaultHttpHosts && defaultHttpHosts.length > 0) {
            for (String host : defaultHttpHosts) {
                urlsArray.put(host);
                stringBuilder.append(host).append("\n");
            }
        }
        httpDNSObj.put("urls", urlsArray);
        callback.put("http-appdns", httpDNSObj);
        stringBuilder.append("】\n");

        return stringBuilder.toString();
    }

    /**
     * Reports the current audio and photo CDN hosts and the strings in each speed-test list, in
     * text and in sysCallback.
     */
    public static String checkCdnTest(JSONObject sysCallback) throws JSONException {
        StringBuilder stringBuilder = new StringBuilder();
        // readCdn is called again for the text line below, so the two outputs show whatever each
        // call returns.
        sysCallback.put("cdnhost", CdnProfileUtils.readCdn());
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_audio_cdn_current))
                .append(" ").append(CdnProfileUtils.readCdn()).append('\n');
        JSONArray cdnTestArray = new JSONArray();
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_audio_cdn_result))
                .append(" 【").append('\n');
        // Each entry is copied as it stands into both the JSON array and the report, in list
        // order.
        for (String cdnTest : CdnProfileUtils.mSpeedCdns) {
            cdnTestArray.put(cdnTest);
            stringBuilder.append(cdnTest + "\n");
        }
        stringBuilder.append("】\n");
        sysCallback.put("cdntest", cdnTestArray);


        sysCallback.put("pcdnhost", CdnProfileUtils.readPCdn());
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_photo_cdn_current))
                .append(" ").append(CdnProfileUtils.readPCdn()).append('\n');
        JSONArray prcdnTestArray = new JSONArray();
        stringBuilder.append(ResUtil.getString(R.string.net_checker_utils_photo_cdn_result))
                .append(" 【").append('\n');
        for (String cdnTest : CdnProfileUtils.mPSpeedCdns) {
            prcdnTestArray.put(cdnTest);
            stringBuilder.append(cdnTest + "\n");
        }
        stringBuilder.append("】\n");
        sysCallback.put("pcdntest", prcdnTestArray);

        return stringBuilder.toString();
    }

    /**
     * Writes one line and one JSON entry per proxy result, with the summed timing, and stores them
     * in result as "proxycheck". Returns "" when either argument is null, and an empty report
     * without "proxycheck" when the map is empty.
     */
    private static String checkAppdns(Map<ProxyConnectKey, ProxyConnectResult> proxyConnectResultMap, JSONObject result,
                                      NetCheckerProgressListener listener) throws JSONException {
        if (proxyConnectResultMap != null && result != null) {
            StringBuilder stringBuilder = new StringBuilder();
            JSONArray appdnsArray = new JSONArray();
            // Reset so the counter restarts at 1 for each call and matches the map's size at the
            // last entry.
            count = 0;
            if (proxyConnectResultMap.size() > 0) {
                Iterator<Map.Entry<ProxyConnectKey, ProxyConnectResult>> iterator =
                        proxyConnectResultMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    // Incremented before use, so the listener sees 1..size; stage 5 is the same
                    // stage the ping section uses.
                    count++;
                    Map.Entry<ProxyConnectKey, ProxyConnectResult> kvms = iterator.next();
                    ProxyConnectKey proxyConnectKey = kvms.getKey();
                    ProxyConnectResult proxyConnectResult = kvms.getValue();
                    if (listener != null) {
                        String tips = ResUtil.getString(R.string.net_checker_utils_appdns, count, proxyConnectResultMap.size(), proxyConnectKey.getHost(), proxyConnectKey.getPort(), proxyConnectKey.getVer());
                        listener.progress(5,
                                proxyConnectKey, count, proxyConnectResultMap.size(), tips);
                    }

                    String checkMsg = "";
                    // flag is 1 when the token status is true and -1 otherwise; that label is
                    // appended to the line as well.
                    int flag = 1;
                    if (proxyConnectResult.getTokenStatus()) {
                        checkMsg = ResUtil.getString(R.string.net_checker_utils_conn_success);
                    } else {
                        checkMsg = ResUtil.getString(R.string.net_checker_utils_conn_error);
                        flag = -1;
                    }

                    StepResult connResult = new StepResult();
                    try {
                        connResult.status = flag;
                        // Splits the host name on literal dots; the pattern is escaped because
                        // split takes a regular expression.
                        String[] ips = proxyConnectKey.getHostName().split("\\.");
                        connResult.jsonObject.put("host", proxyConnectKey.getHost());
                        connResult.jsonObject.put("port", proxyConnectKey.getPort());
                        // The name's third and fourth dot parts form the label, e.g. "w.x.y.z"
                        // gives "y.z". A name with fewer than four parts throws here, and the
                        // catch records the entry through getErrorResult.
                        String s = ips[2] + "." + ips[3];
                        connResult.info = s + "-" + proxyConnectKey.getVer() + "\t";
                        // start is now, so the JSON cost is about 0 and the text is empty; real
                        // timings are in the "boce" string below.
                        handleServerResult("", "ok", System.currentTimeMillis(), connResult.jsonObject);
                    } catch (Exception e) {
                        // After an error, info is the exception message, so the line below starts
                        // with that message instead of the label.
                        connResult = getErrorResult(connResult, e, "Boce",
                                proxyConnectKey.getHost(), System.currentTimeMillis());

                    }

                    // use is the sum of the three timings, e.g. 20 ms token receive + 30 ms
                    // connect + 50 ms receive gives "use:100ms".
                    long use = proxyConnectResult.getTokenRecvtime() + proxyConnectResult.getConnTime() + proxyConnectResult.getRecvTime();
                    long con = proxyConnectResult.getConnTime();
                    long recv = proxyConnectResult.getRecvTime();
                    long tk_recv = proxyConnectResult.getTokenRecvtime();
                    String val = connResult.info + " use:" + use + "ms con:" + con + "ms recv:" + recv + "ms tk_recv:" + tk_recv + "ms " +
                            checkMsg;

                    // The full line is also stored in the entry's JSON as "boce", so the text and
                    // the JSON carry the same summary.
                    connResult.jsonObject.put("boce", val);
                    stringBuilder.append(" - ").append(val).append("\n");
                    appdnsArray.put(connResult.jsonObject);
                }
                // Written only when the map held at least one entry.
                result.put("proxycheck", appdnsArray);
            }

            // Returns the lines; the caller adds its own header and trailing newline.
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * Reads a stored IP lookup reply of the form {"code":0,"data":{"ip":..,"city":..}} into a
     * model. Returns null only for empty input; malformed JSON or another code gives a model with
     * no fields set.
     */
    private static LocationModel jsonAsLocationModel(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        LocationModel localAddress = new LocationModel();
        try {
            JSONObject jsonObject = new JSONObject(value);
            // A reply without "code" or "data", or with a non-zero code, leaves the model empty
            // but still returns it.
            if (jsonObject != null && jsonObject.has("code")) {
                int statusCode = jsonObject.getInt("code");
                if (statusCode == 0 && jsonObject.has("data")) {
                    JSONObject addressObject = jsonObject.getJSONObject("data");
                    if (addressObject.has("ip")) {
                        localAddress.setMIpAddress(addressObject.getString("ip"));
                    }
                    if (addressObject.has("city")) {
                        localAddress.setMCity(addressObject.getString("city"));
                    }
                }
            }
        } catch (Exception e) {
        }
        // The model is non-null here, so callers see an empty model rather than null when parsing
        // failed.
        return localAddress;
    }

    /**
     * Maps the SIM subscriber ID's prefix to a fixed carrier label. Returns the unknown label when
     * the ID is null or the lookup throws, and an empty string for any other prefix.
     */
    public static String getOperator(Context context) {
        // 获取手机的 ISP 信息
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The unknown label is the default; it stays if getSubscriberId returns null or throws,
        // for example without permission or without a telephony service.
        String deviceType = "未知";
        try {
            // A null TelephonyManager also lands in the catch below, since the call is inside the
            // try.
            String imsi = telephonyManager.getSubscriberId();
            if (imsi != null) {
                // startsWith is tested in a fixed order; each group of prefixes maps to one label
                // and the first match wins.
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                    deviceType = "中国移动";
                } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                    deviceType = "中国联通";
                } else if (imsi.startsWith("46003")) {
                    deviceType = "中国电信";
                } else {
                    // A non-null ID with no listed prefix gives an empty string, not the unknown
                    // label.
                    deviceType = "";
                }
            }
        } catch (Exception e) {
            // Failures are printed and the current label is returned.
            e.printStackTrace();
        }
        return deviceType;
    }
}
