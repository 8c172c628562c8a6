/*
 * Fetches network-probe tasks from a server, runs them as ping, HTTP, HTTPS or FPA commands, and
 * reports the measurements as stat events. The constructor reads the device id and opens MMKV
 * storage. It then starts a thread that waits 30 seconds and calls NetCheckClient.getTaskAndStart.
 * getTaskAndStart2 starts the shared CommandRunner, restores the task list saved under
 * "net_check", appends one task fetched from the server, saves the list again and calls doCheck.
 * doCheck drops each visited task from the stored list, skips empty or expired ones, and sends the
 * rest by protocol to handlers that queue commands on the runner. Command callbacks post results
 * through RDStatUtils. The non-private entry points are synchronized on the instance.
 */
package com.dorvinia.quasafen.check;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zentezo.component.basetool.env.Environments;
import com.zentezo.component.basetool.network.ConnectivityUtils;
import com.zentezo.component.mmkv.MmkvSharedPreferences;
import com.zentezo.quasafen.configure.ConfigCenter;
import com.tencent.mmkv.MMKV;
import com.dorvinia.quasafen.check.api.bean.ApiGetNetCheckBean;
import com.dorvinia.quasafen.check.command.CommandRunner;
import com.dorvinia.quasafen.check.command.bean.CommandStatus;
import com.dorvinia.quasafen.check.command.net.fpa.Fpa;
import com.dorvinia.quasafen.check.command.net.http.Http;
import com.dorvinia.quasafen.check.command.net.http.HttpCallback;
import com.dorvinia.quasafen.check.command.net.http.HttpResult;
import com.dorvinia.quasafen.check.command.net.http.SinglePackageHttpResult;
import com.dorvinia.quasafen.check.command.net.ping.Ping;
import com.dorvinia.quasafen.check.command.net.ping.PingCallback;
import com.dorvinia.quasafen.check.command.net.ping.PingResult;
import com.dorvinia.quasafen.check.module.CheckList;
import com.dorvinia.socket.network.util.LogUtils;
import com.dorvinia.socket.network.util.RDStatUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class NetCheckManager
{
    /**
     * Log tag passed to every LogUtils call in this class.
     */
    private final String            TAG                  = "QUASAFEN_CHECK.NetCheckManager";
    /**
     * Server host used when the environment is anything other than "towerEnv"; see getApiHost.
     */
    private final String            PRODUCT_HOST         = "romesnoop.cylavik.com";
    /**
     * Server host used only when Environments reports "towerEnv".
     */
    private final String            TOWER_HOST           = "romesnoop.yfxn.lizhi.fm";
    private Context                 mContext             = null;
    /**
     * Performs the blocking request that returns one ApiGetNetCheckBean for the task URL built in
     * getTaskAndStart2.
     */
    private ApiManager              mApiManager          = null;
    /**
     * Created lazily in getTaskAndStart2 and set back to null by destroy. Commands are queued only
     * while it is non-null and alive; otherwise they are built and then discarded.
     */
    private CommandRunner           mCommandRunner       = null;
    /**
     * MMKV key holding the JSON form of a CheckList, read when a task fetch begins and rewritten
     * whenever a task is added or removed.
     */
    private static final String     NET_CHECK            = "net_check";
    private MMKV                    mmkv;
    /**
     * Task list shared by doCheck, the handlers and saveToMMKV. getTaskAndStart2 may replace it
     * with the deserialized list, so the instance can change between runs.
     */
    private CopyOnWriteArrayList<ApiGetNetCheckBean> mNetCheckList        = new CopyOnWriteArrayList<>();
    /**
     * Count passed to every Ping, Http and Fpa config built here.
     */
    private final int               COUNTPERROUTE        = 20;
    /**
     * Substituted into a probe whose interval is zero or negative before any command is built from
     * it.
     */
    private final long              DEFAULT_INTERVAL     = 1000;
    private Gson                    gson                 = new GsonBuilder()
            .disableHtmlEscaping()
            .create();

    /**
     * Package-private, so instances are created inside this package. The work is ordered:
     * ApiManager first, then storage, then the device id, and the delayed thread starts last.
     */
    NetCheckManager(@NonNull Context context)
    {
        mContext = context;
        mApiManager = new ApiManager(mContext);
        mmkv = MmkvSharedPreferences.getSharedPreferences(mContext);
        // The deviceId field is declared below, but Java runs field initializers before the
        // constructor body, so this assignment is not overwritten by the "" initializer.
        deviceId = ConfigCenter.INSTANCE.getConfigBean().getDeviceId();
        // mRunnable is also a field initializer, so it is already set when this thread starts.
        new Thread(mRunnable).start();
    }

    private String deviceId = "";

    /**
     * Runs once on its own thread: it sleeps 30 seconds and then hands off to
     * NetCheckClient.getTaskAndStart. An interrupt only logs the stack trace and cuts the wait
     * short.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(30 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            NetCheckClient.getTaskAndStart();
        }
    };

    /**
     * Callers must not expect a result: every exception from the URL build, the fetch or doCheck
     * is caught and logged here. A failed run leaves whatever was saved to MMKV up to that point.
     */
    synchronized void getTaskAndStart2()
    {
        if (mCommandRunner == null)
        {
            mCommandRunner = new CommandRunner();
        }
        // A runner that exists but is not running is restarted. After destroy the field is null,
        // so a new runner is created instead.
        if (!mCommandRunner.isRunning())
        {
            mCommandRunner.start();
        }
        LogUtils.info(TAG, "getTaskAndStart() deviceId:" + deviceId);
        // Gson returns null for the "" default, so on a first run the in-memory list is kept
        // unchanged rather than replaced.
        CheckList checkList = gson.fromJson(mmkv.getString(NET_CHECK, ""), CheckList.class);
        if (checkList != null){
            mNetCheckList = checkList.netCheckList;
        }
        LogUtils.info(TAG, "getTaskAndStart() [init] check list.size:" + mNetCheckList.size());
        try
        {
            // The scheme and host come from the current environment. For example, "towerEnv" gives
            // an http URL on the tower host, and any other value gives https on the product host.
            // The path is snoop_client/get_snoop, with the device id, current network type and
            // stored "receipt" as query parameters.
            HttpUrl checkUrl = new HttpUrl.Builder()
                    .scheme(getApiScheme())
                    .host(getApiHost())
                    .addPathSegments("snoop_client/get_snoop")
                    .addQueryParameter("deviceId", deviceId)
                    .addQueryParameter("networkType", ConnectivityUtils.getCurrentNetworkType(mContext))
                    .addQueryParameter("receipt", mmkv.getString("receipt", ""))
                    .build();
            ApiGetNetCheckBean apiGetNetCheckBean = mApiManager.apiGetNetCheckTask(checkUrl.toString());
            LogUtils.info(TAG, String.format("[getNetCheckTask from server]:%s ", apiGetNetCheckBean));
            if (apiGetNetCheckBean != null)
            {
                // A fetched task is appended after the restored ones, and the whole list is saved
                // before any check runs. A crash during doCheck therefore still leaves the new
                // task stored.
                mNetCheckList.add(apiGetNetCheckBean);
                //add to list
                LogUtils.info(TAG, "getTaskAndStart() add to list size:" + mNetCheckList.size());
                CheckList checkListNew = new CheckList();
                checkListNew.netCheckList = mNetCheckList;
                mmkv.putString(NET_CHECK, gson.toJson(checkListNew));
            } else
            {
                LogUtils.info(TAG, "getTaskAndStart() apiGetNetCheckTask response is null");
            }
            // Runs even when the server returned nothing, so tasks restored from storage are still
            // processed.
            doCheck();
        } catch (Exception e)
        {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * Checks tasks only while walking the list; the commands it queues run later on the
     * CommandRunner thread. The exception it declares comes from handleFpa via testFpa2.
     */
    private void doCheck() throws Exception {
        CopyOnWriteArrayList<ApiGetNetCheckBean> netCheckList = mNetCheckList;
        LogUtils.info(TAG, "doCheck() [doCheck]");
        for (int i = 0;i < netCheckList.size();i++){
            ApiGetNetCheckBean netCheckBean = netCheckList.get(i);
            // The task is removed from the list and storage before any check on it. Null,
            // probe-less and expired tasks are discarded this way as well as runnable ones.
            saveToMMKV(mNetCheckList, netCheckBean);
            if (netCheckBean == null || netCheckBean.getProbe() == null){
                LogUtils.warn(TAG, "start() netCheckBean or probe is null");
                continue;
            }
            // expired_time is compared with System.currentTimeMillis, so it is read as epoch
            // milliseconds. A value equal to now already counts as expired.
            if (netCheckBean.getExpired_time() <= System.currentTimeMillis()) {
                LogUtils.info(TAG, netCheckBean.toString() + "times up");
                continue;
            }
            // The default is written into the probe itself, so every command config built from it
            // later sees the same interval.
            if (netCheckBean.getProbe().getInterval() <= 0){
                netCheckBean.getProbe().setInterval(DEFAULT_INTERVAL);
            }
            String protocol = netCheckBean.getProbe().getProtocol();
            // Protocols other than the four listed fall to the default branch and are dropped
            // without a log line. The task has already been removed from storage.
            switch (protocol) {
                case "tcp":
                    handleTcp(netCheckBean);
                    break;
                case "http":
                    handleHttp(netCheckBean);
                    break;
                case "https":
                    handleHttps(netCheckBean);
                    break;
                case "fpa":
                    handleFpa(netCheckBean);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only "fpa_request" queues work. The "ping" and "download" entries match but do nothing, and
     * other task names are ignored.
     */
    private void handleFpa(ApiGetNetCheckBean netCheckBean) throws Exception {
        LogUtils.info(TAG, "handleFpa() [handleFpa]");
        ApiGetNetCheckBean.Probe probe = netCheckBean.getProbe();
        List<String> tasks = probe.getTasks();
        if (tasks == null){
            LogUtils.warn(TAG, "handleFpa() tasks is null");
            // 结束该任务掉
            saveToMMKV(mNetCheckList, netCheckBean);
            return;
        }
        for (String task: tasks) {
            switch (task){
                case "ping":
                    break;
                case "fpa_request":
                    testFpa2(probe);
                    break;
                case "download":
                    break;
            }
        }

    }

    /**
     * Scans from the last package back to the first and returns the first non-empty ip found. For
     * example, with three packages whose ips are "", "x" and "", index 2 is skipped and "x" from
     * index 1 is returned. A null list, or one with no ip at all, gives "".
     */
    private String getIP(List<SinglePackageHttpResult> httpPackages) {
        if (httpPackages == null){
            return "";
        }
        int size = httpPackages.size();
        for (int i = size - 1; i >= 0; i--)
        {
            SinglePackageHttpResult singlePackageHttpResult = httpPackages.get(i);
            if (!TextUtils.isEmpty(singlePackageHttpResult.ip))
            {
                return singlePackageHttpResult.ip;
            }
        }
        return "";
    }
    /**
     * "ping" queues a Ping on probe.getHost() and "http_request" queues an HTTPS command on
     * probe.getApi_host(). "upload" and "download" are accepted but do nothing.
     */
    private void handleHttps(ApiGetNetCheckBean netCheckBean) {
        LogUtils.info(TAG, "handleHttps() [handleHttps]");
        ApiGetNetCheckBean.Probe probe = netCheckBean.getProbe();
        List<String> tasks = probe.getTasks();
        if (tasks == null){
            LogUtils.warn(TAG, "handleHttps() tasks is null");
            return;
        }
        for (String task: tasks) {
            switch (task){
                case "ping":
                    testPing2(probe);
                    break;
                case "upload":
                    break;
                case "download":
                    break;
                case "http_request":
                    testHttps2(probe);
                    break;
            }
        }
    }

    /**
     * Same dispatch as handleHttps, except that "http_request" queues testHttp2 so results are
     * reported with task "http".
     */
    private void handleHttp(ApiGetNetCheckBean netCheckBean) {
        LogUtils.info(TAG, "handleHttp() [handleHttp]");
        ApiGetNetCheckBean.Probe probe = netCheckBean.getProbe();
        List<String> tasks = probe.getTasks();
        if (tasks == null){
            LogUtils.warn(TAG, "handleHttp() tasks is null");
            return;
        }
        for (String task: tasks) {
            switch (task){
                case "ping":
                    testPing2(probe);
                    break;
                case "upload":
                    break;
                case "download":
                    break;
                case "http_request":
                    testHttp2(probe);
                    break;
            }
        }

    }

    /**
     * Only "ping" queues work. "download" and "tcp_request" match but do nothing, and unknown
     * names are ignored.
     */
    private void handleTcp(ApiGetNetCheckBean netCheckBean) {
        LogUtils.info(TAG, "handleTcp() [handleTcp]");
        ApiGetNetCheckBean.Probe probe = netCheckBean.getProbe();
        List<String> tasks = probe.getTasks();
        if (tasks == null){
            LogUtils.warn(TAG, "handleHttp() tasks is null");
            // 结束该任务掉
            saveToMMKV(mNetCheckList, netCheckBean);
            return;
        }
        for (String task: tasks) {
            switch (task){
                case "ping":
                    testPing2(probe);
                    break;
                case "download":
                    break;
                case "tcp_request":
                    break;
            }
        }

    }

    private void testTcp(String url) {

    }

    /**
     *
     * @param probe 探测实体
     */
    synchronized void testHttps2(final ApiGetNetCheckBean.Probe probe) {
        // The check uses api_host, not host, so a probe that only sets host is rejected here even
        // though testPing2 would accept it.
        if (probe != null && !TextUtils.isEmpty(probe.getApi_host())) {
            Http.Config config = new Http.Config(probe.getApi_host(), COUNTPERROUTE, probe.getInterval());
            Http http = new Http(config, new HttpCallback() {
                @Override
                public void onHttpFinish(HttpResult res, CommandStatus status) {
                    LogUtils.info(TAG, String.format("HttpsCallback [status]:%s [res]:%s", status.name(), res == null ? "null" : res.toString()));
                    // Only a successful run with a result is reported; failed or cancelled runs
                    // are logged and nothing else.
                    if (res != null && status == CommandStatus.CMD_STATUS_SUCCESSFUL)
                    {
                        postHttpEvent("https", probe, res);
                    }
                }
            });
            //add task
            if (mCommandRunner != null && mCommandRunner.isAlive())
            {
                boolean add = mCommandRunner.addCommand(http);
                LogUtils.info(TAG, "testHttps() [add task https]: " + http.getConfig().getUrl() + " res:" + add);
            }
        } else {
            LogUtils.warn(TAG, "testHttps() probe or host is null !");
        }
    }

    /**
     * The environment is read on each call, so a change takes effect on the next URL build.
     * getApiScheme reads it separately and uses the same "towerEnv" split.
     */
    private String getApiHost()
    {
        String env = Environments.getEnv(mContext);
        String host;
        switch (env)
        {
            case "towerEnv":
                host = TOWER_HOST;
                break;
            default:
                host = PRODUCT_HOST;
                break;
        }
        LogUtils.debug(TAG, "getApiHost() host=" + host + ",env=" + env);
        return host;
    }

    /**
     * Plain http is used only for "towerEnv"; every other environment uses https.
     */
    private String getApiScheme()
    {
        String env = Environments.getEnv(mContext);
        String scheme;
        switch (env)
        {
            case "towerEnv":
                scheme = "http";
                break;
            default:
                scheme = "https";
                break;
        }
        LogUtils.debug(TAG, "getApiScheme() scheme=" + scheme);
        return scheme;
    }

    /**
     *
     * @param probe 探测实体
     */
    synchronized void testPing2(final ApiGetNetCheckBean.Probe probe) {
        // Ping targets probe.getHost(), unlike the HTTP and FPA tests, which use getApi_host().
        if (probe == null || TextUtils.isEmpty(probe.getHost())) {
            LogUtils.warn(TAG, "testPing() probe or host is null !");
            return;
        }
        String host = probe.getHost();
        LogUtils.info(TAG, "[testPing]begin host：" + host);
        Ping.Config pingConfig = new Ping.Config(host, COUNTPERROUTE, probe.getInterval());
        Ping ping = new Ping(pingConfig, new PingCallback() {
            @Override
            public void onPingFinish(PingResult res, CommandStatus status) {
                LogUtils.info(TAG, String.format("[testPing]PingCallback status:%s ping result:%s", status.name(), res == null ? "null" : res.toString()));
                //callback
                RDStatUtils.postEventPingCheck("ping", probe.getId(), probe.getHost(), probe.getProtocol(), probe.getVendor(), probe.getResource_type(), res == null ? 0 : res.getMaxDelay(), res == null ? 0 : res.getMinDelay(), res == null ? 0 : res.averageDelay(), res == null ? 0 : res.getMedianDelay(), res == null ? 0 : res.getTp25Delay(), res == null ? 0 : res.getTp75Delay(), res == null ? 0 : res.getDelayJitter(), res == null ? 0 : res.lossRate());
            }
        });
        if (mCommandRunner != null && mCommandRunner.isAlive())
        {
            mCommandRunner.addCommand(ping);
            LogUtils.info(TAG, "[testPing]add task ping target: " + ping.getConfig().getTargetHost());
        }
    }

    /**
     *
     * @param probe 探测实体
     */
    synchronized void testFpa2(final ApiGetNetCheckBean.Probe probe)throws Exception {
        // Like the HTTP tests, the target is api_host. This method throws nothing itself; the
        // throws clause is only declared.
        if (probe == null || TextUtils.isEmpty(probe.getApi_host())) {
            LogUtils.warn(TAG, "testFpa() probe or host is null !");
            return;
        }
        Fpa.Config config = new Fpa.Config(probe.getApi_host(), COUNTPERROUTE, probe.getInterval());
        Fpa fpa = new Fpa(config, new HttpCallback() {
            @Override
            public void onHttpFinish(HttpResult res, CommandStatus status) {
                LogUtils.info(TAG, String.format("FpaCallback [status]:%s [res]:%s", status.name(), res == null ? "null" : res.toString()));
                if (res != null && status == CommandStatus.CMD_STATUS_SUCCESSFUL)
                {
                    // The event's task field is the probe's first task name, not necessarily
                    // "fpa_request". For example, tasks ["ping", "fpa_request"] report task
                    // "ping". get(0) is safe when reached from handleFpa, because the loop found
                    // at least one entry.
                    postHttpEvent(probe.getTasks().get(0), probe, res);
                }
            }
        });
        //add task
        if (mCommandRunner != null && mCommandRunner.isAlive())
        {
            boolean add = mCommandRunner.addCommand(fpa);
            LogUtils.info(TAG, "testFpa() [add task fpa]: " + fpa.getConfig().getUrl() + " res:" + add);
        }
    }

    /**
     * After shutdownNow the field is cleared, so later tests skip queueing until getTaskAndStart2
     * creates a new runner.
     */
    synchronized void destroy()
    {
        if (mCommandRunner != null)
        {
            mCommandRunner.shutdownNow();
            LogUtils.info(TAG, "[destroy]CommandRunner shutdownNow");
        }
        mCommandRunner = null;
    }

    /**
     *
     * @param probe 探测实体
     */
    synchronized void testHttp2(final ApiGetNetCheckBean.Probe probe) {
        // Mirrors testHttps2: it targets api_host with the same count and interval and differs
        // only in the "http" task label of the posted event.
        if (probe != null && !TextUtils.isEmpty(probe.getApi_host())) {
            Http.Config config = new Http.Config(probe.getApi_host(), COUNTPERROUTE, probe.getInterval());
            Http http = new Http(config, new HttpCallback() {
                @Override
                public void onHttpFinish(HttpResult res, CommandStatus status) {
                    LogUtils.info(TAG, String.format("HttpCallback [status]:%s [res]:%s", status.name(), res == null ? "null" : res.toString()));
                    //callback
                    if (res != null && status == CommandStatus.CMD_STATUS_SUCCESSFUL)
                    {
                        postHttpEvent("http", probe, res);
                    }
                }
            });
            //add task
            if (mCommandRunner != null && mCommandRunner.isAlive())
            {
                boolean add = mCommandRunner.addCommand(http);
                LogUtils.info(TAG, "testHttp() [add task http]: " + http.getConfig().getUrl() + " res:" + add);
            }
        } else {
            LogUtils.warn(TAG, "testHttp() probe or host is null !");
        }
    }

    /**
     * Builds one flat JSON event from the probe's identity fields and the result's aggregates.
     * Counts and keep_alive (1 or 0) are numbers, while rates and costs are strings. A
     * JSONException abandons the whole event, so nothing partial is posted.
     */
    private void postHttpEvent(String httpPrefix, final ApiGetNetCheckBean.Probe probe, HttpResult res)
    {
        JSONObject event = new JSONObject();
        try
        {
            // Two decimals with HALF_UP rounding. For example, 0.125 becomes "0.13" and 2 becomes
            // "2.00".
            DecimalFormat format = new DecimalFormat("0.00");
            format.setRoundingMode(RoundingMode.HALF_UP);
            event.put("task", httpPrefix);
            event.put("id", probe.getId());
            event.put("protocol", probe.getProtocol());
            event.put("vendor", probe.getVendor());
            event.put("host", probe.getApi_host());
            event.put("resource_type", probe.getResource_type());
            event.put("cdn_ip", getIP(res.getHttpPackages()));
            event.put("conn_success_cnt", res.connSuccessCount());
            event.put("conn_fail_cnt", res.connFailCount());
            event.put("conn_success_rate", format.format(res.connSuccessRate()));
            event.put("conn_reuse_rate", format.format(res.connReuseRate()));
            event.put("req_success_cnt", res.reqSuccessCount());
            event.put("req_fail_cnt", res.reqFailCount());
            event.put("req_success_rate", format.format(res.reqSuccessRate()));
            event.put("dns_cost", format.format(res.dnsCostAvg()));
            event.put("tp25_dns_cost", format.format(res.dnsCostTp25()));
            event.put("median_dns_cost", format.format(res.dnsCostTp50()));
            event.put("tp75_dns_cost", format.format(res.dnsCostTp75()));
            event.put("tcp_conn_cost", format.format(res.connCostAvg()));
            event.put("tp25_tcp_conn_cost", format.format(res.connCostTp25()));
            event.put("median_tcp_conn_cost", format.format(res.connCostTp50()));
            event.put("tp75_tcp_conn_cost", format.format(res.connCostTp75()));
            event.put("ssl_cost", format.format(res.sslCostAvg()));
            event.put("tp25_ssl_cost", format.format(res.sslCostTp25()));
            event.put("median_ssl_cost", format.format(res.sslCostTp50()));
            event.put("tp75_ssl_cost", format.format(res.sslCostTp75()));
            event.put("total_cost", format.format(res.reqCostAvg()));//time cost
            event.put("tp25_total_cost", format.format(res.reqCostTp25()));
            event.put("median_total_cost", format.format(res.reqCostTp50()));
            event.put("tp75_total_cost", format.format(res.reqCostTp75()));
            event.put("keep_alive", res.isKeepAlive() ? 1 : 0);
            RDStatUtils.postEventNetCheck(event);
        } catch (JSONException e)
        {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * The CheckList wraps the given list instead of copying it, so remove() also changes the
     * caller's list, normally mNetCheckList. remove() drops only the first element equal to temp
     * and does nothing if none is found. The full remaining list is then written under
     * "net_check", replacing the previous value.
     */
    private void saveToMMKV(CopyOnWriteArrayList<ApiGetNetCheckBean> netCheckList, ApiGetNetCheckBean temp) {
        CheckList checkList = new CheckList();
        checkList.netCheckList = netCheckList;
        checkList.netCheckList.remove(temp);
        mmkv.putString(NET_CHECK, gson.toJson(checkList));
    }
}
